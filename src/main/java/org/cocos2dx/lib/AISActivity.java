/*
 * Adds the game's Android-side ads and menus on top of Cocos2dxActivity. These are a banner,
 * interstitials, an auto-scrolling promo pager, an exit dialog and a language setting. Most entry
 * points post their view work to the UI thread and return the shared activity me. State lives in
 * static fields that outlast any one activity instance, so a relaunch in the same process sees the
 * values left by the last one.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aispermission.PermissionUtils;

public class AISActivity extends Cocos2dxActivity {

	public static AISActivity test1;
	public static String myStore;
	public static boolean isSuppoertedAllLanguages;
	public static boolean shouldShowAlert = false;
	public static boolean shouldShow = true;
	public static boolean isFromMoreButton;
	public static boolean isMainScreen;
	public static RelativeLayout moreLayout;
	public static ViewPager pager;
	public static int hGravity, vGravity;

	/**
	 * Fires every 4 seconds and restarts itself from onFinish, moving the pager one page and
	 * wrapping: with 3 pages, page 2 goes to 0.
	 */
	public static CountDownTimer myTimer = new CountDownTimer(4000, 4000) {
		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {
			if (pager != null && pager.getAdapter() != null) {
				pager.setCurrentItem((pager.getCurrentItem() + 1)
						% pager.getAdapter().getCount());
			}
			start();
		}
	};

	public View banner;
	String interstitialId, inmobiInterstitialId;

	public void setupPlayInApp(String key) {
		// The result is stored in the inherited removeAdsOwned field.
		removeAdsOwned = AdsStandIn.isRemoveAdsOwned(key);
	}

	public void setInterstitialId(String id) {
		interstitialId = id;
	}

	public void setInmobiInterstitialId(String id) {
		inmobiInterstitialId = id;
	}

	public Cocos2dxActivity showAdDialogG(final boolean inmobi) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The unit id is read when the runnable runs on the UI thread, so a setter call
				// made before that still takes effect.
				AdsStandIn.showInterstitial(AISActivity.this,
						inmobi ? inmobiInterstitialId : interstitialId);
			}
		});
		return me;
	}

	public void setupAdmob(int gravity, String id) {
		// When checkAd() is true, no banner is made and banner stays null, which changeBanner
		// checks for.
		if (checkAd())
			return;
		banner = AdsStandIn.banner(this, id);
		// CENTER_HORIZONTAL is always added, so only the vertical part of gravity comes from the
		// caller.
		addContentView(banner, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity
						| Gravity.CENTER_HORIZONTAL));
	}

	/**
	 * A negative visibility keeps the current visibility, and a gravity of 0 keeps the current
	 * gravity. For example, adup passes -1 and TOP, which changes only the gravity, to TOP with
	 * CENTER_HORIZONTAL.
	 */
	void changeBanner(final int visibility, final int gravity) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (banner == null)
					return;
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner
						.getLayoutParams();
				if (gravity != 0)
					lp.gravity = gravity | Gravity.CENTER_HORIZONTAL;
				if (visibility >= 0)
					banner.setVisibility(visibility);
				// Setting the layout params again makes the view apply the changed gravity.
				banner.setLayoutParams(lp);
			}
		});
	}

	public void adhide() {
		changeBanner(View.GONE, 0);
	}

	public void adshow() {
		changeBanner(View.VISIBLE, 0);
	}

	public void adup() {
		changeBanner(-1, Gravity.TOP);
	}

	public void addown() {
		changeBanner(-1, Gravity.BOTTOM);
	}

	public void setMoreGravity(int v, int h) {
		// These values are only stored here for other code to read.
		vGravity = v;
		hGravity = h;
	}

	static Cocos2dxActivity setMoreVisible(final boolean visible) {
		// shouldShow changes at once, while the pager's visibility changes later on the UI thread.
		// INVISIBLE keeps the pager's space in the layout.
		shouldShow = visible;
		me.runOnUiThread(new Runnable() {
			public void run() {
				if (pager != null)
					pager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		});
		return me;
	}

	public static Cocos2dxActivity showMoreG() {
		return setMoreVisible(true);
	}

	public static Cocos2dxActivity hideMoreG() {
		return setMoreVisible(false);
	}

	public static Cocos2dxActivity mainScreenTrueG() {
		isMainScreen = true;
		return me;
	}

	public static Cocos2dxActivity mainScreenFalseG() {
		isMainScreen = false;
		return me;
	}

	public static Cocos2dxActivity onKeyDownG() {
		// Off the main screen the key does nothing. On it, the dialog's Yes button finishes me and
		// No just closes the dialog.
		if (isMainScreen) {
			me.runOnUiThread(new Runnable() {
				public void run() {
					new AlertDialog.Builder(me).setTitle("Exit")
							.setMessage("Do you want to exit?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									me.finish();
								}
							}).setNegativeButton("No", null).show();
				}
			});
		}
		return me;
	}

	public static void call_multilangG(String lang) {
		Log.e("call_multilang", lang + " : " + isSuppoertedAllLanguages);
		// The language is kept in the AISMultiLanguage singleton and changes which rationale text
		// it returns later.
		if (isSuppoertedAllLanguages)
			AISMultiLanguage.getInstance(me).language = lang;
	}

	public void scaleUpView() {
		// Grows the pager to 120% about its centre over 300 ms. With no fill-after, the view
		// returns to its normal size when the animation ends.
		ScaleAnimation scale = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		if (pager != null)
			pager.startAnimation(scale);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Required for PermissionUtils listeners to ever hear an answer.
		PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
	}
}
