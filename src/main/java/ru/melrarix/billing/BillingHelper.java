/*
 * Drives in-app billing through the store's bound service: startSetup binds it and reports
 * support, and queryInventory, launchPurchaseFlow and consume then call it through the service
 * field, so they need setup to have connected first. Every purchase the store returns, in the
 * owned list or in a purchase flow's result, must pass verify against the helper's RSA public key
 * before a Purchase is made from it. The purchase flow has two halves: launchPurchaseFlow saves
 * the listener and starts the store's intent, and handleActivityResult, fed the activity's result,
 * takes the listener back and reports. The asynchronous query and consume count themselves in
 * asyncOperations so that dispose can be put off until the count drops to zero.
 */
package ru.melrarix.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import com.android.vending.billing.IInAppBillingService;

/**
 * In-app billing (version 3 of the store's service): setup, inventory query, purchase flow and
 * consumption. Each purchase's signature is checked with the base64 public key the helper was
 * given; a purchase that fails the check is refused. Listeners run on the thread that started the
 * operation.
 */
public final class BillingHelper {
	/**
	 * Sent as the API version on every service call; every call here also passes ITEM_TYPE_INAPP
	 * as the item type.
	 */
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Request code the buy intent is started with; handleActivityResult answers only results that
	 * carry it.
	 */
	static final int PURCHASE_REQUEST_CODE = 10001;

	// The store's response codes.
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	// The helper's own.
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;
	static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	static final int IABHELPER_USER_CANCELLED = -1005;
	static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	static final int IABHELPER_MISSING_TOKEN = -1007;

	/**
	 * The application context, so a helper that outlives an activity does not hold it; bindService
	 * and unbindService both go through it, since unbinding must use the context that bound.
	 */
	final Context context;
	/**
	 * Base64 text of an X.509-encoded RSA public key, decoded again on each verify call.
	 */
	final String signatureBase64;
	/**
	 * Null until onServiceConnected runs, and again after a disconnect or dispose; the query,
	 * purchase and consume methods use it directly, so they assume a connected service.
	 */
	IInAppBillingService service;
	/**
	 * Kept so dispose can unbind it; null when binding was refused or after dispose.
	 */
	ServiceConnection connection;
	/**
	 * Listener of the purchase flow under way, set by launchPurchaseFlow and cleared as soon as
	 * handleActivityResult takes it, so a later result with the same request code reaches no one.
	 */
	PurchaseListener purchaseListener;
	/** Background operations under way; dispose waits for the last of them. */
	int asyncOperations = 0;
	/**
	 * Set when dispose is called while operations run; endAsync then disposes once the count
	 * reaches zero.
	 */
	boolean disposeAfterAsync = false;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.signatureBase64 = base64PublicKey;
	}

	/**
	 * Binds the store's billing service and tells the listener whether in-app billing is supported.
	 * A service that can't be bound is a failure.
	 */
	public void startSetup(final SetupListener listener) {
		// Binding is asynchronous: the listener hears the outcome from this callback, on the main
		// thread, unless bindService refuses at once.
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// asInterface gives null for a null binder, which is reported like a service that
				// can't be bound.
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				try {
					// The store's code becomes the result code as it is; only 0 gets the success
					// message.
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					listener.onSetupFinished(new IabResult(response,
							response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Error checking for billing support."));
				} catch (RemoteException e) {
					listener.onSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// The system may reconnect later, which runs onServiceConnected, and so calls the
				// setup listener, again.
				service = null;
			}
		};
		// The intent names the store's package, since the platform refuses to bind an implicit
		// service intent.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// False means nothing was bound: the connection is dropped so dispose won't unbind it, and
		// the listener is called at once on the caller's thread.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Unbinds the service, once the background operations under way have ended.
	 */
	public void dispose() {
		// The check and the flag share the lock with flagStartAsync and endAsync, so an operation
		// starting or ending at the same moment is counted before dispose decides.
		synchronized (this) {
			if (asyncOperations > 0) {
				disposeAfterAsync = true;
				return;
			}
		}
		// Unbinding and clearing the references leaves the helper unusable until startSetup binds
		// again.
		if (connection != null)
			context.unbindService(connection);
		connection = null;
		service = null;
		purchaseListener = null;
	}

	/**
	 * queryInventoryAsync and consumeAsync call this before their threads start, so a dispose made
	 * meanwhile is put off.
	 */
	synchronized void flagStartAsync() {
		asyncOperations++;
	}

	/**
	 * Undoes one flagStartAsync and, if that brings the count to zero after dispose was put off,
	 * disposes now. Example: two operations running and dispose asked; the first endAsync leaves 1
	 * and returns, the second leaves 0 and unbinds.
	 */
	void endAsync() {
		synchronized (this) {
			asyncOperations--;
			if (asyncOperations > 0 || !disposeAfterAsync)
				return;
		}
		// Called outside the lock; dispose takes it again, sees a zero count and unbinds.
		dispose();
	}

	/**
	 * Queries the owned purchases and the details of moreSkus on a background thread.
	 */
	public void queryInventoryAsync(List moreSkus, InventoryListener listener) {
		// The count goes up before the thread starts; new Handler() takes the calling thread's
		// looper, so this must be called on a thread that has one.
		flagStartAsync();
		new Thread(new InventoryRefreshTask(this, moreSkus, new Handler(), listener)).start();
	}

	/**
	 * The owned in-app purchases whose signatures pass the check and, with querySkuDetails, the
	 * details of the owned products and of moreSkus.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
		try {
			Inventory inventory = new Inventory();
			// Owned purchases come first so their ids join the details query; a failed step throws
			// with the store's code, and remote and JSON errors become -1001 and -1002.
			int response = queryPurchases(inventory);
			if (response != BILLING_RESPONSE_RESULT_OK)
				throw new IabException(response, "Error refreshing inventory (querying owned items).");
			if (querySkuDetails) {
				response = querySkuDetails(inventory, moreSkus);
				if (response != BILLING_RESPONSE_RESULT_OK)
					throw new IabException(response, "Error refreshing inventory (querying prices of items).");
			}
			return inventory;
		} catch (RemoteException e) {
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
	}

	/**
	 * Reads the owned purchases page by page: a reply may carry a continuation token, which is
	 * sent with the next request until a reply has none. It returns the first non-OK code, or
	 * -1002 for a reply lacking either list; purchases added from earlier pages stay in the
	 * inventory.
	 */
	int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK)
				return response;
			ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (purchases == null || signatures == null)
				return IABHELPER_BAD_RESPONSE;
			// The two lists are parallel: signature i belongs to purchase i.
			for (int i = 0; i < purchases.size(); i++) {
				// A purchase that fails the check is left out.
				if (verify(purchases.get(i), signatures.get(i))) {
					Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchases.get(i), signatures.get(i));
					// Keyed by product id, so a later purchase with the same id replaces the
					// earlier one.
					inventory.purchaseMap.put(purchase.getSku(), purchase);
				}
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Asks details for the owned ids plus moreSkus, each id once. Example: owned tq_hint_0050 with
	 * moreSkus [tq_hint_0250, tq_hint_0050] gives the query [tq_hint_0050, tq_hint_0250].
	 */
	int querySkuDetails(Inventory inventory, List moreSkus) throws RemoteException, JSONException {
		ArrayList<String> skus = new ArrayList<String>(inventory.getPurchasedSkusOfType(ITEM_TYPE_INAPP));
		// moreSkus is a raw list whose elements are cast to String, so it must hold only strings.
		if (moreSkus != null)
			for (Object sku : moreSkus)
				if (!skus.contains(sku))
					skus.add((String) sku);
		// Nothing to ask: no call is made and the details map stays empty.
		if (skus.isEmpty())
			return BILLING_RESPONSE_RESULT_OK;
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
		ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
		// A reply without a details list is an error: its own code, or -1002 if it claims OK.
		if (list == null) {
			int response = getResponseCode(details);
			return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
		}
		// Only ids the store returns get an entry; an id it has no details for stays absent from
		// skuDetailsMap.
		for (String json : list) {
			SkuDetails skuDetails = new SkuDetails(ITEM_TYPE_INAPP, json);
			inventory.skuDetailsMap.put(skuDetails.getProductId(), skuDetails);
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Asks the store for a buy intent and starts it for a result, which comes back through
	 * handleActivityResult. A failure goes to the listener at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener, String payload) {
		IabResult result;
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			int response = getResponseCode(buyIntentBundle);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// Stored before the intent starts, since the answer comes back later through
				// handleActivityResult.
				purchaseListener = listener;
				// An empty fill-in intent and all flags 0, so the buy intent goes as the store
				// built it.
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item");
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		// Every failure ends here, including a send failure after the listener was stored: it is
		// cleared and told at once with a null purchase.
		purchaseListener = null;
		listener.onPurchaseFinished(result, null);
	}

	/**
	 * Reads the store's answer to the purchase flow and tells its listener. False for another
	 * request code.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE)
			return false;
		// Taken and cleared first, so each flow is reported once; a result with no flow waiting is
		// still claimed as handled.
		PurchaseListener listener = purchaseListener;
		purchaseListener = null;
		if (listener == null)
			return true;

		IabResult result;
		Purchase purchase = null;
		// The order matters: null data is a bad response whatever the result code, and RESULT_OK
		// is split by the store's code in the extras, where a missing code counts as OK.
		if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result");
		} else if (resultCode == Activity.RESULT_OK && getResponseCode(data.getExtras()) == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				// A missing data or signature extra makes verify throw inside and return false, so
				// it is reported as a failed verification.
				if (!verify(purchaseData, signature)) {
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
				} else {
					purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				}
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		} else if (resultCode == Activity.RESULT_OK) {
			// RESULT_OK with a non-zero store code, e.g. 7 for an item already owned, passes that
			// code on.
			result = new IabResult(getResponseCode(data.getExtras()), "Problem purchasing item.");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Reported as -1005, the helper's code, not the store's 1.
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}
		listener.onPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Consumes the purchase on a background thread.
	 */
	public void consumeAsync(Purchase purchase, ConsumeListener listener) {
		// As in queryInventoryAsync, the count goes up first and the Handler needs a looper on the
		// calling thread.
		flagStartAsync();
		new Thread(new PendingConsumeTask(this, Collections.singletonList(purchase), new Handler(), listener)).start();
	}

	/**
	 * Runs on the calling thread and checks the token before any service call. A non-OK answer is
	 * thrown with its code; consuming the same purchase twice, for example, gets 8, item not
	 * owned.
	 */
	void consume(Purchase purchase) throws IabException {
		if (TextUtils.isEmpty(purchase.token))
			throw new IabException(IABHELPER_MISSING_TOKEN, "Purchase is missing a token for sku " + purchase.getSku());
		try {
			int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
			if (response != BILLING_RESPONSE_RESULT_OK)
				throw new IabException(response, "Error consuming sku " + purchase.getSku());
		} catch (RemoteException e) {
			throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
		}
	}

	/**
	 * True when signature is the store's signature of data under the helper's public key.
	 */
	boolean verify(String data, String signature) {
		try {
			// The key is decoded and parsed anew on every call; the UTF-8 bytes of the data are
			// checked with SHA1withRSA against the decoded signature.
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT))));
			check.update(data.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// A key, data or signature that can't be read fails the check.
			return false;
		}
	}

	/**
	 * The store's response code in a bundle; none means OK.
	 */
	static int getResponseCode(Bundle bundle) {
		// Any Number type, int or long, is read through intValue; a missing bundle or key, or a
		// value of another type, reads as 0.
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		return code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Text for logs and messages in the form "code:words"; a code with no case, e.g. 42, gives
	 * "42:Unknown".
	 */
	public static String getResponseDesc(int code) {
		switch (code) {
			case BILLING_RESPONSE_RESULT_OK: return "0:OK";
			case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
			// Code 2 has no named constant but still gets its text.
			case 2: return "2:Service Unavailable";
			case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
			case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "4:Item unavailable";
			case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "5:Developer Error";
			case BILLING_RESPONSE_RESULT_ERROR: return "6:Error";
			case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "7:Item Already Owned";
			case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "8:Item not owned";
			case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
			case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
			case IABHELPER_VERIFICATION_FAILED: return "-1003:Purchase signature verification failed";
			case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
			case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
			case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
			case IABHELPER_MISSING_TOKEN: return "-1007:Missing token";
			default: return code + ":Unknown";
		}
	}
}
