package by.pririra.CleverKidYumYum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingStore;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts YumYum with Robolectric as its host, which is the host's part only: the store's billing
 * service stand-in is bound for the billing intent, YumYum goes through create, start, resume and
 * visible, the main looper runs, and what came up is printed. Not a test; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartYumYum {

	/**
	 * Runs the start method under JUnit outside a build tool, prints each failure's trace, and
	 * exits 0 only when it passed.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartYumYum.class);
		for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The store's price of each purchasesmap SKU. */
	static final Map<String, String> PRICES = new HashMap<String, String>();
	static {
		PRICES.put("brandcorporative", "$9.99");
		PRICES.put("brandpersonal", "$4.99");
		PRICES.put("yumyum.one_item", "$0.99");
		PRICES.put("yumyum.five_items", "$3.99");
		PRICES.put("yumyum.all_items", "$6.99");
		PRICES.put("yumyum.no_ads", "$1.99");
	}

	/** Binds the store's stand-in for the billing intent, listing the purchasesmap SKUs with prices. */
	static InAppBillingStore registerBillingStore() {
		Application application = RuntimeEnvironment.getApplication();
		InAppBillingStore store = new InAppBillingStore(application);
		// Each SKU of purchasesmap becomes a product, and the map's value is passed as its title.
		for (Map.Entry<String, String> purchase : ResourceUtil.getHashMapResource(application, R.xml.purchasesmap).entrySet()) {
			// A SKU missing from PRICES gets a null price, and JSONObject.put with null leaves
			// price out of that product's details.
			store.addProduct(purchase.getKey(), purchase.getValue(), PRICES.get(purchase.getKey()));
		}
		// This intent must equal the one the app binds with, so that the store becomes the bound
		// service.
		Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(billing,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		return store;
	}

	/** Runs the main looper until billing setup and the inventory query have ended, 5 s at the most. */
	static void awaitInventory() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// 250 rounds of 20 ms give the 5 s limit. The loop ends early once isInventoryQuerying
		// turns false.
		for (int i = 0; i < 250 && ReflectionHelpers.<Boolean>getStaticField(YumYum.class, "isInventoryQuerying"); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Builds YumYum through create, start, resume and visible, and waits for its inventory query. */
	static ActivityController<YumYum> launch() throws InterruptedException {
		ActivityController<YumYum> controller = Robolectric.buildActivity(YumYum.class).create().start().resume().visible();
		awaitInventory();
		return controller;
	}

	@Test
	public void start() throws Exception {
		// The store is registered first because billing setup binds to it during launch.
		registerBillingStore();
		ActivityController<YumYum> controller = launch();
		printViews(controller.get().getWindow().getDecorView(), "");
		SharedPreferences preferences = controller.get().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		System.out.println("app_version: " + preferences.getString("app_version", null));
		System.out.println("device_imei: " + preferences.getString("device_imei", null));
		System.out.println("getQueryInventoryStatus(): " + YumYum.getQueryInventoryStatus());
	}

	private static void printViews(View view, String indent) {
		// Any visibility other than VISIBLE or GONE prints as invisible.
		String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight() + " " + visibility);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
