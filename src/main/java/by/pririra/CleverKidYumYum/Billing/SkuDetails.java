/*
 * Parses a SKU's JSON. productId is required, so a missing one throws JSONException, while a
 * missing price becomes an empty string.
 */
package by.pririra.CleverKidYumYum.Billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store lists them.
 */
public class SkuDetails {

	private final String mSku;
	private final String mPrice;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject json = new JSONObject(jsonSkuDetails);
		mSku = json.getString("productId");
		mPrice = json.optString("price");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}
}
