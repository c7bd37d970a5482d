/*
 * Stand-in for Google Play services' Status: 0 is success, any other code a failure.
 */
package com.google.android.gms.common.api;

public class Status {

	private final int mStatusCode;

	public Status(int statusCode) {
		mStatusCode = statusCode;
	}

	public boolean isSuccess() {
		// Play services also counts negative codes success.
		return mStatusCode == 0;
	}
}
