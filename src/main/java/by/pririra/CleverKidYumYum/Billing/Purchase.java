/*
 * Parses one purchase's JSON. productId is required, and a missing one throws JSONException;
 * purchase state, payload and token fall back to 0 or an empty string. The raw text is kept for
 * toString.
 */
package by.pririra.CleverKidYumYum.Billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, read from its signed JSON.
 */
public class Purchase {

	/**
	 * The unparsed JSON, the same string whose signature IabHelper verified.
	 */
	private final String mOriginalJson;
	private final String mSku;
	private final int mPurchaseState;
	private final String mDeveloperPayload;
	private final String mToken;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		mSku = json.getString("productId");
		mPurchaseState = json.optInt("purchaseState");
		mDeveloperPayload = json.optString("developerPayload");
		mToken = json.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "PurchaseInfo: " + mOriginalJson;
	}
}
