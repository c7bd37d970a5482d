/*
 * Stand-in for Google Play services' GoogleApiClient: there is no sign-in service here, so
 * connect signs in a stand-in player and reports it on the main thread. A test's own call may make
 * the next connect fail with a sign-in resolution.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context mContext;
		private ConnectionCallbacks mConnectionCallbacks;
		private OnConnectionFailedListener mOnConnectionFailedListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
			mConnectionCallbacks = connectionCallbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {
			mOnConnectionFailedListener = onConnectionFailedListener;
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder mBuilder;
	private boolean mConnecting = false;
	private boolean mConnected = false;
	private boolean mFailNextConnect = false;

	private GoogleApiClient(Builder builder) {
		mBuilder = builder;
	}

	/** Makes the next connect to finish fail with a sign-in resolution. */
	public void failNextConnect() {
		mFailNextConnect = true;
	}

	/**
	 * Each call posts a new attempt even while connecting or connected. The real client ignores
	 * connect in those states.
	 */
	public void connect() {
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mConnecting = false;
				if (mFailNextConnect) {
					mFailNextConnect = false;
					Intent signIn = new Intent("com.google.android.gms.SIGN_IN");
					PendingIntent resolution = PendingIntent.getActivity(mBuilder.mContext, 0, signIn, PendingIntent.FLAG_IMMUTABLE);
					if (mBuilder.mOnConnectionFailedListener != null)
						mBuilder.mOnConnectionFailedListener.onConnectionFailed(new ConnectionResult(resolution));
				} else {
					mConnected = true;
					if (mBuilder.mConnectionCallbacks != null)
						mBuilder.mConnectionCallbacks.onConnected(null);
				}
			}
		});
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
