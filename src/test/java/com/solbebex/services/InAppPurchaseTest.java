/*
 * Exercises NativeUtils' in-app purchase calls against the store opened by ServicesTestBase and
 * reads what the game receives from ShadowNativeUtils. The store refuses purchases unless a test
 * sets store.paid.
 */
package com.solbebex.services;

import static com.solbebex.services.ConfigUtils.IAPpks;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;

public class InAppPurchaseTest extends ServicesTestBase {

	/** Buys sku, with Google Play's purchase screen handing back what the store sold. */
	private void buy(String sku) {
		NativeUtils.purchaseIAPItem(sku, true);
		// The intent started by the purchase launch serves as the result data; it carries the
		// response code and purchase data that handleActivityResult reads.
		app.onActivityResult(UtilActivity.RC_PURCHASED, Activity.RESULT_OK, shadowOf(app).getNextStartedActivity());
		idle();
	}

	private void query() {
		NativeUtils.queryIAPItems(IAPpks, true);
		idle();
	}

	@Test
	public void queryIAPItemsSendsTheStoreItems() {
		query();
		assertArrayEquals(IAPpks, ShadowNativeUtils.skus);
		assertEquals("Item 1", ShadowNativeUtils.titles[1]);
		assertEquals("$5.99", ShadowNativeUtils.prices[5]);
		// A new boolean array is all false, so no SKU counts as owned.
		assertArrayEquals(new boolean[IAPpks.length], ShadowNativeUtils.hasPurchased);
	}

	@Test
	public void unpaidPurchaseDoesNotReachTheGame() {
		NativeUtils.purchaseIAPItem(IAPpks[1], true);
		idle();
		// An unpaid store refuses the buy intent, so the game's purchase callback is never called.
		assertTrue(ShadowNativeUtils.purchases.isEmpty());
	}

	@Test
	public void paidCoinsAreConsumedAndRemoveAdsStaysOwned() {
		store.paid = true;
		buy(IAPpks[2]);
		buy(IAPpks[0]);
		assertEquals(Arrays.asList(IAPpks[2] + " true", IAPpks[0] + " true"), ShadowNativeUtils.purchases);
		assertTrue(ShadowNativeUtils.hasPurchased[0]);
		assertFalse(ShadowNativeUtils.hasPurchased[2]);
	}

	@Test
	public void consumeIAPItemConsumesOnlyWhatIsOwned() {
		store.paid = true;
		buy(IAPpks[0]);
		// Consuming a SKU that is not owned leaves the owned one in place.
		NativeUtils.consumeIAPItem(IAPpks[1]);
		query();
		assertTrue(ShadowNativeUtils.hasPurchased[0]);
		NativeUtils.consumeIAPItem(IAPpks[0]);
		idle();
		assertFalse(ShadowNativeUtils.hasPurchased[0]);
	}
}
