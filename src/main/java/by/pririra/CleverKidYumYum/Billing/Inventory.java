package by.pririra.CleverKidYumYum.Billing;

import java.util.HashMap;
import java.util.Map;

/**
 * What a query of the store found: the owned purchases and the details of the asked SKUs.
 */
public class Inventory {

	/**
	 * Keyed by SKU. A second entry for the same SKU replaces the first, and an unknown SKU gives
	 * null.
	 */
	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addSkuDetails(SkuDetails skuDetails) {
		mSkuMap.put(skuDetails.getSku(), skuDetails);
	}

	/**
	 * Package-private, so only this package fills an inventory.
	 */
	void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
