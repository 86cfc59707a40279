package com.solbebex.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.InAppBillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -q test -Dtest=StartExample): plays the host's part, Google Play's billing
 * service and Android starting UtilActivity, then prints whether the player is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/** The billing stand-in, selling ConfigUtils.IAPpks. */
	static InAppBillingStore openStore() {
		InAppBillingStore store = new InAppBillingStore(RuntimeEnvironment.getApplication());
		for (int i = 0; i < ConfigUtils.IAPpks.length; i++) {
			store.addProduct(ConfigUtils.IAPpks[i], "Item " + i, "$" + i + ".99");
		}
		return store;
	}

	static ActivityController<UtilActivity> startGame(InAppBillingStore store) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		ActivityController<UtilActivity> controller = Robolectric.buildActivity(UtilActivity.class).create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		startGame(openStore());
		System.out.println("UtilActivity started; signed in: " + NativeUtils.isSignedIn());
	}
}
