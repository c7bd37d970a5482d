/*
 * Stand-in for Google+'s PlusOneButton: a plain "+1" button that keeps the URL and request code
 * that it is initialized with.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class PlusOneButton extends TextView {

	private String mUrl;
	private int mActivityRequestCode;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(211, 72, 54));
		setPadding(16, 8, 16, 8);
	}

	/**
	 * Only stores these; clicking does nothing, unlike Google+.
	 */
	public void initialize(String url, int activityRequestCode) {
		mUrl = url;
		mActivityRequestCode = activityRequestCode;
	}
}
