package ru.melrarix.billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public final class Inventory {
	/**
	 * Both maps are keyed by SKU. The getters return null for unknown SKUs.
	 */
	Map skuDetailsMap = new HashMap();
	Map purchaseMap = new HashMap();

	Inventory() {
	}

	/**
	 * Returns the listing details for an in-app product.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return (SkuDetails) skuDetailsMap.get(sku);
	}

	/**
	 * Returns purchase information for a given product, or null if there is no
	 * purchase.
	 */
	public Purchase getPurchase(String sku) {
		return (Purchase) purchaseMap.get(sku);
	}

	/**
	 * Returns the product IDs of all purchases of the given item type.
	 */
	final List getPurchasedSkusOfType(String itemType) {
		// Returns a new list, empty if nothing matches. Its order follows HashMap iteration and is
		// unspecified.
		List list = new ArrayList();
		for (Purchase purchase : (Collection<Purchase>) purchaseMap.values()) {
			// Every stored purchase needs a non-null itemType, or this throws.
			if (purchase.itemType.equals(itemType))
				list.add(purchase.sku);
		}

		return list;
	}
}
