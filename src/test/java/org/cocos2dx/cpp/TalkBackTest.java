/*
 * Drives the talk-back loop with a fake microphone. Loud input starts a recording, quiet ends it,
 * and the changed WAV file is played back before listening resumes. Other tests cover a denied
 * microphone, pause and resume, and volume mute.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class TalkBackTest extends AppTest {

	// the microphone: a 440 Hz tone of this peak, delivered in real time; a click is one loud read
	static volatile int level, click;

	@Before
	public void microphone() {
		level = click = 0;
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
				// When click is positive, one read uses a peak of 12000 and counts click down;
				// otherwise the read uses level. The sine phase restarts on every read.
				int peak = click-- > 0 ? 12000 : level;
				for (int i = 0; i < size; i++)
					a[offset + i] = (short) (peak * Math.sin(i * 2 * Math.PI * 440 / 44100));
				try {
					// Sleeps as long as the samples would last in real time, so 1024 samples take
					// about 23 ms.
					Thread.sleep(size * 1000L / 44100);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
	}

	AppActivity launchWithMicrophone() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		AppActivity activity = launch();
		AppActivity.askpermission();
		assertTrue(AppActivity.micPermissionGranted);
		return activity;
	}

	@Test
	public void speechIsRecordedChangedAndPlayedBack() throws Exception {
		AppActivity activity = launchWithMicrophone();
		File recorded = new File(activity.getFilesDir(), "test.wav");
		File changed = new File(activity.getFilesDir(), "audioPlayTest.WAV");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(changed.getPath()),
				new ShadowMediaPlayer.MediaInfo(400, 0));
		level = 12000;
		AppActivity.startListening();
		// Real sleeps let the recorder thread read audio; the idles then let the main looper act
		// on it.
		Thread.sleep(150);
		idleFor(100);
		assertTrue(AppActivity.recordestarted);
		Thread.sleep(400);
		idleFor(100);
		level = 0;
		Thread.sleep(300);
		idleFor(1500);
		assertFalse(AppActivity.recordestarted);
		waitFor(() -> AppActivity.mediaPlayer != null);

		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(recorded.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// The header's offset 4 must hold the file size minus 8, and offset 40 the data size, the
		// file size minus the 44 header bytes.
		assertEquals(wav.capacity() - 8, wav.getInt(4));
		assertEquals(wav.capacity() - 44, wav.getInt(40));
		assertEquals(44100, wav.getInt(24));
		int peak = 0;
		for (int i = 44; i < wav.capacity(); i += 2)
			peak = Math.max(peak, Math.abs(wav.getShort(i)));
		// A 440 Hz sine sampled at 44100 Hz comes close to its 12000 peak.
		assertTrue(peak > 11000);
		// The changed file must hold audio and be shorter than the recording.
		assertTrue(changed.length() > 44 && changed.length() < recorded.length());
		assertEquals(DataSource.toDataSource(changed.getPath()), shadowOf(AppActivity.mediaPlayer).getDataSource());

		shadowOf(AppActivity.mediaPlayer).invokePreparedListener();
		assertTrue(AppActivity.mediaPlayer.isPlaying());
		idleFor(500);
		// When playback completes, the player is cleared and listening starts again.
		assertNull(AppActivity.mediaPlayer);
		assertTrue(AppActivity.listening);
		assertNotNull(AppActivity.soundMeter);
		// The native events must arrive in this order and only once each.
		assertEquals("TalkingEventStartTalking;TalkingEventEndTalking;TalkingEventPlayTalking;TalkingEventPlayEndedTalking;",
				nativeLog());

		// a click starts a second recording; the quiet after it ends the recording
		click = 1;
		Thread.sleep(150);
		idleFor(100);
		assertTrue(AppActivity.recordestarted);
		Thread.sleep(300);
		idleFor(1500);
		assertFalse(AppActivity.recordestarted);
		waitFor(() -> AppActivity.mediaPlayer != null);
	}

	@Test
	public void deniedMicrophoneKeepsListeningOff() {
		AppActivity activity = launch();
		AppActivity.askpermission();
		// Request code 5 is the one PermissionUtils maps to RECORD_AUDIO.
		assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
		// The denial goes through the activity to PermissionUtils and then to AppActivity's
		// listener.
		activity.onRequestPermissionsResult(5, new String[] { Manifest.permission.RECORD_AUDIO },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(AppActivity.micPermissionGranted);
		AppActivity.startListening();
		assertFalse(AppActivity.listening);
		assertNull(AppActivity.soundMeter);
	}

	@Test
	public void pauseStopsListeningAndResumeRestoresIt() throws Exception {
		launchWithMicrophone();
		AppActivity.startListening();
		level = 12000;
		Thread.sleep(150);
		idleFor(100);
		assertTrue(AppActivity.recordestarted);
		// Pausing in the middle of a recording must stop listening and drop the sound meter;
		// resuming must bring both back.
		controller.pause();
		assertFalse(AppActivity.listening);
		assertNull(AppActivity.soundMeter);
		controller.resume();
		assertTrue(AppActivity.listening);
		assertNotNull(AppActivity.soundMeter);
		controller.pause();
		assertFalse(AppActivity.listening);
	}

	@Test
	public void muteAndUnmuteSetTheMusicVolume() {
		launch();
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		AppActivity.stopSound();
		// stopSound sets the music stream to 0, and startSound sets it to its maximum.
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		AppActivity.startSound();
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
