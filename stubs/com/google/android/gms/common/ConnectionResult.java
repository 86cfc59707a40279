package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: why connecting failed.
 */
public class ConnectionResult {
}
