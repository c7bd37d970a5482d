/*
 * startSetup binds to the billing service and sets mSetupDone only when the service reports in-app
 * billing as supported. Queries, purchases and consumes all need that setup first. queryInventory
 * lists owned purchases, checks each signature through verifiedPurchase, and can also read SKU
 * details. queryInventoryAsync and consumeAsync run it or a consume on new threads and post
 * results through mMainHandler. Every async path shares mAsyncInProgress: flagStartAsync takes it
 * and flagEndAsync releases it, so a purchase flow holds it until handleActivityResult gets the
 * answer. dispose unbinds the service and clears this state.
 */
package by.pririra.CleverKidYumYum.Billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (version 3): binds to it, lists owned purchases,
 * reads SKU details, starts the store's purchase screen and consumes. Every purchase must carry a
 * signature that verifies against the public key given to the constructor; one that does not is
 * refused. One async operation runs at a time; async calls work off the main thread and call their
 * listeners on it.
 */
public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		/**
		 * Unlike the other listeners, this one takes the purchase first and the result second.
		 */
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	// The store's response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * handleActivityResult also reports this code for every activity result other than RESULT_OK,
	 * not only for a cancel the store reports.
	 */
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	// The helper's own error codes
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * checkResponse also reports this code when RESPONSE_CODE is present but is not a Number, and
	 * JSON parse failures map to it.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_NOT_READY = -1005;
	/**
	 * Reported when bindService refuses the binding or asInterface yields null.
	 */
	public static final int IABHELPER_BILLING_UNAVAILABLE = -1009;

	/**
	 * Passed as the API version to every service call, including the isBillingSupported check.
	 */
	private static final int API_VERSION = 3;
	/**
	 * The only item type used: the support check, owned list, SKU details and buy intent all ask
	 * for it.
	 */
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String TAG = "IabHelper";

	private final Context mContext;
	private final String mSignatureBase64;
	/**
	 * Bound to the main looper, so posted results reach listeners on the main thread whichever
	 * thread posts them.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Set on connection and cleared on disconnect or dispose; checkSetupDone refuses to go on
	 * while it is null.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * True only after isBillingSupported returned OK. launchPurchaseFlow checks it directly; the
	 * other calls check it through checkSetupDone.
	 */
	private boolean mSetupDone = false;
	/**
	 * Read and written only through the synchronized methods, because worker threads clear it.
	 */
	private boolean mAsyncInProgress = false;
	/**
	 * Request code of the purchase screen in progress; handleActivityResult ignores results that
	 * carry any other code.
	 */
	private int mRequestCode;
	/**
	 * Non-null only while a purchase screen is out; it marks which activity results belong to this
	 * helper.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The application context, so the service binding does not hold on to an activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binding is asynchronous: the listener is called from onServiceConnected once the service is
	 * reached, or at once here if bindService refuses. It must end in success before
	 * queryInventory, consumeAsync or launchPurchaseFlow can work.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					// A null interface counts as billing unavailable; otherwise the service's own
					// code is kept, and any nonzero code leaves setup not done.
					int response = mService == null ? IABHELPER_BILLING_UNAVAILABLE
							: mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					result = new IabResult(response, mSetupDone ? "Setup successful." : "In-app billing is not supported.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				logDebug("Setup finished: " + result);
				// Runs on the thread that delivers onServiceConnected, which is the main thread
				// for a normal binding.
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only the service reference is dropped; mSetupDone keeps its value, and
				// checkSetupDone then fails on the null service.
				mService = null;
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Setting the package makes the intent explicit, which bindService requires on current
		// Android versions.
		serviceIntent.setPackage("com.android.vending");
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			// Cleared so dispose does not try to unbind a connection that was never bound.
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(IABHELPER_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Can be called more than once: mServiceConn is nulled after unbinding, so a second call skips
	 * unbindService. Clearing mPurchaseListener makes handleActivityResult ignore any later
	 * purchase answer.
	 */
	public void dispose() {
		mSetupDone = false;
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public synchronized boolean isAsyncInProgress() {
		return mAsyncInProgress;
	}

	/**
	 * Tests and sets the flag under the lock, so two threads cannot both start an async operation;
	 * false means one is already running.
	 */
	private synchronized boolean flagStartAsync() {
		if (mAsyncInProgress) return false;
		mAsyncInProgress = true;
		return true;
	}

	private synchronized void flagEndAsync() {
		mAsyncInProgress = false;
	}

	/** Blocks while it asks the store; the SKU details are read only for moreSkus. */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
		// Throws IABHELPER_NOT_READY before any store call if setup has not succeeded or the
		// service was lost. The binder calls that follow block, so callers run this off the main
		// thread, as queryInventoryAsync does.
		checkSetupDone();
		Inventory inventory = new Inventory();
		try {
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			checkResponse(owned, "Error refreshing inventory (querying owned items).");
			ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists pair up by index, so a missing list or a length
			// mismatch is refused rather than pairing data with the wrong signature.
			if (purchaseData == null || signatures == null || purchaseData.size() != signatures.size())
				throw new IabException(IABHELPER_BAD_RESPONSE, "Bad response listing owned items.");
			for (int i = 0; i < purchaseData.size(); i++) {
				// One bad signature throws out of the loop, so the whole query fails instead of
				// returning the other purchases. Inventory keys purchases by SKU, so a later entry
				// with the same SKU replaces an earlier one.
				inventory.addPurchase(verifiedPurchase(purchaseData.get(i), signatures.get(i)));
			}
			// Skipped when details are not wanted or no SKUs are given. queryInventoryAsync always
			// passes false and null, so only the blocking call reads prices.
			if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
				Bundle skus = new Bundle();
				// Copied into an ArrayList because putStringArrayList takes only that type.
				skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, skus);
				checkResponse(details, "Error refreshing inventory (querying prices of items).");
				ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
				if (detailsList == null) throw new IabException(IABHELPER_BAD_RESPONSE, "Bad response listing item details.");
				for (String json : detailsList) inventory.addSkuDetails(new SkuDetails(json));
			}
		} catch (RemoteException e) {
			// Remote and JSON failures become IabException with the helper's codes, so callers
			// handle a single exception type.
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		return inventory;
	}

	/**
	 * Returns at once, and the result arrives on the main thread. If another async operation holds
	 * the flag, IABHELPER_NOT_READY is posted and no thread starts.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		if (!flagStartAsync()) {
			postInventoryResult(listener, new IabResult(IABHELPER_NOT_READY, "Another async operation is in progress."), null);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				Inventory inventory = null;
				try {
					// Owned purchases only: the async path never reads SKU details.
					inventory = queryInventory(false, null);
				} catch (IabException e) {
					result = e.getResult();
				}
				// Cleared before the result is posted, so the listener can start another async
				// operation straight away.
				flagEndAsync();
				postInventoryResult(listener, result, inventory);
			}
		}).start();
	}

	/**
	 * The listener is posted rather than called directly, so it runs on the main thread even for
	 * the busy case, which is reported from the caller's thread.
	 */
	private void postInventoryResult(final QueryInventoryFinishedListener listener, final IabResult result, final Inventory inventory) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	/** Starts the store's purchase screen; its answer comes back through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		// Unlike the async calls, this refusal and the failures below call the listener directly
		// on the caller's thread, not through mMainHandler. On success the flag taken here stays
		// held until handleActivityResult.
		if (!mSetupDone || !flagStartAsync()) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_READY, "Billing is not set up or busy."), null);
			return;
		}
		IabResult failure;
		try {
			// extraData is sent as the developer payload of the buy intent.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			checkResponse(buyIntentBundle, "Unable to buy item.");
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the screen starts, so a result that comes back with this request code
			// finds its listener.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The store's answer reaches the activity's onActivityResult with this request code,
			// and the activity must pass it to handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
			// Returns while still holding the async flag; handleActivityResult releases it.
			return;
		} catch (IabException e) {
			failure = e.getResult();
		} catch (SendIntentException e) {
			failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
		}
		// Every failure undoes the state taken above, so the helper is free for another operation.
		mPurchaseListener = null;
		flagEndAsync();
		listener.onIabPurchaseFinished(failure, null);
	}

	/** Takes the purchase screen's answer; returns false when the result is not the purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or results that arrive when no purchase screen is
		// out, are left for the caller to handle.
		if (mPurchaseListener == null || requestCode != mRequestCode) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a repeated result with the same code is ignored and
		// the listener may start a new purchase.
		mPurchaseListener = null;
		flagEndAsync();
		IabResult result;
		Purchase purchase = null;
		// Any code other than RESULT_OK counts as a user cancel; for example, RESULT_CANCELED
		// gives "Purchase canceled (result code 0)" with response 1.
		if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled (result code " + resultCode + ").");
		} else if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result.");
		} else {
			try {
				// The extras' RESPONSE_CODE is checked first, and a missing code counts as OK.
				checkResponse(data.getExtras(), "Problem purchasing item.");
				// A missing purchase data or signature extra fails verification before any JSON is
				// parsed.
				purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} catch (IabException e) {
				result = e.getResult();
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * The consume runs by the purchase's token on a worker thread. Setup is checked inside that
	 * thread, so a helper that is not ready is reported through the listener instead of thrown.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		if (!flagStartAsync()) {
			postConsumeResult(listener, purchase, new IabResult(IABHELPER_NOT_READY, "Another async operation is in progress."));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					checkSetupDone();
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					// The store's code is passed through as it is, and any nonzero response makes
					// the result a failure.
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				} catch (IabException e) {
					result = e.getResult();
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
				flagEndAsync();
				postConsumeResult(listener, purchase, result);
			}
		}).start();
	}

	private void postConsumeResult(final OnConsumeFinishedListener listener, final Purchase purchase, final IabResult result) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	private void checkSetupDone() throws IabException {
		if (!mSetupDone || mService == null) throw new IabException(IABHELPER_NOT_READY, "In-app billing is not set up.");
	}

	/**
	 * A missing bundle or a missing RESPONSE_CODE counts as OK, and a non-numeric code becomes
	 * IABHELPER_BAD_RESPONSE. For example, a Long 7 gives response 7 and throws with that code.
	 */
	private static void checkResponse(Bundle bundle, String message) throws IabException {
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		int response = code == null ? BILLING_RESPONSE_RESULT_OK
				: code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
		if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, message);
	}

	/** Returns the purchase only when its signature verifies against the public key. */
	private Purchase verifiedPurchase(String purchaseData, String signature) throws IabException, JSONException {
		// Null data, an empty signature and a failed check all throw the same verification error.
		// The JSON is parsed only after the signature passes.
		if (purchaseData == null || TextUtils.isEmpty(signature) || !verifySignature(purchaseData, signature))
			throw new IabException(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for a purchase.");
		return new Purchase(purchaseData);
	}

	/**
	 * Decodes the stored X.509 public key on each call and checks a SHA1withRSA signature over the
	 * data's bytes.
	 */
	private boolean verifySignature(String signedData, String signature) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.e(TAG, "Purchase signature not verified: " + e);
			return false;
		}
	}

	private void logDebug(String message) {
		if (mDebugLog) Log.d(TAG, message);
	}
}
