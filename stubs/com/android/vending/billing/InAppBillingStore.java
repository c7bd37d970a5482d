/*
 * Stand-in for the Play Store's in-app billing service: a small in-memory store that its creator
 * fills with products. It answers unpaid: it owns nothing, and its purchase screen answers
 * RESULT_CANCELED. Only a test's own call may mark a SKU paid, and even then the store has no key
 * to sign with, so such a purchase carries no valid signature.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingStore extends IInAppBillingService.Stub {

	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, String> mProducts = new LinkedHashMap<String, String>();
	private final Map<String, String> mPaid = new LinkedHashMap<String, String>();

	public InAppBillingStore(Context context) {
		mContext = context;
	}

	public void addProduct(String sku, String title, String price) {
		try {
			mProducts.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
					.put("title", title).put("price", price).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** For a test only: marks the SKU paid, with no signature. */
	public void markPaid(String sku) {
		try {
			mPaid.put(sku, new JSONObject().put("packageName", mContext.getPackageName()).put("productId", sku)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", "").put("purchaseToken", "token." + sku).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (mProducts.containsKey(sku)) details.add(mProducts.get(sku));
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	/**
	 * developerPayload is ignored here, while the Play Store returns it in the purchase data.
	 */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!mProducts.containsKey(sku)) return response(RESULT_ITEM_UNAVAILABLE);
		if (mPaid.containsKey(sku)) return response(RESULT_ITEM_ALREADY_OWNED);
		Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		Bundle bundle = response(RESULT_OK);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> signatures = new ArrayList<String>();
		for (int i = 0; i < mPaid.size(); i++) signatures.add("");
		Bundle bundle = response(RESULT_OK);
		// type and continuationToken are ignored: every paid SKU comes in one answer, where the
		// Play Store may page them.
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(mPaid.keySet()));
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(mPaid.values()));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (String sku : mPaid.keySet()) {
			if (purchaseToken.equals("token." + sku)) {
				mPaid.remove(sku);
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int responseCode) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", responseCode);
		return bundle;
	}
}
