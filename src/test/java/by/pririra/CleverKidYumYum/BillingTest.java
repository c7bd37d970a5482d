/*
 * Robolectric tests of in-app billing as the game activity drives it. They cover the inventory
 * query status, refusal of unsigned or badly signed purchases and the price cache in the
 * preferences file. They also cover the purchase screen and its cancel, the purchase flags and the
 * per-install developer payload. Each test launches YumYum itself, most after registering the
 * billing store, and the activity is destroyed after each.
 */
package by.pririra.CleverKidYumYum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import by.pririra.CleverKidYumYum.Billing.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** In-app billing, through YumYum as Robolectric builds it. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private ActivityController<YumYum> controller;

	@After
	public void destroy() {
		controller.pause().stop().destroy();
	}

	private SharedPreferences preferences() {
		// The same preferences file in which BillingHelper keeps the developer payload.
		return controller.get().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}

	@Test
	public void inventoryQueryEndsReadyWithNothingOwned() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
		// Expects status 0 here, 2 once setup ends and the query starts, and 0 again after the
		// inventory arrives.
		assertEquals(0, YumYum.getQueryInventoryStatus());

		YumYum.queryInventory();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the store's connection: setup ends, the query starts
		assertEquals(2, YumYum.getQueryInventoryStatus());
		StartYumYum.awaitInventory();
		assertEquals(0, YumYum.getQueryInventoryStatus());
		// With nothing owned, no purchase name from the purchases map resource may have a flag in
		// the preferences.
		for (String name : ResourceUtil.getHashMapResource(controller.get(), R.xml.purchasesmap).values()) {
			assertFalse(preferences().contains(name));
		}
	}

	@Test
	public void inventoryQueryFailsWithoutBillingService() throws Exception {
		// No billing store is registered, so status 1 is expected right after launch.
		controller = StartYumYum.launch();
		assertEquals(1, YumYum.getQueryInventoryStatus());
	}

	@Test
	public void unsignedPaidPurchaseIsRefused() throws Exception {
		// The store's SKU carries a prefix that the preference name lacks. A paid item without a
		// valid signature must fail the whole query with status 1 and set no flag.
		StartYumYum.registerBillingStore().markPaid("yumyum.all_items");
		controller = StartYumYum.launch();
		assertEquals(1, YumYum.getQueryInventoryStatus());
		assertFalse(preferences().contains("all_items"));
	}

	@Test
	public void priceComesFromTheStoreAndIsCached() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
		// The price comes from the store and is cached under the name plus "_price"; an unknown
		// name returns an empty string and caches nothing.
		assertEquals("$3.99", YumYum.getPurchasePrice("five_items"));
		assertEquals("$3.99", preferences().getString("five_items_price", null));
		assertEquals("", YumYum.getPurchasePrice("unknown"));
		assertFalse(preferences().contains("unknown_price"));
	}

	@Test
	public void buyStartsPurchaseScreenAndCancelEndsInError() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
		// Buying an unknown name must not start a purchase screen.
		YumYum.buyItem("unknown");
		assertNull(shadowOf(controller.get()).getLastIntentSenderRequest());
		assertEquals(2, YumYum.getPurchaseProceedStatus());

		YumYum.buyItem("one_item");
		assertEquals(2, YumYum.getPurchaseProceedStatus());
		// The purchase screen is expected to be started with request code 10001.
		assertEquals(10001, shadowOf(controller.get()).getLastIntentSenderRequest().requestCode);
		// A RESULT_CANCELED answer with that request code must end in status 1.
		controller.get().onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(1, YumYum.getPurchaseProceedStatus());
	}

	@Test
	public void purchaseAnswerWithBadSignatureIsRefused() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
		YumYum.buyItem("no_ads");
		// A well-formed answer whose signature does not verify against the key must be refused,
		// giving status 1 and leaving no_ads unflagged.
		Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"yumyum.no_ads\",\"purchaseState\":0,\"developerPayload\":\""
						+ BillingHelper.generateDeveloperPayload() + "\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		controller.get().onActivityResult(10001, Activity.RESULT_OK, answer);
		assertEquals(1, YumYum.getPurchaseProceedStatus());
		assertFalse(YumYum.verifyUserPurchase("no_ads"));
	}

	@Test
	public void verifyUserPurchaseReadsTheNamesFlag() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
		// A name counts as purchased only once its boolean flag is set in the preferences; unknown
		// names are false.
		assertFalse(YumYum.verifyUserPurchase("unknown"));
		assertFalse(YumYum.verifyUserPurchase("one_item"));
		preferences().edit().putBoolean("one_item", true).commit();
		assertTrue(YumYum.verifyUserPurchase("one_item"));
	}

	@Test
	public void developerPayloadIdentifiesThisInstall() throws Exception {
		StartYumYum.registerBillingStore();
		controller = StartYumYum.launch();
		String payload = BillingHelper.generateDeveloperPayload();
		// The second call returns the stored value instead of making a new UUID.
		assertEquals(payload, BillingHelper.generateDeveloperPayload());
		// The payloads must match exactly; any other value fails.
		assertTrue(BillingHelper.verifyDeveloperPayload(new Purchase("{\"productId\":\"a\",\"developerPayload\":\"" + payload + "\"}")));
		assertFalse(BillingHelper.verifyDeveloperPayload(new Purchase("{\"productId\":\"a\",\"developerPayload\":\"other\"}")));
	}
}
