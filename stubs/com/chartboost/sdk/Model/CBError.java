/*
 * Stand-in for the Chartboost SDK's CBError: the reason an impression failed to load.
 */
package com.chartboost.sdk.Model;

public class CBError {

	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
