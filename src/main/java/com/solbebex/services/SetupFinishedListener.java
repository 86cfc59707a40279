package com.solbebex.services;

import android.util.Log;

import com.solbebex.services.util.IabHelper;
import com.solbebex.services.util.IabResult;

/**
 * Listener for the IAP setup finished event.
 */
class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
	
	final UtilActivity activity;

	SetupFinishedListener(UtilActivity act) {
		activity = act;
	}
	
    // Callback when IAB setup is finished
    @Override
    public void onIabSetupFinished(IabResult result) {
    	Log.d("UtilActivity", "set up finished");
        // A failed setup is only logged. Neither the activity nor native code is notified.
        if (result.isFailure()) {
        	Log.e("UtilActivity", result.getMessage());	
        }
    }
}
