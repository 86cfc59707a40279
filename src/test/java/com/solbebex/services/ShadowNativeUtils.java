/*
 * Its fields are static and shared across tests, so ServicesTestBase calls reset before each test
 * starts the activity.
 */
package com.solbebex.services;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's C++ side: records what NativeUtils' native callbacks receive.
 */
@Implements(NativeUtils.class)
public class ShadowNativeUtils {

	static String savedGame;
	/**
	 * Boxed so that null can mean no share outcome has arrived yet.
	 */
	static Boolean fbShared;
	static String skus[], titles[], prices[];
	static boolean hasPurchased[];
	static final List<String> purchases = new ArrayList<>();

	/**
	 * Only skus marks a query as not yet answered; titles, prices and hasPurchased keep their last
	 * values until the next query replaces all four.
	 */
	static void reset() {
		savedGame = null;
		fbShared = null;
		skus = null;
		purchases.clear();
	}

	@Implementation
	protected static void nativeLoadSavedGame(String savedData) {
		savedGame = savedData;
	}

	@Implementation
	protected static void nativeFBShareDialog(boolean success) {
		fbShared = success;
	}

	@Implementation
	protected static void nativeQueryIAPItems(String skus[], String titles[], String prices[], boolean hasPurchased[]) {
		ShadowNativeUtils.skus = skus;
		ShadowNativeUtils.titles = titles;
		ShadowNativeUtils.prices = prices;
		ShadowNativeUtils.hasPurchased = hasPurchased;
	}

	@Implementation
	protected static void nativePurchaseItem(String sku, boolean succ) {
		// Each purchase is kept in call order as "sku success", for example IAPpks[0] followed by
		// " true".
		purchases.add(sku + " " + succ);
	}
}
