package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point (the real SDK needs Facebook's servers and an app
 * id): it only remembers that it was initialized.
 */
public final class FacebookSdk {

	private static Context applicationContext;

	public static void sdkInitialize(Context context) {
		applicationContext = context;
	}

	public static boolean isInitialized() {
		return applicationContext != null;
	}
}
