/*
 * Checks where NativeUtils' sharing and linking calls send the player by reading the intents the
 * activity started: store pages, plain links, the tweet page, the share chooser and the share
 * dialog. It also checks the analytics log line. The share dialog's result is fed back through the
 * activity so that its outcome can be seen reaching the game.
 */
package com.solbebex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class SharingTest extends ServicesTestBase {

	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

	private String nextStarted() {
		// Takes the next intent from the started-activity queue, so each call consumes one entry.
		return shadowOf(app).getNextStartedActivity().getDataString();
	}

	@Test
	public void storePagesOpenInTheStoreAppOrElseOnTheWeb() {
		NativeUtils.rateApp();
		assertEquals("market://details?id=" + app.getPackageName(), nextStarted());
		NativeUtils.openPackageGame("com.other.game");
		assertEquals("market://details?id=com.other.game", nextStarted());

		// No store app: only a browser takes the https pages
		shadowOf(app.getApplication()).checkActivities(true);
		// With activity checking on, an intent starts only if something resolves it; a browser
		// registered for the https pages alone leaves the market links unresolved, so both calls
		// fall back to the web page.
		for (String page : new String[] { STORE_PAGE + app.getPackageName(), STORE_PAGE + "com.other.game" }) {
			ResolveInfo browser = new ResolveInfo();
			browser.activityInfo = new ActivityInfo();
			browser.activityInfo.packageName = "browser";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		}
		NativeUtils.rateApp();
		assertEquals(STORE_PAGE + app.getPackageName(), nextStarted());
		NativeUtils.openPackageGame("com.other.game");
		assertEquals(STORE_PAGE + "com.other.game", nextStarted());
	}

	@Test
	public void linksSharesAndTweetsOpenTheirPages() {
		NativeUtils.openLink("https://example.com/news");
		assertEquals("https://example.com/news", nextStarted());
		NativeUtils.postATweet("Score 120 & more");
		// The tweet text is percent-encoded: each space becomes %20 and the ampersand becomes %26.
		assertEquals("https://twitter.com/intent/tweet?text=Score%20120%20%26%20more", nextStarted());

		NativeUtils.shareGame("My game", "Play it", "https://example.com/pic.png");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("My game", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Play it", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareDialogOutcomeReachesTheGame() {
		NativeUtils.shareDialog("Title", "Description", "https://example.com/pic.png");
		IntentForResult share = shadowOf(app).getNextStartedActivityForResult();
		// The dialog shares the game's own store page as its link, whatever image URL was passed.
		assertEquals(Uri.parse(STORE_PAGE + app.getPackageName()), share.intent.getParcelableExtra("url"));
		// receiveResult routes the result through the activity's onActivityResult, so RESULT_OK
		// must reach the game as a successful share.
		shadowOf(app).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
		assertEquals(Boolean.TRUE, ShadowNativeUtils.fbShared);

		NativeUtils.shareDialog("Title", "Description", "https://example.com/pic.png");
		// A cancel with no data must reach the game as false.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Boolean.FALSE, ShadowNativeUtils.fbShared);
	}

	@Test
	public void googleTrackingLogsTheEvent() {
		NativeUtils.googleTracking("level_up", "forest", 7);
		String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
		// The number shows as 7.0, so it reaches the log as a floating-point value.
		assertTrue(logged, logged.contains("level_up") && logged.contains("param_string=forest") && logged.contains("param_number=7.0"));
	}
}
