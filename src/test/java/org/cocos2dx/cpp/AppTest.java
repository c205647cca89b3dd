package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.AISActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Launches AppActivity from the manifest, as Android does; the game's statics live across tests.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	ActivityController<AppActivity> controller;

	AppActivity launch() {
		AISActivity.pager = null;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		return controller.get();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// background work runs on real threads; its results come back through the main looper
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idleFor(0);
		}
		assertTrue(done.getAsBoolean());
	}

	static String nativeLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp"))
			log.append(item.msg).append(';');
		return log.toString();
	}

	// as when the process ends
	@After
	public void stopGame() {
		AppActivity.stopListnening();
		AppActivity.micPermissionGranted = false;
	}
}
