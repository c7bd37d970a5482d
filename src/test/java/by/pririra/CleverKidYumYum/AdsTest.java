/*
 * Robolectric tests of the game activity's ads; each test registers the billing store, launches
 * YumYum and destroys it afterwards. They check the AdMob banner's visibility and its close
 * button's place, and that a click on that button reaches the native handler on the GL thread.
 * They also check Chartboost availability, showing and the adClosed log entries, and AdColony's
 * setup. The main looper is idled before views are checked, so posted UI work has run.
 */
package by.pririra.CleverKidYumYum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.jirbo.adcolony.AdColony;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The banner, its close button, Chartboost and AdColony. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** Sees the game's native close handler called, and on which thread. */
	@Implements(YumYum.class)
	public static class ShadowYumYum extends ShadowActivity {
		/**
		 * Static because the shadowed handler is static; the latch lets the test wait for a
		 * handler that runs on another thread.
		 */
		static final CountDownLatch closeAdButtonClicked = new CountDownLatch(1);
		static String closeAdButtonThread;

		@Implementation
		protected static void closeAdButtonClick() {
			// Recorded before the count-down, so the thread name is visible to the test once await
			// returns.
			closeAdButtonThread = Thread.currentThread().getName();
			closeAdButtonClicked.countDown();
		}
	}

	private ActivityController<YumYum> controller;
	private View closeButton;

	@Before
	public void launch() throws Exception {
		// Registered before launch, since launching the activity already starts the billing setup.
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
		// Read by reflection from YumYum's static field.
		closeButton = ReflectionHelpers.getStaticField(YumYum.class, "mImageViewAdCloseButton");
	}

	@After
	public void destroy() {
		// Reset so a failing-load setting from one test does not carry into the next.
		Chartboost.setLoadsFail(false);
		controller.pause().stop().destroy();
	}

	/**
	 * Tests compare counts taken before and after an action, since earlier entries may already be
	 * in the log.
	 */
	private static int adClosedCount() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CleverKidYumYum")) {
			if (item.msg.contains("chartboostAdClosed")) count++;
		}
		return count;
	}

	@Test
	public void bannerShowsWithCloseButtonAtItsRightEdgeAndHides() {
		YumYum.showAdMob();
		// Runs the posted UI work, so the visibility and layout checked below reflect showAdMob.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, YumYum.adView.getVisibility());
		assertEquals(View.VISIBLE, closeButton.getVisibility());
		int size = (int) controller.get().getResources().getDimension(R.dimen.sizeAdCloseButton);
		// The button's left margin puts its centre on the banner's right edge; for a 320-pixel
		// banner and a 40-pixel button the margin is 300.
		assertEquals(YumYum.adView.getWidth() - size / 2, ((RelativeLayout.LayoutParams) closeButton.getLayoutParams()).leftMargin);
		// Shows that the banner really was laid out, wider than the button.
		assertTrue(YumYum.adView.getWidth() > size);

		YumYum.hideAdMob();
		shadowOf(Looper.getMainLooper()).idle();
		// isShown is checked rather than the visibility flag, so hiding through a parent view also
		// passes.
		assertFalse(YumYum.adView.isShown());
		assertEquals(View.GONE, closeButton.getVisibility());
	}

	@Test
	public void failedBannerLoadHidesCloseButton() {
		YumYum.adView.failNextLoad(3);
		YumYum.showAdMob();
		shadowOf(Looper.getMainLooper()).idle();
		// A failed load leaves the close button hidden even though showAdMob was called.
		assertEquals(View.GONE, closeButton.getVisibility());
	}

	@Test
	@Config(shadows = ShadowYumYum.class)
	public void closeButtonClickRunsNativeHandlerOnGlThread() throws Exception {
		YumYum.showAdMob();
		shadowOf(Looper.getMainLooper()).idle();
		// performClick returns true only when a click listener is set.
		assertTrue(closeButton.performClick());
		// Waits up to 5 seconds, because the handler is expected on the GL thread rather than the
		// test thread.
		assertTrue(ShadowYumYum.closeAdButtonClicked.await(5, TimeUnit.SECONDS));
		assertEquals("GLThread", ShadowYumYum.closeAdButtonThread);
	}

	@Test
	public void chartboostCachesShowsAndReportsEveryClose() {
		// Expected: location 0 is available at once, location 2 only on its second check, and
		// location 5 not on its first.
		assertTrue(YumYum.isChartboostAvaliable(0));
		assertFalse(YumYum.isChartboostAvaliable(2));
		assertTrue(YumYum.isChartboostAvaliable(2));
		assertFalse(YumYum.isChartboostAvaliable(5));

		int closed = adClosedCount();
		// A show and hide of location 1 adds one adClosed entry; a second show of it fails and
		// still adds one, so the game hears of a close either way.
		assertTrue(YumYum.showChartboost(1));
		assertTrue(YumYum.isChartboostVisible());
		YumYum.hideChartboost();
		assertFalse(YumYum.isChartboostVisible());
		assertEquals(closed + 1, adClosedCount());

		assertFalse(YumYum.showChartboost(1));
		assertFalse(YumYum.isChartboostVisible());
		assertEquals(closed + 2, adClosedCount());
	}

	@Test
	public void failedChartboostLoadReportsAdClosed() {
		// Location 0 is shown and hidden first, so the later check needs a new load; that load
		// fails and must be reported as a close.
		assertTrue(YumYum.showChartboost(0));
		YumYum.hideChartboost();
		int closed = adClosedCount();
		Chartboost.setLoadsFail(true);
		assertFalse(YumYum.isChartboostAvaliable(0));
		assertEquals(closed + 1, adClosedCount());
	}

	@Test
	public void adColonyIsConfiguredWithYumYumListening() {
		// Reads AdColony's static state by reflection: the configured app id, and the listener
		// list that must hold the launched activity.
		assertEquals("YOUR_ADCOLONY_APP_ID", ReflectionHelpers.getStaticField(AdColony.class, "sAppId"));
		assertTrue(ReflectionHelpers.<List<?>>getStaticField(AdColony.class, "sAvailabilityListeners").contains(controller.get()));
	}
}
