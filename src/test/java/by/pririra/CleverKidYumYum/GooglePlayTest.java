package by.pririra.CleverKidYumYum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Sign-in, scores, the leaderboard and the +1 button. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {

	private ActivityController<YumYum> controller;

	@Before
	public void freshProcess() {
		// YumYum keeps both in static fields, which outlive a single test, so each test starts
		// with no client and no leftover temp value.
		YumYum.temp = null;
		YumYum.mGoogleApiClient = null;
	}

	@After
	public void destroy() {
		if (controller != null) controller.pause().stop().destroy();
	}

	private void launch() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Long> leaderboard() {
		// Scores submitted to Games, keyed by leaderboard ID; get gives null while nothing was
		// submitted for that ID.
		Map<String, List<Long>> scores = ReflectionHelpers.getStaticField(Games.class, "sScores");
		return scores.get("YOUR_LEADERBOARD_ID");
	}

	@Test
	public void connectBuildsTheClientOnceAfterStart() throws Exception {
		// Called before any activity exists, it must build no client.
		YumYum.initAndConnectGoogleApi();
		assertNull(YumYum.mGoogleApiClient);

		launch();
		YumYum.initAndConnectGoogleApi();
		GoogleApiClient client = YumYum.mGoogleApiClient;
		assertTrue(client.isConnecting());
		idle();
		assertTrue(client.isConnected());
		// A third call on a connected client keeps the same instance and does not start a new
		// connect.
		YumYum.initAndConnectGoogleApi();
		assertSame(client, YumYum.mGoogleApiClient);
		assertTrue(!client.isConnecting());
	}

	@Test
	public void failedConnectStartsItsResolution() throws Exception {
		launch();
		YumYum.initAndConnectGoogleApi();
		YumYum.mGoogleApiClient.failNextConnect();
		idle();
		ShadowActivity.IntentSenderRequest request = shadowOf(controller.get()).getLastIntentSenderRequest();
		assertEquals(YumYum.RESOLUTION_REQUEST_ID, request.requestCode);
	}

	@Test
	public void scoresWaitForConnectionAndFailedSubmitsAreKept() throws Exception {
		launch();
		SharedPreferences preferences = controller.get().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		YumYum.submitScore(120);
		assertEquals(120, preferences.getInt("score_to_submit", 0));

		YumYum.initAndConnectGoogleApi();
		idle();
		// The default is -1 here, so reading 0 proves the key was rewritten after the submit and
		// is not merely absent.
		assertEquals(0, preferences.getInt("score_to_submit", -1));
		assertTrue(leaderboard().contains(120L));

		YumYum.submitScore(200);
		idle();
		assertTrue(leaderboard().contains(200L));
		assertEquals(0, preferences.getInt("score_to_submit", -1));

		// Makes the next submit fail, so 300 must stay stored.
		Games.failNextSubmit();
		YumYum.submitScore(300);
		idle();
		assertEquals(300, preferences.getInt("score_to_submit", 0));
	}

	@Test
	public void leaderboardShowsWhenConnectedAndOnlyConnectsWhenNot() throws Exception {
		launch();
		YumYum.initAndConnectGoogleApi();
		YumYum.mGoogleApiClient.failNextConnect();
		idle();
		// Clears the recorded start so the later assertNull sees only what
		// startLeaderboardActivity starts.
		shadowOf(controller.get()).getNextStartedActivity(); // the sign-in resolution

		// The failed connect left the client unconnected, so this call only reconnects and starts
		// nothing.
		YumYum.startLeaderboardActivity();
		assertTrue(YumYum.mGoogleApiClient.isConnecting());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		idle();
		YumYum.startLeaderboardActivity();
		ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(YumYum.LEADERBOARD_REQUEST_ID, started.requestCode);
		assertEquals("YOUR_LEADERBOARD_ID", started.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void plusOneShowsHidesAndIsInitializedOnResume() throws Exception {
		launch();
		PlusOneButton plusOne = ReflectionHelpers.getStaticField(YumYum.class, "mPlusOne");
		// Clearing the URL by reflection makes the next assert prove that showPlusOne itself sets
		// it.
		ReflectionHelpers.setField(plusOne, "mUrl", null);
		YumYum.showPlusOne();
		assertEquals(View.VISIBLE, plusOne.getVisibility());
		assertEquals("https://market.android.com/details?id=by.pririra.CleverKidYumYum", ReflectionHelpers.getField(plusOne, "mUrl"));

		YumYum.hidePlusOne();
		assertEquals(View.GONE, plusOne.getVisibility());

		ReflectionHelpers.setField(plusOne, "mUrl", null);
		controller.pause().resume();
		assertEquals("https://market.android.com/details?id=by.pririra.CleverKidYumYum", ReflectionHelpers.getField(plusOne, "mUrl"));
	}
}
