/*
 * Drives NativeUtils' game-services calls on a started UtilActivity. It checks what reaches Games'
 * recorded scores and achievements, which screens start and with which request codes, and the
 * alerts shown while signed out. It also checks that a sign-out survives a stop and restart of the
 * activity.
 */
package com.solbebex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class GamesServicesTest extends ServicesTestBase {

	@Test
	public void startSetsUpTheServicesAndSignsIn() {
		assertSame(app, NativeUtils.app);
		assertSame(app, Cocos2dxActivity.getContext());
		// The window flags form a bit set, so masking with FLAG_KEEP_SCREEN_ON is non-zero only
		// when the screen is kept on.
		assertNotEquals(0, app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertTrue(NativeUtils.isSignedIn());
	}

	@Test
	public void signedInScoresAndAchievementsReachGamesServices() {
		NativeUtils.submitScore("lb_in", 120);
		NativeUtils.unlockAchievement("ach_in");
		NativeUtils.incrementAchievement("ach_steps_in", 3);
		assertEquals(Long.valueOf(120), Games.Leaderboards.bestScores.get("lb_in"));
		assertTrue(Games.Achievements.unlocked.contains("ach_in"));
		assertEquals(Integer.valueOf(3), Games.Achievements.steps.get("ach_steps_in"));
	}

	@Test
	public void signedInScreensStartForResult() {
		NativeUtils.showAchievements();
		// getNextStartedActivityForResult takes from a queue, so each call returns the screen
		// started by the call just before it.
		assertEquals(10000, shadowOf(app).getNextStartedActivityForResult().requestCode);
		NativeUtils.showLeaderboards();
		assertEquals(10001, shadowOf(app).getNextStartedActivityForResult().requestCode);
		NativeUtils.showLeaderboard("lb_in");
		IntentForResult leaderboard = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(10002, leaderboard.requestCode);
		assertEquals("lb_in", leaderboard.intent.getStringExtra("leaderboardId"));
	}

	@Test
	public void signedOutEachJobAlertsAndSendsNothing() {
		NativeUtils.gameServicesSignOut();
		assertFalse(NativeUtils.isSignedIn());
		NativeUtils.submitScore("lb_out", 50);
		assertAlert("Sign in to submit score 50 to lb_out.");
		NativeUtils.unlockAchievement("ach_out");
		assertAlert("Sign in to unlock ach_out.");
		NativeUtils.incrementAchievement("ach_out", 4);
		assertAlert("Sign in to add 4 steps to ach_out.");
		NativeUtils.showAchievements();
		assertAlert("Sign in to see achievements.");
		NativeUtils.showLeaderboards();
		assertAlert("Sign in to see leaderboards.");
		NativeUtils.showLeaderboard("lb_out");
		assertAlert("Sign in to see lb_out.");
		// Every job was refused, so no screen was queued for a result at all.
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertFalse(Games.Leaderboards.bestScores.containsKey("lb_out"));
		assertFalse(Games.Achievements.unlocked.contains("ach_out"));
		assertFalse(Games.Achievements.steps.containsKey("ach_out"));
	}

	@Test
	public void signedOutPlayerStaysOutOnRestartUntilSigningIn() {
		NativeUtils.gameServicesSignOut();
		// A full stop and restart runs GameHelper.onStart again, which must not connect after a
		// sign-out.
		controller.pause().stop().restart().start().resume();
		assertFalse(NativeUtils.isSignedIn());
		NativeUtils.gameServicesSignIn();
		assertTrue(NativeUtils.isSignedIn());
	}

	private static void assertAlert(String message) {
		// Reads the most recently shown alert dialog, so each check must come right after the call
		// that raised it.
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
