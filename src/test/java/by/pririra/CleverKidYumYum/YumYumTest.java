package by.pririra.CleverKidYumYum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The start and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class YumYumTest {

	@Test
	public void startShowsStencilGlViewHiddenCloseButtonAndWritesPreferences() throws Exception {
		StartYumYum.registerBillingStore();
		YumYum yumYum = StartYumYum.launch().get();

		GLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		assertTrue(glView.isShown());
		Object configChooser = ReflectionHelpers.getField(glView, "mEGLConfigChooser");
		assertEquals(8, (int) ReflectionHelpers.getField(configChooser, "mStencilSize"));
		assertEquals(16, (int) ReflectionHelpers.getField(configChooser, "mDepthSize"));

		View closeButton = ReflectionHelpers.getStaticField(YumYum.class, "mImageViewAdCloseButton");
		assertEquals(View.GONE, closeButton.getVisibility());
		// The button is only gone, inside a shown parent, so setting it visible alone brings it
		// up.
		assertTrue(((View) closeButton.getParent()).isShown());

		SharedPreferences preferences = yumYum.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		assertEquals("version 1.0", preferences.getString("app_version", null));
		assertEquals("Unknow Device", preferences.getString("device_imei", null));
	}

	@Test
	public void lifecyclePausesResumesClosesAdOnBackAndDisposes() throws Exception {
		StartYumYum.registerBillingStore();
		ActivityController<YumYum> controller = StartYumYum.launch();
		AdView adView = YumYum.adView;
		// Marks music as playing so that pause has something to stop and resume something to
		// restart.
		ReflectionHelpers.setStaticField(Cocos2dxHelper.class, "sBackgroundMusicPlaying", true);

		controller.pause();
		assertTrue(ReflectionHelpers.<Boolean>getField(adView, "mPaused"));
		assertFalse(Cocos2dxHelper.isBackgroundMusicPlaying());
		assertTrue(ReflectionHelpers.<Boolean>getStaticField(Cocos2dxHelper.class, "sEffectsPaused"));

		controller.resume();
		assertFalse(ReflectionHelpers.<Boolean>getField(adView, "mPaused"));
		assertTrue(Cocos2dxHelper.isBackgroundMusicPlaying());
		assertFalse(ReflectionHelpers.<Boolean>getStaticField(Cocos2dxHelper.class, "sEffectsPaused"));

		// With a Chartboost ad open, the first back key closes it without finishing the activity;
		// only the second back key finishes.
		assertTrue(YumYum.showChartboost(0));
		controller.get().onBackPressed();
		assertFalse(Chartboost.isAnyViewVisible());
		assertFalse(controller.get().isFinishing());
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());

		controller.pause().stop().destroy();
		assertNull(YumYum.iAbHelper);
		assertNull(YumYum.adView);
		assertNull(adView.getBackground());
		// Expects exactly one service connection to have been unbound during the teardown.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
