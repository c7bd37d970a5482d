/*
 * Stand-in for the Chartboost SDK: there is no ad server here. Caching a location holds a blank
 * ad for it, show puts that ad on the activity's screen, and closeImpression or the back key takes
 * it off and tells the delegate. A test's own call may make the next loads fail.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

	private static final String INTERSTITIAL = "interstitial";
	private static final String REWARDED_VIDEO = "rewarded video";
	private static final String MORE_APPS = "more apps";

	private static Activity sActivity;
	private static ChartboostDelegate sDelegate;
	private static final Set<String> sCached = new HashSet<String>();
	private static boolean sLoadsFail = false;
	private static View sShownView;
	private static String sShownKind;
	private static String sShownLocation;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		sActivity = activity;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	/** Makes every later load fail, or succeed again. */
	public static void setLoadsFail(boolean loadsFail) {
		sLoadsFail = loadsFail;
	}

	public static void onCreate(Activity activity) {
		sActivity = activity;
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		if (sActivity == activity) {
			sActivity = null;
			sShownView = null;
			sCached.clear();
		}
	}

	/** Closes an open ad and returns true, or returns false when none is open. */
	public static boolean onBackPressed() {
		if (sShownView == null) return false;
		closeImpression();
		return true;
	}

	public static void cacheInterstitial(String location) {
		if (sDelegate != null && !sDelegate.shouldRequestInterstitial(location)) return;
		if (cache(INTERSTITIAL, location)) {
			if (sDelegate != null) sDelegate.didCacheInterstitial(location);
		} else if (sDelegate != null) {
			sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static boolean hasInterstitial(String location) {
		return sCached.contains(INTERSTITIAL + location);
	}

	public static void showInterstitial(String location) {
		if (sDelegate != null && !sDelegate.shouldDisplayInterstitial(location)) return;
		show(INTERSTITIAL, location);
	}

	/**
	 * Unlike the SDK, which reports rewarded-video and more-apps loads to its delegate, these two
	 * cache calls tell the delegate nothing, even when the load fails.
	 */
	public static void cacheRewardedVideo(String location) {
		cache(REWARDED_VIDEO, location);
	}

	public static boolean hasRewardedVideo(String location) {
		return sCached.contains(REWARDED_VIDEO + location);
	}

	public static void showRewardedVideo(String location) {
		show(REWARDED_VIDEO, location);
	}

	public static void cacheMoreApps(String location) {
		cache(MORE_APPS, location);
	}

	public static boolean hasMoreApps(String location) {
		return sCached.contains(MORE_APPS + location);
	}

	public static void showMoreApps(String location) {
		show(MORE_APPS, location);
	}

	public static boolean isAnyViewVisible() {
		return sShownView != null;
	}

	public static void closeImpression() {
		if (sShownView == null) return;
		((ViewGroup) sShownView.getParent()).removeView(sShownView);
		sShownView = null;
		if (sDelegate == null) return;
		if (INTERSTITIAL.equals(sShownKind)) {
			sDelegate.didDismissInterstitial(sShownLocation);
			sDelegate.didCloseInterstitial(sShownLocation);
		} else if (REWARDED_VIDEO.equals(sShownKind)) {
			sDelegate.didCloseRewardedVideo(sShownLocation);
		} else {
			sDelegate.didCloseMoreApps(sShownLocation);
		}
	}

	private static boolean cache(String kind, String location) {
		if (sLoadsFail) return false;
		sCached.add(kind + location);
		return true;
	}

	/**
	 * The SDK tells the delegate when an ad is displayed; this stub's show calls no delegate
	 * method, and only closeImpression reports back.
	 */
	private static void show(String kind, String location) {
		if (sActivity == null || sShownView != null || !sCached.remove(kind + location)) return;
		sShownView = new View(sActivity);
		sShownView.setBackgroundColor(Color.WHITE);
		sShownKind = kind;
		sShownLocation = location;
		sActivity.addContentView(sShownView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
