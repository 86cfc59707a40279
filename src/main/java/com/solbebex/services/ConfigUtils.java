package com.solbebex.services;

/**
 * Compile-time switches and identifiers read by NativeUtils and UtilActivity. The order of IAPpks
 * matters: index 0 is treated as the remove-ads item by the purchase listener, and any other
 * listed SKU is consumed after purchase.
 */
public class ConfigUtils {

    public static final boolean USE_IAP = false; // set true if you want to use Google IAP

	public static final boolean USE_GOOGLE_PLAY_GAME_SERVICES = true; // set true if you want to use Google Game Service (Leaderboards, Achievements and Save Game)

    public static final String PARSE_APP_ID = "YOUR_PARSE_APP_ID";
    public static final String PARSE_CLIENT_ID = "YOUR_PARSE_CLIENT_ID";
	/**
	 * When false, NativeUtils turns every cloud save and load call into a no-op, so
	 * nativeLoadSavedGame is never called.
	 */
	public static final boolean GOOGLE_PLAY_IN_CLOUD_SAVE = false; // set true if you want to use in cloud save
	public static final String APP_TRACKER_ID = "YOUR_GOOGLE_ANALYTICS_ID";
	public static final String GLOBAL_TRACKER_ID = "UA-xxxxxxxx-1";
	public static final String ECOMMERCE_TRACKER_ID = "UA-xxxxxxxx-1";
	
	public static enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}
	
	//#################################################################
	// PUT YOUR IAP PUBLIC KEY HERE
	public static final String IAPBase64 = "YOUR_IAP_BASE64_PUBLIC_KEY";
	// #################################################################

	public static final String IAPpks[] = {
		"com.topfreegame.blockpuzzleplus.multiplayer.removeads", // ads
		"com.topfreegame.blockpuzzleplus.multiplayer.packcoin01", 
		"com.topfreegame.blockpuzzleplus.multiplayer.packcoin02", 
		"com.topfreegame.blockpuzzleplus.multiplayer.packcoin03", 
		"com.topfreegame.blockpuzzleplus.multiplayer.packcoin04", 
		"com.topfreegame.blockpuzzleplus.multiplayer.packcoin05", 
	};


}
