/*
 * Builds a banner-size ad view for a given ad unit and an empty ad request to load into it. The
 * caller supplies the gravity and adds the view to its layout.
 */
package by.pririra.CleverKidYumYum;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobHelper {

	static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

	/**
	 * A banner-size AdView, laid out with the given gravity.
	 */
	public static AdView getAdBanner(Activity activity, int gravity) {
		AdView adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		// These are FrameLayout parameters, so the gravity takes effect only when the view's
		// parent is a FrameLayout.
		adView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
		return adView;
	}

	public static AdRequest getAdRequest() {
		return new AdRequest.Builder().build();
	}
}
