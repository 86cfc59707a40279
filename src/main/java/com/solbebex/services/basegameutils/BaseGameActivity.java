/*
 * Gives a Cocos2d-x activity a Google Play games sign-in by delegating everything to one
 * GameHelper. onCreate builds that helper, the start and stop callbacks forward to it after
 * calling super, and the protected methods pass straight through. mHelper exists only after
 * onCreate has run, so a subclass must call super.onCreate before it uses any of these methods.
 */
package com.solbebex.services.basegameutils;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * A Cocos2dxActivity signed in to Google Play games services through its GameHelper, which
 * reports each sign-in to onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {

	protected GameHelper mHelper;
	protected boolean mDebugLog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
