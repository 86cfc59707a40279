package com.solbebex.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.InAppBillingStore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts UtilActivity as the start example does, with the game's callbacks shadowed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServicesTestBase {

	InAppBillingStore store;
	ActivityController<UtilActivity> controller;
	UtilActivity app;

	@Before
	public void startGame() throws Exception {
		ShadowNativeUtils.reset();
		store = StartExample.openStore();
		controller = StartExample.startGame(store);
		app = controller.get();
	}

	/** Runs what was posted to the main looper, the GL thread's stand-in. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
