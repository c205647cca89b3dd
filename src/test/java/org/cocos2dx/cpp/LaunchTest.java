/*
 * Checks that a fresh launch registers the activity in both statics and that the banner and promo
 * pager appear only after the delayed setup.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;

public class LaunchTest extends AppTest {

	@Test
	public void launchAddsBannerAndMorePagerAfterThreeSeconds() throws Exception {
		AppActivity activity = launch();
		assertSame(activity, AISActivity.test1);
		assertSame(activity, Cocos2dxActivity.me);
		assertEquals(null, activity.banner);
		idleFor(3000);
		waitFor(() -> AISActivity.pager != null);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.banner.getLayoutParams();
		assertEquals(Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(View.VISIBLE, activity.banner.getVisibility());
		// Three pages, one for each promo image the dialog class makes.
		assertEquals(3, AISActivity.pager.getAdapter().getCount());
	}
}
