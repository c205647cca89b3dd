/*
 * Returns the display's current width and height in pixels, as a two-element array with width
 * first.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.DisplayMetrics;

public class AISCommon {

	Context context;

	public AISCommon(Context context) {
		this.context = context;
	}

	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
