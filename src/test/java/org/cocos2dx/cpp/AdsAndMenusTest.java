/*
 * Checks the banner, interstitial, promo pager, exit dialog, language and message box behaviour of
 * a launched AppActivity. The tests read Robolectric's latest alert dialog, so each assertion sees
 * the most recent dialog shown.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AdsStandIn;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdsAndMenusTest extends AppTest {

	/**
	 * The promo pager is built after a delay and off the main thread, so the helper idles 3
	 * seconds and then polls until it exists.
	 */
	AppActivity launchAndWaitForAds() throws Exception {
		AppActivity activity = launch();
		idleFor(3000);
		waitFor(() -> AISActivity.pager != null);
		return activity;
	}

	static CharSequence latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	static CharSequence latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void bannerHidesShowsAndMoves() throws Exception {
		AppActivity ad = launchAndWaitForAds();
		assertSame(ad, AppActivity.getAd());
		ad.adhide();
		assertEquals(View.GONE, ad.banner.getVisibility());
		ad.adshow();
		assertEquals(View.VISIBLE, ad.banner.getVisibility());
		ad.adup();
		// The banner's gravity always includes CENTER_HORIZONTAL, so only the vertical bits are
		// compared.
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) ad.banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
		ad.addown();
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ad.banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
	}

	@Test
	public void interstitialNamesTheAdMobUnit() {
		launch();
		AppActivity.getAd().showAdDialog();
		// showAdDialog is expected to use the non-InMobi unit id.
		assertEquals("Interstitial admob_interstitial_unit", latestMessage());
	}

	@Test
	public void paidRemoveAdsShowsNoBannerAndNoMainPromo() throws Exception {
		// paid makes AdsStandIn report remove-ads as owned, so no banner and no main promo appear
		// even with shouldShowAlert set.
		AdsStandIn.paid = true;
		AISActivity.shouldShowAlert = true;
		try {
			AppActivity activity = launchAndWaitForAds();
			assertNull(activity.banner);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			// Statics survive between tests, so paid must be reset even when an assertion fails.
			AdsStandIn.paid = false;
		}
	}

	@Test
	public void morePagerPagesShowsAdsAndHides() throws Exception {
		AISActivity.shouldShowAlert = false;
		launchAndWaitForAds();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Gravity.TOP | Gravity.RIGHT, AISActivity.moreLayout.getGravity());
		assertEquals(0, AISActivity.pager.getCurrentItem());
		// One 4-second myTimer cycle moves the pager from page 0 to page 1.
		idleFor(4000);
		assertEquals(1, AISActivity.pager.getCurrentItem());
		long now = SystemClock.uptimeMillis();
		// A touch-down on the pager is expected to open the "More games" promo and set
		// isFromMoreButton.
		AISActivity.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals("More games", latestTitle());
		assertTrue(AISActivity.isFromMoreButton);
		AppActivity.hideMore();
		assertEquals(View.INVISIBLE, AISActivity.pager.getVisibility());
		AppActivity.showMore();
		assertEquals(View.VISIBLE, AISActivity.pager.getVisibility());

		// The second launch keeps the statics left by the first and is expected to show the main
		// promo.
		launchAndWaitForAds();
		assertEquals("Main promo", latestTitle());
	}

	@Test
	public void backKeyAsksToExitOnlyOnTheMainScreen() {
		AppActivity activity = launch();
		// Here getInstance is expected to run the back-key check: off the main screen no dialog
		// appears.
		AppActivity.mainScreenFalse();
		AppActivity.getInstance();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppActivity.mainScreenTrue();
		AppActivity.getInstance();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the looper run work posted by the click before checking that the activity is
		// finishing.
		idleFor(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void languageChangesThePermissionRationale() {
		launch();
		// With a rationale due, PermissionUtils shows its dialog, whose message is the text under
		// test.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
		AppActivity.call_multilang("fr");
		AppActivity.askpermission();
		assertTrue(latestMessage().toString().startsWith("Veuillez autoriser"));
		// An unknown code falls back to the English message.
		AppActivity.call_multilang("xx");
		AppActivity.askpermission();
		assertTrue(latestMessage().toString().startsWith("Please allow"));
	}

	@Test
	public void messageBoxSaysComingSoon() {
		launch();
		AppActivity.ShowMesssagebox();
		assertEquals("Coming soon", latestTitle());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
