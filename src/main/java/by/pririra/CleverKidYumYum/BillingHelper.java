package by.pririra.CleverKidYumYum;

import android.content.Context;
import android.content.SharedPreferences;

import by.pririra.CleverKidYumYum.Billing.Purchase;

import java.util.UUID;

/**
 * The developer payload sent with each purchase: an id of this install, made on first use and
 * kept in the preferences, that a purchase must carry back.
 */
public class BillingHelper {

	private static final String PAYLOAD_KEY = "developer_payload";

	public static String generateDeveloperPayload() {
		// YumYum.mContext must be set before the first call. This is the same file the game's
		// purchase flags are kept in.
		SharedPreferences preferences = YumYum.mContext.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		String payload = preferences.getString(PAYLOAD_KEY, null);
		if (payload == null) {
			payload = UUID.randomUUID().toString();
			// commit writes at once, so the id is stored before it is returned.
			preferences.edit().putString(PAYLOAD_KEY, payload).commit();
		}
		return payload;
	}

	public static boolean verifyDeveloperPayload(Purchase purchase) {
		// Creates the id if it is missing. A purchase without a payload reads as empty and never
		// matches.
		return generateDeveloperPayload().equals(purchase.getDeveloperPayload());
	}
}
