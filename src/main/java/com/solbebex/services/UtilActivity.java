/*
 * Game activity behind the NativeUtils bridge, adding Facebook sharing, in-app billing, cloud
 * saves and Firebase event logging on top of its base class's Play Games sign-in. onCreate wires
 * these up in order, registering itself with NativeUtils before any native call can reach it.
 * Results flow back three ways: activity results pass through onActivityResult to the Facebook
 * callback manager and the billing helper, billing and snapshot callbacks post native calls onto
 * the GL thread, and share outcomes call nativeFBShareDialog. The billing helper and the last
 * queried inventory are shared by the purchase, consume and query paths.
 */
package com.solbebex.services;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solbebex.services.basegameutils.BaseGameActivity;
import com.solbebex.services.util.IabHelper;
import com.solbebex.services.util.IabResult;
import com.solbebex.services.util.Inventory;
import com.solbebex.services.util.Purchase;

import java.io.IOException;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;

public class UtilActivity extends BaseGameActivity {

	/**
	 * Passed to launchPurchaseFlow so the billing helper can match the result when
	 * onActivityResult hands it over.
	 */
	static final int RC_PURCHASED = 6001;
	private static final int RC_SIGN_IN = 9001;
	
	
    // <------------ IAP
    private IabHelper mIapHelper = null;
    /**
     * Last inventory from a successful query; consumeIAPItem looks purchases up here, so it stays
     * null until a query succeeds.
     */
    private Inventory mIapInventory = null;
    
    
    private static final String TAG = "UtilActivity";
	/**
	 * Set in onCreate; trackingEvent skips logging while it is null.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Comes before the init calls, since every NativeUtils method reaches the activity through
        // the field set here.
        NativeUtils.configure(this);
        
        initShareDialog();
        
        // Starts billing setup asynchronously; a query or purchase that arrives before setup
        // finishes restarts setup and is dropped.
        initIAP();
        
        initFirebaseAnalytics();
        
    }
    
    protected void initFirebaseAnalytics() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
    
    public GoogleApiClient getCustomApiClient() {
    	return getApiClient();
    }
    
    // ------- share dialog --------//
    CallbackManager callbackManager;
	ShareDialog shareDialog;

    protected void initShareDialog() {
    	FacebookSdk.sdkInitialize(getApplicationContext());
    	
    	// onActivityResult forwards every result to this manager, which is how the share dialog
    	// receives its outcome.
    	callbackManager = CallbackManager.Factory.create();
    	
    	shareDialog = new ShareDialog(this);
    	// Each outcome reports to native code: true only on success, false on both error and
    	// cancel.
    	shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				NativeUtils.nativeFBShareDialog(true);
			}

			@Override
			public void onError(FacebookException error) {
				NativeUtils.nativeFBShareDialog(false);
			}

			@Override
			public void onCancel() {
				NativeUtils.nativeFBShareDialog(false);
			}

    		
        });
    }

    public boolean getSignedIn() {
    	return isSignedIn();
    }

    public void signInGooglePlay() {
    	beginUserInitiatedSignIn();
    }
    
    public void signOutGooglePlay() {
    	signOut();
    }
    
    public void shareLinkFB(String title, String description, String imageUrl)
    {
        // When link content cannot be shown, nothing appears and no result is sent to native code.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
        	String appPackageName = getPackageName();
        	// The shared link always points at this app's store page; title and description only
        	// label it.
        	ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(description)
				.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))
				.build();
        	
        	shareDialog.show(linkContent);
        }
    }
    
    public void postATweet(String message)
    {
    	// Uri.encode escapes the text for the query string, e.g. hi there becomes hi%20there.
    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(message))));
    }
    
    // in cloud save method
    public void inCloudSaveOrUpdate(final String data, final String description, final String snapShotName, final boolean createIfMissing)
    {
    	AsyncTask<Void, Void, Boolean> updateToCloudTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Boolean doInBackground(final Void... params) {
            	// Blocking await is done inside doInBackground, off the main thread.
            	// createIfMissing decides whether a missing snapshot name is created or the open
            	// fails and false is returned.
            	Snapshots.OpenSnapshotResult openSnResult = Games.Snapshots.open(mHelper.getApiClient(), snapShotName, createIfMissing).await();

                if (!openSnResult.getStatus().isSuccess()) {
                    Log.w(TAG, "Could not open Snapshot for update.");
                    return false;
                }

                Snapshot snapshotToWrite = openSnResult.getSnapshot();
                // getBytes uses the platform default charset, and inCloudLoad decodes with new
                // String using the same default, so text round-trips on one device.
                snapshotToWrite.getSnapshotContents().writeBytes(data.getBytes());

                // commit the change
                SnapshotMetadataChange changeMsg = new SnapshotMetadataChange.Builder().setDescription(description).build();
                // The description becomes the snapshot's metadata; commitAndClose writes the
                // contents and releases the snapshot in one call.
                Snapshots.CommitSnapshotResult commitSnapResult = 
                		Games.Snapshots.commitAndClose(mHelper.getApiClient(), snapshotToWrite, changeMsg).await();
                if (!commitSnapResult.getStatus().isSuccess()) {

                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
            	// Only success is logged here; native code is not told of the outcome either way.
            	if (success) {
                    debugLog(">>>>> POST OK");
                }

            }

        };

        // execute runs doInBackground on a background thread and onPostExecute back on the main
        // thread.
        updateToCloudTask.execute();
    }
    
    public void inCloudLoad(String snapshotName) {
    	// Opens with createIfMissing true, so loading an unknown name creates an empty snapshot
    	// instead of failing.
    	Games.Snapshots.open(mHelper.getApiClient(), snapshotName, true)
    		.setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>() {

					@Override
					public void onResult(Snapshots.OpenSnapshotResult result) {
		    			if (result.getStatus().isSuccess()) {
		    				// Stays empty if readFully throws, so native code then receives an
		    				// empty string.
		    				byte[] data = new byte[0];
		    				try {
								data = result.getSnapshot().getSnapshotContents().readFully();
							} catch (IOException e) {
								Log.e(TAG, "Open snapshot error");
							}
		    				// Closed without committing, since loading only reads.
		    				Games.Snapshots.discardAndClose(mHelper.getApiClient(), result.getSnapshot());
		    				final String savedData = new String(data);

		    				// The native game callback is run on the GL thread through
		    				// runOnGLThread.
		    				Cocos2dxHelper.runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									NativeUtils.nativeLoadSavedGame(savedData);
								}
							});
		    		    	debugLog(">>>>> DATA STRING " + savedData);
		    			} else {
		    				debugLog("LOAD FAILED");
		    			}
			
					}
		});
	}

	// <--------- IAP
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
		public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
            debugLog("Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            // A failed purchase is only logged; native code gets no nativePurchaseItem call for
            // it.
            if (result.isFailure()) {
                Log.e(TAG, result.getMessage());
                return;
            }
            debugLog(result.getMessage());
            debugLog("Purchase successful.");

			Cocos2dxHelper.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					// result.isSuccess() is true at this point, because failures returned above.
					NativeUtils.nativePurchaseItem(purchase.getSku(), result.isSuccess());
				}
			});

            // The first sku is kept rather than consumed, and the inventory is queried again with
            // callback so native code learns it is owned.
            if (purchase.getSku().equals(ConfigUtils.IAPpks[0])) {
                // bought Remove Ads
                debugLog("Purchase is ads.");
                queryIAPInventory(ConfigUtils.IAPpks, true);

            } else 
            {
            	// Any other sku found in the list is consumed so it can be bought again; a sku not
            	// in the list is neither consumed nor queried again.
            	for (int i = 0; i < ConfigUtils.IAPpks.length; i++) {
	            	if (purchase.getSku().equals(ConfigUtils.IAPpks[i])) {
	            		debugLog("Purchase is " + purchase.getSku());
                        try {
							mIapHelper.consumeAsync(purchase, mConsumeFinishedListener);
						} catch (IabHelper.IabAsyncInProgressException e) {
							Log.e(TAG, "error when consume");
						}
            		}
            	}
            }
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
            debugLog("Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Querying again after consumption sends native code fresh ownership flags through
            // nativeQueryIAPItems.
            if (result.isSuccess()) {
            	debugLog("Consumption successful. Provisioning.");
            	queryIAPInventory(ConfigUtils.IAPpks, true);
            } else {
                Log.e(TAG, "Error while consuming: " + result);
            }
            debugLog("End consumption flow.");
        }
    };
    
    public void queryIAPInventory(final String IAPpks[], final boolean callback) {
    	// When the helper exists but setup has not finished, setup restarts and this request is
    	// dropped, so the caller must query again later.
    	if (mIapHelper == null || mIapHelper.mSetupDone) {
    		debugLog("query iap " + (ConfigUtils.USE_IAP ? "USE" : "NOT USE") );
    		debugLog (mIapHelper == null ? "null" : "not null");
    		try {
				// Titles, prices and ownership are built as arrays in the same order as IAPpks,
				// e.g. index 2 of each describes IAPpks[2].
				mIapHelper.queryInventoryAsync(Arrays.asList(IAPpks), new IabHelper.QueryInventoryFinishedListener() {

					@Override
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						if (result.isFailure()) {
							Log.e(TAG, result.getMessage());
							return;
						}
						// Saved even when callback is false, so later consumeIAPItem calls see the
						// newest purchases.
						mIapInventory = inventory;
						if (callback) {
							final String titles[] = new String[IAPpks.length];
							final String prices[] = new String[IAPpks.length];
							final boolean hasPurchased[] = new boolean[IAPpks.length];
							for (int i = 0; i < IAPpks.length; i++) {
								titles[i] = inventory.getSkuDetails(IAPpks[i]).optString("title");
								prices[i] = inventory.getSkuDetails(IAPpks[i]).optString("price");
								hasPurchased[i] = inventory.hasPurchase(IAPpks[i]);
							}
							Cocos2dxHelper.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									NativeUtils.nativeQueryIAPItems(IAPpks, titles, prices, hasPurchased);
								}
							});
						}
					}
				});
			} catch (IabHelper.IabAsyncInProgressException e) {
				// Thrown when another helper operation is still running; the query is not retried.
				Log.e(TAG, "error when query");
			}
    	}
		else {
	        debugLog("Not setup IAP yet");
			initIAP();
			return;
		}
    }

    public void purchaseIAPItem(String id, boolean consume) {
    	// Matches the setup check in queryIAPInventory: an unfinished setup restarts and this
    	// purchase request is dropped.
    	if (mIapHelper != null && !mIapHelper.mSetupDone) {
	        debugLog("Not setup IAP yet");
			initIAP();
			return;
		}
    	try {
			// The result returns through onActivityResult and the billing helper, then reaches
			// mPurchaseFinishedListener.
			mIapHelper.launchPurchaseFlow(this, id, RC_PURCHASED, mPurchaseFinishedListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			Log.e(TAG, "error when purchase");
		}
    }
    
    public void consumeIAPItem(String id) {
    	if (mIapHelper != null && !mIapHelper.mSetupDone) {
	        debugLog("Not setup IAP yet");
		}
    	// Only a purchase that the last inventory query found owned is consumed.
    	Purchase purchase = mIapInventory == null ? null : mIapInventory.getPurchase(id);
    	if (purchase != null) {
    		try {
				mIapHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				Log.e(TAG, "error when consume");
			}
    	}
    }
	
	// <------ Google Analytics
    public void trackingEvent (String eventName, String paramString, long paramNumber) {
    	if (mFirebaseAnalytics != null)
    	{
			Bundle params = new Bundle();
            params.putString("param_string", paramString);
            // paramNumber is stored as a double, e.g. 42 becomes 42.0.
            params.putDouble("param_number", paramNumber);
            mFirebaseAnalytics.logEvent(eventName, params);
    	}
	}
    
    // <--------- log helper
    
    void keepScreenOn() {
        // Sets the same flag as onCreate; it holds only while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    void debugLog(String message) {
        // mDebugLog comes from the base class and gates every debugLog message.
        if (mDebugLog)
            Log.d(TAG, message);
    }

    // <--------- override
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The Facebook manager sees every result first; then the billing helper gets it, and only
        // results it does not handle reach the base class.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        
        if (mIapHelper == null || !mIapHelper.handleActivityResult(requestCode, resultCode, intent))
	        super.onActivityResult(requestCode, resultCode, intent); 
    }
    
    /**
     * Both sign-in outcomes are only logged; native code is not told the result.
     */
    @Override
    public void onSignInFailed() {
    	debugLog("nativeSignInResult");
    }

    @Override
    public void onSignInSucceeded() {
    	debugLog("nativeSignInResult");
    }
	
	protected void initIAP()
	{
		// Each call builds a new helper that replaces the old one; SetupFinishedListener only logs
		// the outcome, and mSetupDone is what the other billing methods check.
		mIapHelper = new IabHelper(this);
		mIapHelper.startSetup(new SetupFinishedListener(this));
	}
}
