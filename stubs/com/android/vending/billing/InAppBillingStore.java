package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play's in-app billing service (v3) behind IInAppBillingService, in memory,
 * selling the products that whoever starts it adds. It answers unpaid: nothing is owned and a
 * purchase does not go through. Only test code sets paid; then a bought item is owned until it is
 * consumed, and its buy intent carries the purchase back as Play's purchase screen would.
 */
public class InAppBillingStore extends IInAppBillingService.Stub {

	public boolean paid;

	private final Context context;
	private final Map<String, JSONObject> products = new HashMap<>();
	private final Map<String, JSONObject> owned = new HashMap<>();

	public InAppBillingStore(Context context) {
		this.context = context;
	}

	public void addProduct(String sku, String title, String price) {
		products.put(sku, new JSONObject(Map.of("productId", sku, "title", title, "price", price)));
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3; // OK : BILLING_UNAVAILABLE
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) {
				details.add(products.get(sku).toString());
			}
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!paid || !products.containsKey(sku)) {
			return response(paid ? 4 : 3); // ITEM_UNAVAILABLE : BILLING_UNAVAILABLE
		}
		JSONObject purchase = new JSONObject(Map.of("productId", sku, "purchaseToken", UUID.randomUUID().toString()));
		owned.put(sku, purchase);
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString());
		Bundle bundle = response(0);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<>();
		for (JSONObject purchase : owned.values()) {
			data.add(purchase.toString());
		}
		Bundle bundle = response(0);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		return bundle;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.values().removeIf(purchase -> purchase.optString("purchaseToken").equals(purchaseToken)) ? 0 : 8; // OK : ITEM_NOT_OWNED
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
