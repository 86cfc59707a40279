package com.facebook;

/**
 * Stand-in for the Facebook SDK's callback for the outcome of a dialog.
 */
public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
