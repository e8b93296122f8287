package ru.melrarix.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it: its JSON and the store's signature of it.
 */
public final class Purchase {
	String itemType;
	String sku;
	/**
	 * Identifies the purchase to the store; consumption needs it.
	 */
	String token;
	String signature;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		this.itemType = itemType;
		JSONObject jsonObject = new JSONObject(json);
		this.sku = jsonObject.optString("productId");
		this.token = jsonObject.optString("purchaseToken");
		this.signature = signature;
	}

	public final String getSku() {
		return sku;
	}
}
