/*
 * Stand-in for the AdColony SDK: there is no ad server here, so it only keeps its configuration
 * and the availability listeners; no zone ever has an ad.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {

	private static String sAppId;
	private static final List<AdColonyAdAvailabilityListener> sAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();

	/**
	 * Ignores zones and options; listeners never notified.
	 */
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		sAppId = appId;
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		sAvailabilityListeners.add(listener);
	}
}
