/*
 * Static bridge between the game's native code and the Android activity: native code calls these
 * static methods, and each one forwards to the UtilActivity saved by configure, mostly by posting
 * a Runnable to the UI thread with runOnUiThread. configure must run before any other call, since
 * every method reads the static app field; UtilActivity.onCreate does this. Game-service calls
 * check the sign-in state first and, when signed out, show a localized alert instead of acting.
 * The native methods declared here go the other way: UtilActivity calls them on the GL thread with
 * share, purchase, inventory and cloud-load results.
 */
package com.solbebex.services;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.topnewfree.blockpuzzle.brickclassic.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeUtils {
	/**
	 * Request codes passed to startActivityForResult for the Games screens; their results reach
	 * UtilActivity.onActivityResult, which passes codes the billing helper does not handle to its
	 * base class.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 10000;
	private static final int REQUEST_LEADERBOARDS = 10001;
	private static final int REQUEST_LEADERBOARD = 10002;
	
	/**
	 * The same object as context, cast once by configure and read by every method here.
	 */
	static UtilActivity app;
	
	private static Context context;
	private static final String TAG = "ANDROID_TAG";
	
	private static NativeUtils instance = null;

	/**
	 * Created lazily on first call, with no synchronization; the static methods never use the
	 * instance, so it carries no state.
	 */
	public static NativeUtils sharedInstance() {
		if(instance == null) {
			instance = new NativeUtils();
		}
		
		return instance;
	}
	
	/**
	 * The context must be a UtilActivity, or the cast throws ClassCastException. A later call
	 * replaces both fields, so the newest activity receives every later call.
	 */
	public static void configure(Context context) {
		
		NativeUtils.context = context;
		app = (UtilActivity) NativeUtils.context;
	}
	
	public static boolean isSignedIn() {
		return app.getSignedIn();
	}

	/**
	 * The sign-in check runs inside the Runnable on the UI thread, so it sees the state when the
	 * request runs rather than when it was queued.
	 */
	public static void gameServicesSignIn()
	{
		app.runOnUiThread(new Runnable() {
			public void run() {
				if (!isSignedIn()) {
					app.signInGooglePlay();
				}
			}
		});
	}

	public static void gameServicesSignOut()
	{
		app.runOnUiThread(new Runnable() {
			public void run() {
				if (isSignedIn()) {
					app.signOutGooglePlay();
				}
			}
		});
	}

	/**
	 * When not signed in, the score is not queued for later; it is dropped and an alert tells the
	 * player. The resource string is expected to hold the {score} and {leaderboardID}
	 * placeholders. A null leaderboardID makes String.replace throw.
	 */
	public static void submitScore(final String leaderboardID, final long score)
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  if (isSignedIn()) {
					  Log.d(TAG, "Submit score " + score + " to " + leaderboardID);
					  Games.Leaderboards.submitScore(app.getCustomApiClient(), leaderboardID, score);
				  } else {
					  String error = NativeUtils.context.getResources().getString(R.string.fail_submit_score_leaderboard)
							  .replace("{score}", "" + score)
							  .replace("{leaderboardID}", leaderboardID);
					  displayAlert(error);
				  }
			  }
		});
	}

	public static void unlockAchievement(final String achievementID)
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  if (isSignedIn()) {
					  Log.d(TAG, "Try to unlock achievement " + achievementID);
					  Games.Achievements.unlock(app.getCustomApiClient(), achievementID);
				  } else {
					  String error = NativeUtils.context.getResources().getString(R.string.fail_unlock_achievement)
							  .replace("{achievementID}", achievementID);
					  displayAlert(error);
				  }
			  }
		});
	}

	/**
	 * Steps are passed through unchanged; when signed out the alert shows them, e.g. achievementID
	 * a1 with numSteps 3 fills {achievementID} with a1 and {numSteps} with 3.
	 */
	public static void incrementAchievement(final String achievementID, final int numSteps)
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  if (isSignedIn()) {
					  Games.Achievements.increment(app.getCustomApiClient(), achievementID, numSteps);
				  } else {
					  String error = NativeUtils.context.getResources().getString(R.string.fail_increment_achievement)
							  .replace("{achievementID}", achievementID)
							  .replace("{numSteps}", numSteps + "");
					  displayAlert(error);
				  }
			  }
		});
	}
	
	/**
	 * Opens the Games achievements screen as a separate activity; when signed out it shows an
	 * alert whose string has no placeholders to fill.
	 */
	public static void showAchievements()
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  if (isSignedIn()) {
					  app.startActivityForResult(Games.Achievements.getAchievementsIntent(app.getCustomApiClient()), REQUEST_ACHIEVEMENTS);
				  } else {
					  String error = NativeUtils.context.getResources().getString(R.string.fail_show_achievements);
					  displayAlert(error);
				  }
			  }
		});
	}

	public static void showLeaderboards()
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  if (isSignedIn()) {
					  app.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(app.getCustomApiClient()),
							  REQUEST_LEADERBOARDS);
				  } else {
					  String error = NativeUtils.context.getResources().getString(R.string.fail_show_leaderboards);
					  displayAlert(error);
				  }
			  }
		});
	}

	/**
	 * leaderboardID fills the {leaderboardID} placeholder of the signed-out alert, as in
	 * submitScore.
	 */
	public static void showLeaderboard(final String leaderboardID)
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  if (isSignedIn()) {
					  app.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(app.getCustomApiClient(), leaderboardID),
							  REQUEST_LEADERBOARD);
				  } else {
					  String error = NativeUtils.context.getResources().getString(R.string.fail_show_leaderboard)
							  .replace("{leaderboardID}", leaderboardID);
					  displayAlert(error);
				  }
			  }
		});		
	}
	
	/**
	 * A caller already on the UI thread runs through runOnUiThread at once, so the dialog appears
	 * immediately; from other threads it is queued. The OK button has no listener and only
	 * dismisses the dialog.
	 */
	public static void displayAlert(String message)
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  new AlertDialog.Builder(app).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
			  }
		});
	}
	
	// in cloud save 
	public static void inCloudSaveOrUpdate(final String data, final String description, final String snapShotName, final boolean createIfMissing)
	{
		// With this flag false in ConfigUtils the call does nothing and never reaches the
		// activity.
		if (ConfigUtils.GOOGLE_PLAY_IN_CLOUD_SAVE)
		{
			app.runOnUiThread(new Runnable() {
				  public void run() {
					  app.inCloudSaveOrUpdate(data, description, snapShotName, createIfMissing);
				  }
			});
		}
	}
	
	public static void inCloudLoad(final String snapshotName)
	{
		if (ConfigUtils.GOOGLE_PLAY_IN_CLOUD_SAVE)
		{
			// Unlike the save, this is not posted to the UI thread; the activity's load is
			// asynchronous and later hands the data back through nativeLoadSavedGame.
			app.inCloudLoad(snapshotName);
		}
	}
	
	public static void rateApp()
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  final String appPackageName = app.getPackageName();
		            // The market scheme opens the store app; if no activity handles it,
		            // startActivity throws ActivityNotFoundException and the same package id is
		            // opened as a web URL instead.
		            try {
		            	Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		            } catch (ActivityNotFoundException anfe) {
		            	Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		            }
			  }
		});
	}

	/**
	 * Implemented in native code; UtilActivity.inCloudLoad calls it on the GL thread with the
	 * loaded snapshot decoded as a string.
	 */
	public static native void nativeLoadSavedGame(final String savedData);


    /**
     * appPackageName is used as a package id in the store URL, with the same fallback as rateApp.
     */
    public static void openPackageGame(String appPackageName){
        app.runOnUiThread(new Runnable() {
              public void run() {
                try {
                    Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
              }
        });
    }

	public static void openLink(String url)
	{
		app.runOnUiThread(new Runnable() {
			public void run() {
				// The url is parsed as given and sent as ACTION_VIEW, so the system picks
				// whichever app handles its scheme.
				Cocos2dxActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	public static void shareGame(final String subject, final String content, final String urlPicture)
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  // Only subject and content are put into the text/plain intent; the chooser lets
				  // the user pick the target app.
				  Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				  sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				  sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
				  sharingIntent.setType("text/plain");
				  app.startActivity(Intent.createChooser(sharingIntent, "Share Game"));
			  }
		});
	}
	
	public static void shareDialog(final String title, final String description, final String imgUrl)
	{
		app.runOnUiThread(new Runnable() {
			public void run() {
			// The activity shows the share dialog only when it can show link content; the outcome
			// comes back through nativeFBShareDialog.
			app.shareLinkFB(title, description, imgUrl);
			}
		});
	}
	
	public static void postATweet(final String message)
	{
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  app.postATweet(message);
			  }
		});
	}
	
	/**
	 * Called with true when a share succeeds and false on error or cancel.
	 */
	public static native void nativeFBShareDialog(boolean success);
	
	// ********************************************
	// IAP
	// ********************************************
	
	public static native void nativeQueryIAPItems(String skus[], String titles[], String prices[], boolean hasPurchased[]);
	
	/**
	 * Called on the GL thread after a successful purchase, with the bought sku.
	 */
	public static native void nativePurchaseItem(String sku, boolean succ);
	
	public static void purchaseIAPItem(final String id, final boolean consume) {
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  app.purchaseIAPItem(id, consume);
			  }
		});
	}
	
	/**
	 * The activity consumes only when its last queried inventory holds a purchase for id.
	 */
	public static void consumeIAPItem(final String id) {
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  app.consumeIAPItem(id);
			  }
		});
	}

	/**
	 * Queries the IAP inventory on the UI thread.
	 * The inventory is always queried for ConfigUtils.IAPpks, not for the given list.
	 *
	 * @param IAPpks		list of symbolic names for the items that can be purchased
	 * @param callback  passed on to the activity's inventory query
	 */
	public static void queryIAPItems(final String IAPpks[], final boolean callback) {
		app.runOnUiThread(new Runnable() {
			  public void run() {
				  Log.d(TAG, "query native utils run" + callback);
				  app.queryIAPInventory(ConfigUtils.IAPpks, callback);
			  }
		});
	}
	
	// ********************************************
	// GOOGLE ANALYTICS
	// ********************************************
	public static void googleTracking(String eventName, String paramString, long paramNumber)
	{
		// Runs on the caller's thread rather than the UI thread; the activity drops the event
		// while its analytics instance is null.
		app.trackingEvent(eventName, paramString, paramNumber);
	}
	
	
}
