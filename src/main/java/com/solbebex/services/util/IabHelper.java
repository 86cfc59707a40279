/*
 * Wraps Google Play's billing service for one app context. startSetup binds the service
 * asynchronously and, once connected, stores the binder in mService and records in mSetupDone
 * whether billing v3 is supported. The other calls then use mService directly on the caller's
 * thread. launchPurchaseFlow stores the request code and listener, and handleActivityResult clears
 * them when the matching result arrives, so the purchase listener runs once. While that listener
 * is set, checkNotAsync makes query, purchase and consume throw IabAsyncInProgressException.
 */
package com.solbebex.services.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play's in-app billing service (version 3): setup, inventory, purchase and consume. The
 * listener is called before each method returns, but a purchase stays open until its activity
 * result comes back. Purchases are not signature-checked.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	/**
	 * True only while the bound service has answered 0 to the v3 check; a disconnect resets it.
	 */
	public boolean mSetupDone = false;

	Context mContext;
	IInAppBillingService mService;
	/**
	 * Request code of the open purchase, meaningful only while mPurchaseListener is set.
	 */
	int mRequestCode;
	// Set while a purchase is open
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public IabHelper(Context ctx) {
		mContext = ctx.getApplicationContext();
	}

	/** Binds Google Play's billing service; setup is done once it says billing v3 is supported. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Android 5 and later refuse to bind a service from an implicit intent, so the intent
		// names the store's package.
		serviceIntent.setPackage("com.android.vending");
		mContext.bindService(serviceIntent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				try {
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					// Setup counts as done only for response 0; any other code still reaches the
					// listener, whose IabResult then reports failure.
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					listener.onIabSetupFinished(new IabResult(response, "Billing v3 support."));
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while setting up: " + e));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mSetupDone = false;
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/** Queries the owned purchases and the details of the given SKUs. */
	public void queryInventoryAsync(List<String> skus, QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		checkNotAsync("queryInventory");
		Inventory inv = new Inventory();
		IabResult result;
		try {
			String packageName = mContext.getPackageName();
			// A null continuation token asks for the first page of owned items; no later page is
			// requested.
			Bundle owned = mService.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
			int response = owned.getInt(RESPONSE_CODE);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
					Purchase purchase = new Purchase(data);
					// Keyed by SKU, so when two purchases share a SKU only the later one in the
					// list is kept.
					inv.mPurchaseMap.put(purchase.getSku(), purchase);
				}
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
				Bundle details = mService.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
				response = details.getInt(RESPONSE_CODE);
				// Details are read only when both calls answered 0; otherwise the inventory keeps
				// just the purchases already read.
				if (response == BILLING_RESPONSE_RESULT_OK) {
					for (String json : details.getStringArrayList("DETAILS_LIST")) {
						JSONObject item = new JSONObject(json);
						inv.mSkuMap.put(item.getString("productId"), item);
					}
				}
			}
			// When owned purchases came back this holds the details call's code, otherwise the
			// purchases call's code; for example, owned 0 and details 3 gives a failed result
			// whose inventory has purchases but no details.
			result = new IabResult(response, "Inventory refresh.");
		} catch (RemoteException | JSONException e) {
			// Malformed purchase or details JSON also ends here, so the listener gets a partly
			// filled inventory with the bad-response code.
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory: " + e);
		}
		listener.onQueryInventoryFinished(result, inv);
	}

	/** Opens Google Play's purchase screen; handleActivityResult finishes the purchase. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
		checkNotAsync("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the screen starts so that handleActivityResult can recognise its
			// result; from here on, checkNotAsync blocks other calls.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException | RemoteException e) {
			// Clearing the listener ends the open purchase, so later calls are not blocked.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to start the purchase: " + e), null);
		}
	}

	/** Returns true only for the result of the open purchase, which it then finishes. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener check also stops the default request code 0 from matching when no purchase
		// is open.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the callback so that the listener may start another billing call.
		mPurchaseListener = null;
		// A result without a RESPONSE_CODE extra counts as 0, but a null data intent counts as a
		// bad response.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		Purchase purchase = null;
		// Any result code other than RESULT_OK reports a user cancellation, whatever the data
		// says.
		if (resultCode != Activity.RESULT_OK) {
			response = IABHELPER_USER_CANCELLED;
		} else if (response == BILLING_RESPONSE_RESULT_OK) {
			try {
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
			} catch (JSONException e) {
				// Unparseable purchase data turns a 0 response into a bad response with no
				// Purchase.
				response = IABHELPER_BAD_RESPONSE;
			}
		}
		// The message depends only on whether a Purchase was parsed; for example, RESULT_OK with
		// response 4 gives "Purchase failed." and code 4.
		listener.onIabPurchaseFinished(new IabResult(response, purchase == null ? "Purchase failed." : "Purchase successful."), purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		checkNotAsync("consume");
		IabResult result;
		try {
			// The store finds the item by its purchase token rather than its SKU, and a non-zero
			// code passes through unchanged in the result.
			int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
			result = new IabResult(response, "Consume of sku " + purchase.getSku());
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming: " + e);
		}
		listener.onConsumeFinished(purchase, result);
	}

	void checkNotAsync(String operation) throws IabAsyncInProgressException {
		// Only an open purchase counts as in progress, since query and consume finish before they
		// return.
		if (mPurchaseListener != null) {
			throw new IabAsyncInProgressException(operation + " while a purchase is open");
		}
	}
}
