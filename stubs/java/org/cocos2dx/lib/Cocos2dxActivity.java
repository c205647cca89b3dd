// Stand-in for the cocos2d-x engine's activity: the engine (GL view, renderer, sound) is not rebuilt;
// a plain placeholder view stands where the game's GL view would be.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	public static Cocos2dxActivity me;
	static boolean removeAdsOwned;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		View glView = new View(this);
		glView.setBackgroundColor(Color.rgb(40, 90, 160));
		setContentView(glView);
		Log.i("Cocos2dxActivity", "placeholder game view");
	}

	public static Context getContext() {
		return me;
	}

	public static boolean checkAd() {
		return removeAdsOwned;
	}
}
