/*
 * Stand-in for the AdColony SDK's AdColonyAd: an ad as its listener sees it.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
}
