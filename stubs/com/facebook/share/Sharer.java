package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer and the result of a completed share.
 */
public interface Sharer {
	final class Result {
	}
}
