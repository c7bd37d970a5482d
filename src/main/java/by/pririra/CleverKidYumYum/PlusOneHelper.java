/*
 * Creates a +1 button and adds it to the activity's content as an extra view, pinned to the
 * bottom-right corner.
 */
package by.pririra.CleverKidYumYum;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.android.gms.plus.PlusOneButton;

public class PlusOneHelper {

	/**
	 * The +1 button, laid over the game's screen and hidden until showPlusOne.
	 */
	public static PlusOneButton getPlusOneButton(Activity activity) {
		PlusOneButton plusOneButton = new PlusOneButton(activity);
		plusOneButton.setVisibility(View.GONE);
		// addContentView needs the activity's content to be set up already.
		activity.addContentView(plusOneButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		return plusOneButton;
	}
}
