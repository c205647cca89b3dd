/*
 * Downloads videos from a local HTTP server and checks the progress dialog, the saved file, the
 * native success log and the failure paths. The server runs on a free loopback port, and LiveURL
 * points the app at it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gameiva.mytalkingcutebaby.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTest {

	HttpServer server;
	/**
	 * The 60000 random bytes use a fixed seed, so every run serves the same content.
	 */
	byte[] video = new byte[60000];

	@Before
	public void mediaHost() throws Exception {
		new Random(7).nextBytes(video);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/video/", exchange -> {
			// Only clip1.mp4 and clip2.mp4 exist here; any other name gets a 404 with no body.
			boolean known = exchange.getRequestURI().getPath().matches("/video/clip[12].mp4");
			exchange.sendResponseHeaders(known ? 200 : 404, known ? video.length : -1);
			if (known)
				exchange.getResponseBody().write(video);
			exchange.close();
		});
		// the network drops halfway
		server.createContext("/video/cut1.mp4", exchange -> {
			// A length of 0 means a chunked reply; throwing after 30000 bytes cuts the connection
			// mid-file. This context's longer path wins over /video/ for this one name.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(video, 0, 30000);
			exchange.getResponseBody().flush();
			throw new IOException("dropped");
		});
		server.start();
		AppActivity.LiveURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/video/";
		// With storage already granted, downloads start without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void stopHost() {
		server.stop(0);
	}

	void download(AppActivity activity, String name) throws Exception {
		// Each download is expected to replace the static task with a new DownloadFileFromURL,
		// checked at the end.
		AppActivity.DownloadFileFromURL task = AppActivity.downloadFileFromURL;
		AppActivity.downloadVideoFromURL(name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(() -> !dialog.isShowing());
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_Progress)).getText().toString());
		assertEquals(100, ((SeekBar) dialog.findViewById(R.id.seekBar)).getProgress());
		assertArrayEquals(video, Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
		assertTrue(nativeLog().endsWith("downloadVideoSuccess " + name + ";"));
		assertNotSame(task, AppActivity.downloadFileFromURL);
	}

	@Test
	public void twoVideosDownloadInARow() throws Exception {
		AppActivity activity = launch();
		download(activity, "clip1.mp4");
		download(activity, "clip2.mp4");
		// clip1.mp4 and clip2.mp4 exist, so a count of 2 passes; a count of 3 needs the third clip
		// too and fails.
		assertTrue(AppActivity.checkVideosAvailable("clip", ".mp4", 2));
		assertFalse(AppActivity.checkVideosAvailable("clip", ".mp4", 3));
	}

	@Test
	public void missingVideoOrNoNetworkGivesNoDownload() throws Exception {
		AppActivity activity = launch();
		AppActivity.downloadVideoFromURL("Twinkle_Twinkle_mout.mp4");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog message for this file name is expected to read "Downloading Twinkle Twinkle".
		assertEquals("Downloading Twinkle Twinkle", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		waitFor(() -> !dialog.isShowing());
		AppActivity.downloadVideoFromURL("cut1.mp4");
		Dialog cut = ShadowDialog.getLatestDialog();
		waitFor(() -> !cut.isShowing());
		assertFalse(nativeLog().contains("downloadVideoSuccess"));
		assertFalse(new File(activity.getFilesDir(), "Twinkle_Twinkle_mout.mp4").exists());
		// The partial file from the cut transfer must not count as an available video.
		assertFalse(AppActivity.checkVideosAvailable("cut", ".mp4", 1));
		// A good download must still work after the two failures.
		download(activity, "clip1.mp4");

		ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no mobile or Wi-Fi network info, isInternetConnected is false, so the download is
		// refused with a toast and the progress dialog is not shown.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(AppActivity.isInternetConnected());
		AppActivity.downloadVideoFromURL("clip2.mp4");
		assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppActivity.showDialog();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
