package com.solbebex.services.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What a query of the store found: the owned purchases and the item details, by SKU.
 */
public class Inventory {
	Map<String, JSONObject> mSkuMap = new HashMap<>();
	Map<String, Purchase> mPurchaseMap = new HashMap<>();

	/** The store's details of an item (title, price, ...), empty when the store does not list it. */
	public JSONObject getSkuDetails(String sku) {
		return mSkuMap.getOrDefault(sku, new JSONObject());
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}
}
