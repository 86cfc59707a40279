/*
 * Checks that a cloud save reaches the game through nativeLoadSavedGame on a later load, and that
 * a save made while signed out leaves that name loading as an empty string.
 */
package com.solbebex.services;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class CloudSaveTest extends ServicesTestBase {

	@Before
	public void runSaveAtOnce() {
		// Background tasks run inline, so each save finishes before the next call.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void saveThenLoadHandsTheTextToTheGame() {
		app.inCloudSaveOrUpdate("level=3;coins=120", "progress", "slot_saved", true);
		app.inCloudLoad("slot_saved");
		idle();
		assertEquals("level=3;coins=120", ShadowNativeUtils.savedGame);
	}

	@Test
	public void signedOutSaveStoresNothingAndANameNeverSavedLoadsEmpty() {
		NativeUtils.gameServicesSignOut();
		app.inCloudSaveOrUpdate("level=9", "progress", "slot_out", true);
		NativeUtils.gameServicesSignIn();
		app.inCloudLoad("slot_out");
		idle();
		assertEquals("", ShadowNativeUtils.savedGame);
	}
}
