package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult. The in-memory stand-in has its result at
 * once, so await returns it and a callback gets it when it is set.
 */
public class PendingResult<R extends Result> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
