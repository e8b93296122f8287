/*
 * A plain stand-in for the store's billing service, which can't be had here (see README.md). A host
 * registers it for the bind intent; under Robolectric:
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent. In-app billing is
 * supported; it knows only the products it is given and owns no purchase unless a test's own call
 * gives it one. A buy request gets a buy intent whose answer is unpaid (user canceled) unless a
 * test's own call sets a paid one. Consuming removes an owned purchase by its token.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingServiceStandIn extends IInAppBillingService.Stub {
	static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4,
			DEVELOPER_ERROR = 5, ITEM_NOT_OWNED = 8;

	final Context context;
	final Map<String, String> details = new LinkedHashMap<String, String>();
	/** Owned purchases by token: JSON and signature. */
	final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
	/** The paid purchase for the next buy request, and the one that answered the last. */
	String[] paidAnswer, answer;

	public BillingServiceStandIn(Context context) {
		this.context = context;
	}

	/** Gives the store a product to list. */
	public synchronized void addProduct(String sku, String description, String price) throws JSONException {
		details.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
				.put("description", description).put("price", price).toString());
	}

	/** Gives the store an owned purchase. */
	public synchronized void own(String json, String signature) throws JSONException {
		owned.put(new JSONObject(json).getString("purchaseToken"), new String[] {json, signature});
	}

	/** Makes the next buy request paid with this purchase: JSON and signature. */
	public synchronized void setPaidAnswer(String json, String signature) {
		paidAnswer = new String[] {json, signature};
	}

	/** The result code of the answer to the last buy request. */
	public synchronized int answerCode() {
		return answer != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
	}

	/** The data of the answer to the last buy request. */
	public synchronized Intent answerData() {
		Intent data = new Intent().putExtra("RESPONSE_CODE", answer != null ? OK : USER_CANCELED);
		if (answer != null)
			data.putExtra("INAPP_PURCHASE_DATA", answer[0]).putExtra("INAPP_DATA_SIGNATURE", answer[1]);
		return data;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle result = new Bundle();
		ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (ids == null) {
			result.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
			return result;
		}
		ArrayList<String> list = new ArrayList<String>();
		for (String id : ids)
			if (details.containsKey(id))
				list.add(details.get(id));
		result.putInt("RESPONSE_CODE", OK);
		result.putStringArrayList("DETAILS_LIST", list);
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		Bundle result = new Bundle();
		if (!details.containsKey(sku)) {
			result.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
			return result;
		}
		answer = paidAnswer;
		paidAnswer = null;
		if (answer != null) {
			try {
				own(answer[0], answer[1]);
			} catch (JSONException e) {
				answer = null;
			}
		}
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		result.putInt("RESPONSE_CODE", OK);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (String[] purchase : owned.values()) {
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", OK);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
	}
}
