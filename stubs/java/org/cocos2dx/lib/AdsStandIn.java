// Stand-in for the AdMob and InMobi banner and interstitial ads and for Play billing,
// which are not rebuilt: a plain "Ad" banner view, a plain interstitial dialog naming its
// unit id, and billing that answers unpaid (only a test may set paid).
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdsStandIn {

	public static boolean paid = false;

	static boolean isRemoveAdsOwned(String key) {
		Log.i("Billing", "connected, remove ads owned: " + paid);
		return paid;
	}

	static TextView banner(Activity activity, String unitId) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.YELLOW);
		banner.setMinimumHeight(100);
		banner.setMinimumWidth(600);
		Log.i("Ads", "banner " + unitId);
		return banner;
	}

	static void showInterstitial(Activity activity, String unitId) {
		Log.i("Ads", "interstitial " + unitId);
		new AlertDialog.Builder(activity).setTitle("Ad")
				.setMessage("Interstitial " + unitId)
				.setPositiveButton("Close", null).show();
	}
}
