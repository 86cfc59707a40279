package com.solbebex.services.basegameutils;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps a BaseGameActivity's GoogleApiClient: it signs in when the activity starts, unless the
 * player signed out, disconnects when it stops, and tells the activity how signing in went.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private final BaseGameActivity mActivity;
	private final GoogleApiClient mGoogleApiClient;
	// False once the player signs out, so that starting again does not sign in unasked
	private boolean mConnectOnStart = true;

	public GameHelper(BaseGameActivity activity) {
		mActivity = activity;
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void onStart() {
		if (mConnectOnStart) {
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		mConnectOnStart = true;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mActivity.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		mActivity.onSignInFailed();
	}
}
