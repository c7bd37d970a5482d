/*
 * Stand-in for Google Mobile Ads' AdView: there is no ad server here, so a load fills the banner
 * with a blank placeholder and tells the listener; a test's own call may make the next load fail.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private AdListener mAdListener;
	private boolean mPaused = false;
	private int mNextLoadError = -1;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.getWidth() * density));
		setMinimumHeight((int) (adSize.getHeight() * density));
	}

	/**
	 * No ad unit id is kept, so loadAd works without one, where the SDK throws.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		final int error = mNextLoadError;
		mNextLoadError = -1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener == null) return;
				if (error >= 0) {
					mAdListener.onAdFailedToLoad(error);
				} else {
					setBackgroundColor(Color.LTGRAY);
					mAdListener.onAdLoaded();
				}
			}
		});
	}

	/** Makes the next load fail with the given error code. */
	public void failNextLoad(int errorCode) {
		mNextLoadError = errorCode;
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public void destroy() {
		mAdListener = null;
		setBackground(null);
	}
}
