/*
 * Robolectric tests of YumYum's device and utility calls: string resource keys, the time-zone
 * offset, network state, the device id and opening pages and store entries. They also cover the
 * dialer's permission check, the alert dialog, and a test purchase delivered from a background
 * thread after a delay. Each test launches the activity with the billing store registered and
 * destroys it afterwards.
 */
package by.pririra.CleverKidYumYum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Device and utility calls, through YumYum as Robolectric builds it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private ActivityController<YumYum> controller;

	@Before
	public void launch() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
	}

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	private Intent nextStarted() {
		// Takes the next started activity intent off the application's queue, or null when none
		// was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void everyStringKeyReturnsItsOwnString() throws Exception {
		Set<String> strings = new HashSet<String>();
		// Each STRING_ key is mapped to its R.string name by swapping the prefix and lowercasing,
		// so STRING_FOO becomes str_foo.
		for (Field key : StringResourceKeys.class.getFields()) {
			if (!key.getName().startsWith("STRING_")) continue; // not Robolectric's own field
			int id = R.string.class.getField(key.getName().replace("STRING_", "str_").toLowerCase()).getInt(null);
			String string = YumYum.getStringResource(key.getInt(null));
			assertEquals(key.getName(), controller.get().getString(id), string);
			strings.add(string);
		}
		// The texts are collected in a set, so 33 distinct texts means no two keys return the same
		// string.
		assertEquals(33, strings.size());
		assertEquals(controller.get().getString(R.string.str_cars_name), YumYum.getStringResource(42));
	}

	@Test
	public void timeZoneDifferenceIsSecondsToUtc() {
		TimeZone local = TimeZone.getDefault();
		try {
			// GMT+03:00 is 3 × 3600 = 10800 seconds ahead of UTC, and the expected value is the
			// negative of that.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
			assertEquals(-10800, YumYum.getDifferenceBetweenTimeZones());
		} finally {
			// Restored in finally, so other tests keep the JVM's own default zone.
			TimeZone.setDefault(local);
		}
	}

	@Test
	public void networkIsAvailableOnlyWithConnectedNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network counts as available, and a null active network does not.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(YumYum.isNetworkAvailable());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(YumYum.isNetworkAvailable());
	}

	@Test
	public void imeiIsTheDeviceId() {
		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		// The id set on the shadow telephony manager must be what getImei returns.
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals("356938035643809", YumYum.getImei());
	}

	@Test
	public void linksOpenTheirPages() {
		// Each call is checked through the intent it started: a view intent carrying the page,
		// then store detail pages chosen by number.
		YumYum.openUrl("https://example.com/yum");
		Intent url = nextStarted();
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("https://example.com/yum", url.getDataString());

		YumYum.openMoreGameInMarket(1);
		assertEquals("market://details?id=by.pririra.CleverKidPuzzle", nextStarted().getDataString());
		YumYum.openMoreGameInMarket(9);
		assertEquals("market://details?id=by.pririra.CleverKidLearnNumbers", nextStarted().getDataString());
	}

	@Test
	public void dialerOpensOnlyWithCallPermission() {
		// Without the CALL_PHONE permission no dialer starts; once the permission is granted, a
		// dial intent with a tel: URI does.
		YumYum.callPhone("+375291234567");
		assertNull(nextStarted());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
		YumYum.callPhone("+375291234567");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+375291234567", dial.getDataString());
	}

	@Test
	public void alertShowsMessageWithOkButton() {
		// The message text and an OK neutral button are read back from the latest dialog.
		YumYum.alert("Check the connection");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Check the connection", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void testPurchaseReachesListenerFromBackgroundAfterDelay() throws Exception {
		final CountDownLatch finished = new CountDownLatch(1);
		final String[] received = new String[2];
		// A first purchase with no listener is started before the timed one.
		TestPurchasing.CreateTestPurchase("no_ads", null);
		long start = System.nanoTime();
		TestPurchasing.CreateTestPurchase("one_item", new TestPurchasing.TestPurchaseFinishedListener() {
			@Override
			public void PurchaseFinished(String goodsName) {
				received[0] = goodsName;
				received[1] = Thread.currentThread().getName();
				finished.countDown();
			}
		});
		// Idles the main looper first, then waits up to 5 seconds for the listener.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(finished.await(5, TimeUnit.SECONDS));
		// At least 90 ms must pass between the request and the listener's call.
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(90));
		assertEquals("one_item", received[0]);
		// The listener must not run on the main looper's thread.
		assertNotSame(Looper.getMainLooper().getThread().getName(), received[1]);
	}
}
