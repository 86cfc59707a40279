package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog: show starts a share activity for result that
 * carries the link, and the callback registered with the CallbackManager gets its outcome.
 */
public class ShareDialog {

	public static final int REQUEST_CODE = 7001;

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback);
	}

	public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
		return FacebookSdk.isInitialized();
	}

	public void show(ShareLinkContent content) {
		activity.startActivityForResult(new Intent("com.facebook.share.SHARE_LINK")
				.putExtra("title", content.contentTitle)
				.putExtra("description", content.contentDescription)
				.putExtra("url", content.contentUrl), REQUEST_CODE);
	}
}
