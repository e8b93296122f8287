/*
 * Parses a product's listing JSON once in the constructor and keeps the raw text for toString.
 */
package ru.melrarix.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public final class SkuDetails {
	/**
	 * Item type given by the caller, separate from the type field read out of the JSON.
	 */
	String itemType;
	String productId;
	String type;
	String title;
	String description;
	String json;
	String price;

	public SkuDetails(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		// Throws JSONException on malformed text; optString gives an empty string for a missing
		// key instead of failing.
		JSONObject jsonObject = new JSONObject(this.json);
		this.productId = jsonObject.optString("productId");
		this.type = jsonObject.optString("type");
		this.price = jsonObject.optString("price");
		this.title = jsonObject.optString("title");
		this.description = jsonObject.optString("description");
	}

	public final String getProductId() {
		return productId;
	}

	public final String getPrice() {
		return price;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
}
