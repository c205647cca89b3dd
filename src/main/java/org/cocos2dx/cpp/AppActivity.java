/*
 * Runs a talk-back loop and downloads videos for a native game layer. A sound meter is polled
 * until the level rises, then a WAV recording is polled until it goes quiet. The clip is then
 * pitch- and tempo-shifted with SoundTouch and played back, after which listening starts again.
 * Native callbacks report each stage, and the steps hand off through static flags, handlers and
 * the recorder, meter and player fields. A single-use AsyncTask, replaced after each run,
 * downloads named videos with a progress dialog, and a background task builds the promo pager and
 * ads.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ais.constants.Config;
import com.ais.constants.Constants;
import com.aispermission.PermissionUtils;
import com.gameimax.dialog.AISNewDialog2;
import com.gameimax.dialog.MorePagerAdapter2;
import com.gameiva.mytalkingcutebaby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.surina.soundtouch.SoundTouch;

import org.cocos2dx.lib.AISActivity;
import org.cocos2dx.lib.AISCommon;
import org.cocos2dx.lib.AISGeneral;
import org.cocos2dx.lib.AISMultiLanguage;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends AISActivity {

	/**
	 * The WAV recorder while a recording runs; startRecord sets it, and stopRecRunnable or
	 * stopListnening releases it and sets it back to null.
	 */
	private static WavAudioRecorder mRecorder;
	private static File saveDirectory;
	/**
	 * A recording sample must exceed this amplitude to push back the scheduled stop;
	 * initializeApplicationConstants lowers it to 2850.
	 */
	private static int mThreshold = 2900;
	private final static int DELAY = 100;
	/**
	 * Runs the startRecordRunnable polling loop during a recording.
	 */
	private static Handler mHandler = new Handler();

	/**
	 * Runs the getamp polling loop before a recording starts.
	 */
	static Handler handler = new Handler();
	/**
	 * True while the sound-meter stage is armed; startListening does nothing while it is true.
	 */
	public static boolean listening = false;

	public static MediaPlayer mediaPlayer;
	public static SoundMeter soundMeter;
	/**
	 * recordestarted keeps the recording poll going and stops the meter poll from re-posting;
	 * micPermissionGranted comes from askpermission's callback and gates startListening and
	 * stopListnening.
	 */
	public static boolean recordestarted, micPermissionGranted;
	public static boolean talking;

	/**
	 * Holds the pending stopRecRunnable; null means no stop is scheduled yet, and startRecord
	 * resets it to null.
	 */
	static Handler stopRecording;

	/**
	 * DownloadFileFromURL uses LiveURL as the base unless the store check in doInBackground
	 * returns true, in which case it uses LocalURL.
	 */
	static String LiveURL = "http://www.media-host.example/images/Video/TalkingGame/";
	static String LocalURL = "http://192.168.10.11:8989/images/VideoAndAudio/TalkingGame/";

	static {
		// Loads the native library that backs the native methods below, once when the class is
		// initialised.
		System.loadLibrary("cocos2dcpp");
	}

	// Polls the recorder amplitude and postpones the stop while sound continues
	public static Runnable startRecordRunnable = new Runnable() {
		public void run() {
			if (mRecorder != null) {
				double ratio = mRecorder.getAmplitude();
				Log.e("getAmplitude", "getAmplitude From Recorder" + ratio);
				// The first poll after startRecord schedules the stop 1300 ms ahead; later polls
				// reschedule it only on a loud sample. For example, loud samples at 0, 500 and 900
				// ms followed by quiet stop the recording at about 2200 ms.
				if (stopRecording == null) {
					stopRecording = new Handler();
					stopRecording.postDelayed(stopRecRunnable, 1300);
				} else if (ratio > mThreshold) {
					// The old callback is removed before re-posting, so only one stop is ever
					// pending.
					stopRecording.removeCallbacks(stopRecRunnable);
					stopRecording = new Handler();
					stopRecording.postDelayed(stopRecRunnable, 1300);
				}

				// Re-posts every DELAY (100 ms) until stopRecRunnable clears recordestarted.
				if (recordestarted) {
					mHandler.postDelayed(startRecordRunnable, DELAY);
				}

			}
		}
	};

	/**
	 * Running byte count for downloadFile; it is static so the progress runnable posted to the UI
	 * thread can read it.
	 */
	static int total = 0;

	public static native void TalkingEventStartTalking();

	public static native void TalkingEventEndTalking();

	private static native void downloadVideoSuccess(String name);

	public static native void TalkingEventPlayTalking();

	public static native void TalkingEventPlayEndedTalking();

	/**
	 * Polls the sound meter every 100 ms while listening. The first reading above 2.0 stops and
	 * drops the meter and starts the WAV recording, and setting recordestarted ends this loop.
	 */
	public static Runnable getamp = new Runnable() {

		@Override
		public void run() {
			if (soundMeter != null && listening) {
				double amp = soundMeter.getAmplitude();
				Log.i("getAmplitude", "getAmplitude From Sound Meter" + amp);
				if (amp > 2.0) {
					Log.e("Recording Started", "getAmplitude Recorde :" + amp);
					// A failure to stop the meter is only logged, and the meter is dropped either
					// way.
					try {
						soundMeter.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
					soundMeter = null;

					startRecord();
					recordestarted = true;
				}
				if (!recordestarted) {
					handler.postDelayed(getamp, DELAY);
				}
			}
		}

	};

	/**
	 * Content length for downloadFile; it is set to 1 before each connection.
	 */
	static int lengthOfFile;
	/**
	 * Ends a recording. It clears recordestarted so the poll stops, releases the recorder, tells
	 * the native side talking ended, then has ProcessAudio shift and play the clip.
	 */
	public static Runnable stopRecRunnable = new Runnable() {
		public void run() {
			recordestarted = false;

			mRecorder.release();
			TalkingEventEndTalking();
			mRecorder = null;

			new ProcessAudio().execute();
		}
	};

	/**
	 * Asks for permission code 9 with the storage rationale. On a grant it checks connectivity on
	 * the UI thread and shows a toast when offline. Otherwise it stores the name in nameOfVideo,
	 * which onPreExecute reads for the dialog text, and runs the shared task.
	 */
	public static void downloadVideoFromURL(final String name) {
		PermissionUtils.requestPermission(me, 9, AISMultiLanguage
				.getInstance(me).getStorageRationaleMessage(),
				new PermissionUtils.OnRequestedPermissionListener() {

					@Override
					public void onPermissionResult(int aisPermission,
							boolean isPermissionGranted) {
						if (aisPermission == 9 && isPermissionGranted) {
							Log.e("Video URL", "-->" + name);

							me.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (!isInternetConnected()) {
										me.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												Toast.makeText(
														me,
														"Check Your Internet Connection",
														Toast.LENGTH_SHORT)
														.show();

											}
										});
									} else {
										nameOfVideo = name;
										downloadFileFromURL
												.execute(new String[] { name });
									}
								}
							});

						}
					}
				});

	}

	/**
	 * An AsyncTask can be executed only once, so onPostExecute and both onCancelled overloads
	 * replace this with a fresh instance.
	 */
	public static DownloadFileFromURL downloadFileFromURL;

	/**
	 * Pixel size used to size the promo pager; the two entries of getScreenSizeInPixels are read
	 * in swapped order depending on orientation.
	 */
	int screenHeight;
	int screenWidth;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// test1 is assigned first because the code below reads it.
		AppActivity.test1 = this;
		if (test1.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenHeight = new AISCommon(test1).getScreenSizeInPixels()[0];
			screenWidth = new AISCommon(test1).getScreenSizeInPixels()[1];
		} else {
			screenHeight = new AISCommon(test1).getScreenSizeInPixels()[1];
			screenWidth = new AISCommon(test1).getScreenSizeInPixels()[0];
		}
		// Has no effect unless micPermissionGranted is already true.
		startListening();
		myStore = Constants.STORE;
		Config.init();
		isSuppoertedAllLanguages = true;
		super.onCreate(savedInstanceState);
		setupPlayInApp(getString(R.string.base64_encoded_key));
		setInterstitialId(getString(R.string.intersttial_id));
		setInmobiInterstitialId(getString(R.string.inmobi_interstitial_id));
		setMoreGravity(Gravity.TOP, 5);

		downloadFileFromURL = new DownloadFileFromURL();

		// For any store value other than "7", the promo task and the banner are set up 3000 ms
		// after creation.
		if (!myStore.equalsIgnoreCase("7")) {

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new AISDialogTask().execute(myStore);
					setupAdmob(Gravity.BOTTOM,
							AppActivity.this.getString(R.string.admob_id));

				}
			}, 3000);
		}

		// startRecord writes the recording to editSourceFile and process writes the shifted copy
		// to editOutputFile, so both paths must be set before the first recording.
		editSourceFile = getFilesDir() + "/test.wav";
		editOutputFile = getFilesDir() + "/audioPlayTest.WAV";

	}

	/**
	 * Sets the music stream volume to 0 with no UI flags; startSound sets it to the stream
	 * maximum.
	 */
	public static AppActivity stopSound() {
		AudioManager am = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

		return (AppActivity) me;
	}

	public static AppActivity startSound() {
		AudioManager am = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);

		am.setStreamVolume(AudioManager.STREAM_MUSIC,
				am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		return (AppActivity) me;

	}

	/**
	 * Requests permission code 5 on the UI thread and stores the result in micPermissionGranted,
	 * which startListening checks.
	 */
	public static AppActivity askpermission() {

		me.runOnUiThread(new Runnable() {

			public void run() {
				PermissionUtils.requestPermission(test1, 5,
						AISMultiLanguage.getInstance(test1)
								.getStorageRationaleMessage(),
						new PermissionUtils.OnRequestedPermissionListener() {

							@Override
							public void onPermissionResult(int aisPermission,
									boolean isPermissionGranted) {

								micPermissionGranted = isPermissionGranted;
								Log.e("isPermissionGranted",
										"isPermissionGranted : "
												+ isPermissionGranted);
							}
						});
			}
		});

		return (AppActivity) me;

	}

	/**
	 * With permission and while not already listening, it starts a new SoundMeter, clears
	 * recordestarted and arms getamp after 100 ms. If starting fails, the error is logged and
	 * listening stays false, so a later call can retry.
	 */
	public static AppActivity startListening() {
		Log.e("Record", "Recorde Start Listening Sound meter : "
				+ micPermissionGranted + " : " + listening);
		if (micPermissionGranted) {

			if (mediaPlayer != null) {
				mediaPlayer = null;
			}
			try {
				Log.e("Recorde", "Recorde Start Listening Sound meter 1");
				if (!listening) {
					soundMeter = new SoundMeter();

					soundMeter.start();
					recordestarted = false;
					listening = true;
					handler.postDelayed(getamp, DELAY);
				}

			} catch (Exception e) {
				Log.e("REcorde", "Recorde Start Listening Exception");
				e.printStackTrace();
			}

		}
		return (AppActivity) me;
	}

	/**
	 * Cancels all three pending runnables and releases the recorder, meter and player. Because
	 * listening is cleared first, a second call does nothing.
	 */
	public static AppActivity stopListnening() {
		Log.e("Recorde", "Recorde stopListnening : " + micPermissionGranted);
		if (micPermissionGranted) {

			if (listening) {

				listening = false;
				if (mHandler != null) {
					mHandler.removeCallbacks(startRecordRunnable);
				}
				if (stopRecording != null) {
					stopRecording.removeCallbacks(stopRecRunnable);
				}
				if (handler != null) {
					handler.removeCallbacks(getamp);
				}
				if (mRecorder != null) {
					mRecorder.release();
					mRecorder = null;
				}
				if (soundMeter != null) {
					try {
						soundMeter.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
					soundMeter = null;
				}
				if (mediaPlayer != null) {
					releaseMediaplayer();
				}
			}

		}
		return (AppActivity) me;
	}

	/**
	 * Shows an alert on the UI thread; its OK button has an empty handler.
	 */
	public static void ShowMesssagebox() {
		Log.e("message ", "message");
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(me);
				builder.setTitle("Coming soon");
				builder.setMessage("asdhlhalsd");
				builder.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}
		});
	}

	/**
	 * Delegates to the superclass helpers and casts the result, like the static wrappers below.
	 */
	public AppActivity showAdDialog() {
		return (AppActivity) super.showAdDialogG(false);
	}

	public static AppActivity showMore() {
		return (AppActivity) AppActivity.showMoreG();
	}

	public static AppActivity mainScreenTrue() {
		return (AppActivity) mainScreenTrueG();
	}

	public static AppActivity mainScreenFalse() {
		return (AppActivity) mainScreenFalseG();
	}

	@Override
	public void adhide() {
		super.adhide();

	}

	@Override
	public void adshow() {
		super.adshow();
	}

	@Override
	public void adup() {
		super.adup();
	}

	@Override
	public void addown() {
		super.addown();
	}

	/**
	 * Runs the dialog setup off the UI thread, then shows the main ad and builds the "more" pager
	 * on the UI thread.
	 */
	public class AISDialogTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			AISNewDialog2.setupDialog(test1, test1.getPackageName(), params[0]);
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// When shouldShowAlert is false this run only sets it, so the main ad is skipped this
			// time.
			if (shouldShowAlert) {
				if (!Cocos2dxActivity.checkAd()) {

					if (AISNewDialog2.getMainStatus()) {

						me.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AISNewDialog2.showMainAd();
								scaleUpView();
							}
						});

					}
				}
			} else
				shouldShowAlert = true;

			// With no images there is nothing to size, and this check also keeps get(0) off an
			// empty list.
			if (AISNewDialog2.moreImagesList == null
					|| AISNewDialog2.moreImagesList.size() == 0) {
				return;
			}

			moreLayout = new RelativeLayout(test1);

			// The pager is one sixth of the screen width and keeps the first image's aspect ratio.
			// For example, screenWidth 1920 gives width 320, and a 200x100 image gives a height of
			// 160.
			int imgwidth = AISNewDialog2.moreImagesList.get(0).getWidth();
			int imgHeight = AISNewDialog2.moreImagesList.get(0).getHeight();
			int width = screenWidth / 6;

			int heights = (imgHeight * width) / imgwidth;

			RelativeLayout.LayoutParams rlt = new RelativeLayout.LayoutParams(
					width, heights);

			moreLayout.setGravity(hGravity | vGravity);
			pager = new ViewPager(test1);

			// Screens taller than 1280 px get 20 px of padding, all others get 5 px.
			if (screenHeight > 1280)
				pager.setPadding(20, 20, 20, 20);
			else
				pager.setPadding(5, 5, 5, 5);

			// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				if (AISNewDialog2.frameBitmap != null) {
					pager.setBackgroundDrawable(new BitmapDrawable(
							getResources(), AISNewDialog2.frameBitmap));
				}

			} else {
				if (AISNewDialog2.frameBitmap != null)
					pager.setBackground(new BitmapDrawable(getResources(),
							AISNewDialog2.frameBitmap));
			}

			pager.setAdapter(new MorePagerAdapter2(test1));
			pager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AISNewDialog2.showMoreAd();

				}
			});
			Log.e("shouldShow onCreate", "" + shouldShow + " asdasdasd");
			// The pager is built but hidden while shouldShow is false.
			if (!shouldShow) {
				pager.setVisibility(View.INVISIBLE);
			}
			myTimer.start();
			// moreLayout is added in both branches; only the pager depends on the more status.
			if (AISNewDialog2.getMoreStatus()) {
				moreLayout.addView(pager, rlt);
			} else {
				Log.e("Attention:", "Webservice issue occured");
			}

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(moreLayout, lp1);

			// Returning false lets the touch keep propagating after the ad is shown on a press.
			pager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						AISNewDialog2.showMoreAd();
						scaleUpView();
						isFromMoreButton = true;
						Log.e("Pager", "onclicklistener");
					}
					return false;
				}
			});

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.e("Helper pause appactivity", "Helper pause appactivity");
		// Records that listening was active so onResume can restart it, because stopListnening
		// clears listening.
		if (listening)
			isListening = true;
		stopListnening();
		TalkingEventPlayEndedTalking();
		super.onPause();
	}

	/**
	 * Carries the listening state from onPause to onResume.
	 */
	public static boolean isListening = false;

	@Override
	protected void onResume() {
		// The flags are reset before startListening, which otherwise skips work when they are left
		// set.
		if (isListening) {
			isListening = false;
			recordestarted = false;
			startListening();
		}
		super.onResume();
	}

	public static void call_multilang(String var_lang) {
		AppActivity.call_multilangG(var_lang);

	}

	public static AppActivity hideMore() {
		return (AppActivity) hideMoreG();
	}

	public static AppActivity getInstance() {
		Log.e("Called", "getInstance");

		return (AppActivity) onKeyDownG();
	}

	/**
	 * Checks the files name1+extension through nameN+extension in the files dir and returns false
	 * at the first one missing. For example, "clip", ".mp4", 3 checks clip1.mp4 to clip3.mp4; an
	 * amount of 0 returns true.
	 */
	public static boolean checkVideosAvailable(String name, String extension,
			int amount) {

		boolean isPresent = true;

		for (int i = 0; i < amount; i++) {
			String videoName = name + (i + 1) + extension;
			File file = new File(Cocos2dxActivity.me.getFilesDir(), videoName);
			if (!file.exists()) {
				Log.e("videonotavible", "video not avaible");
				isPresent = false;
				break;
			}
		}
		return isPresent;

	}

	public static void showDialog() {
		Log.e("internetfailed", "internernotconnected");
		AlertDialog.Builder alt = new AlertDialog.Builder(Cocos2dxActivity.me);
		alt.setTitle("Alert");
		alt.setMessage("Please check your Internet connection.");
		alt.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		alt.show();
	}

	/**
	 * Name of the file being downloaded; doInBackground sets it and onPostExecute passes it to
	 * downloadVideoSuccess.
	 */
	String filename = null;

	/**
	 * Background Async Task to download file
	 * */

	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * Progress dialog widgets, created in onPreExecute on the UI thread and updated in
		 * onProgressUpdate.
		 */
		ProgressDialog pDialog;
		SeekBar seekbar;
		TextView tv_progress;
		TextView tv_message;
		String saveLocation;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Cocos2dxActivity.me);
			pDialog.setCancelable(false);
			pDialog.show();
			pDialog.setContentView(R.layout.dialog_progress);
			seekbar = pDialog.findViewById(R.id.seekBar);
			seekbar.setMax(100);
			seekbar.setEnabled(false);
			tv_progress = pDialog.findViewById(R.id.tv_Progress);
			tv_message = pDialog.findViewById(R.id.tv_message);
			// Drops the last four characters, such as a ".mp4" suffix, before matching. Names that
			// don't match keep the layout's default message.
			String finalname = nameOfVideo.substring(0,
					nameOfVideo.length() - 4);
			if (finalname.equals("Incy_Wincy_mout"))
				tv_message.setText("Downloading Incy Wincy Spider");
			else if (finalname.equals("Old_Mac_Donalds_mout"))
				tv_message.setText("Downloading Old MacDonalds");
			else if (finalname.equals("Rain_Rain_mout"))
				tv_message.setText("Downloading Rain Rain");
			else if (finalname.equals("Twinkle_Twinkle_mout"))
				tv_message.setText("Downloading Twinkle Twinkle");
			else if (finalname.equals("Baba_Black_Sheep_mout"))
				tv_message.setText("Downloading Ba Ba Black Sheep ");
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {

			int count = 0;
			filename = f_url[0];

			Log.e("File name", "" + filename);
			File fdir = new File(getFilesDir(), "");
			fdir.mkdirs();
			saveLocation = fdir.getAbsolutePath() + File.separator
					+ filename;
			Log.e("SAVE LOCATION", "PATH : " + saveLocation);
			OutputStream output = null;
			InputStream input = null;
			HttpURLConnection c = null;

			String BASE = null;
			// The base URL is chosen per download from the store check.
			if (AISGeneral.isAisStoreInstalled(Cocos2dxActivity.me)) {
				BASE = LocalURL;
			} else {
				BASE = LiveURL;
			}

			try {
				URL url = new URL(BASE + filename);
				c = (HttpURLConnection) url.openConnection();
				c.connect();
				int fileLength = c.getContentLength();
				// A non-200 response cancels the task, so onCancelled runs instead of
				// onPostExecute and downloadVideoSuccess is not called.
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.e("HttpURLConnection",
							"HttpURLConnection Not OK : "
									+ c.getResponseCode());
					cancel(true);
					return null;

					// Server returned HTTP error code.
				}
				input = c.getInputStream();
				output = new FileOutputStream(saveLocation);

				// 10 KB chunks. Progress is published only when the length is known, and total is
				// a long so total * 100 cannot overflow int. For example, 500000 of 2000000 bytes
				// gives 25.
				byte data[] = new byte[1024 * 10];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					if (fileLength > 0)
						publishProgress("" + (int) ((total * 100) / fileLength));
					output.write(data, 0, count);

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Deletes the partial file before cancelling.
				new File(saveLocation).delete();
				cancel(true);

			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
					ignored.printStackTrace();
					// A failure while closing also cancels, so a bad file is never reported as a
					// success.
					cancel(true);
				}
				if (c != null)
					c.disconnect();
			}
			return null;
		}

		/**
		 * Updating progress bar
		 * */

		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			tv_progress.setText(progress[0] + "%");
			// The progress arrives as a string and is parsed back to an int for the seek bar.
			seekbar.setProgress(Integer.parseInt(progress[0]));
		}

		protected void onCancelled() {

			super.onCancelled();
			Log.e("CANCELED", "CANCELED");

			// Each ending callback checks isShowing before dismissing the dialog.
			if (pDialog.isShowing()) {
				pDialog.dismiss();

			}
			downloadFileFromURL = new DownloadFileFromURL();
		}

		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();

			}
			downloadFileFromURL = new DownloadFileFromURL();
			Log.e("CANCELED", "CANCELED");

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			if (pDialog.isShowing()) {

				pDialog.dismiss();
			}
			// A fresh instance is stored before notifying the native side, so a new download can
			// start at once.
			downloadFileFromURL = new DownloadFileFromURL();
			downloadVideoSuccess(filename);

		}

	}

	/**
	 * Copies a file on the calling thread in 4 KB chunks and posts each percentage to the UI
	 * thread. It returns true only when the whole copy completes, and false on a non-200 response
	 * or any exception.
	 */
	private static boolean downloadFile(String myurl, final SeekBar s, final TextView t) {

		int count = 0;
		// Reset on each call; they are static because the anonymous progress runnable reads them.
		total = 0;
		lengthOfFile = 1;
		String filename = myurl;
		Log.e("File name", "" + filename);
		saveDirectory = new File(Cocos2dxActivity.me.getFilesDir(), "");
		saveDirectory.mkdirs();
		String saveLocation = saveDirectory.getAbsolutePath() + File.separator
				+ filename;
		OutputStream output = null;
		InputStream input = null;
		HttpURLConnection c = null;
		String BASE = null;

		try {
			URL url = new URL(BASE + filename);
			c = (HttpURLConnection) url.openConnection();
			c.connect();
			lengthOfFile = c.getContentLength();
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("HttpURLConnection", "HttpURLConnection Not OK : "
						+ c.getResponseCode());
				return false;
				// Server returned HTTP error code.
			}
			input = c.getInputStream();
			output = new FileOutputStream(saveLocation);

			byte data[] = new byte[4096];
			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				me.runOnUiThread(new Runnable() {
					public void run() {
						t.setText(total * 100 / lengthOfFile + "%");
						s.setProgress(total * 100 / lengthOfFile);
					}
				});

				output.write(data, 0, count);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();

			return false;

		} finally {
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException ignored) {
				ignored.printStackTrace();

			}
			if (c != null)
				c.disconnect();
		}
	}

	/**
	 * Returns true when the mobile or the Wi-Fi network is connected or connecting; other network
	 * types are not checked.
	 */
	public static boolean isInternetConnected() {
		boolean is3g = false, isWifi = false;
		ConnectivityManager connManager = (ConnectivityManager) Cocos2dxActivity.me
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnectedOrConnecting()) {
			is3g = true;
		}

		info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnectedOrConnecting()) {
			isWifi = true;
		}
		return is3g || isWifi;
	}

	public static AppActivity getAd() {
		Log.e("rowan", "getad");
		return (AppActivity) test1;
	}

	/**
	 * Deletes the previous recording and gets the recorder singleton, then prepares and starts it.
	 * It sets recordestarted, notifies the native side and clears stopRecording so the first poll
	 * schedules the stop. Finally it starts the poll loop after 100 ms.
	 */
	static void startRecord() {

		File f = new File(editSourceFile);

		if (f.exists())
			f.delete();

		mRecorder = WavAudioRecorder.getInstanse();
		mRecorder.setOutputFile(editSourceFile);
		mRecorder.prepare();
		mRecorder.start();
		recordestarted = true;
		TalkingEventStartTalking();
		stopRecording = null;
		mHandler.postDelayed(startRecordRunnable, DELAY);

	}

	static String editSourceFile, editOutputFile;
	static String nameOfVideo;

	static void initializeApplicationConstants() {

		// Lowers the amplitude a recording sample must exceed to push back the stop.
		mThreshold = 2850;

	}

	/**
	 * Deletes the old output, then runs ProcessTask from editSourceFile to editOutputFile at tempo
	 * 1.5 and +5.5 semitones. Exceptions are only logged.
	 */
	static void process() {
		try {

			File f = new File(editOutputFile);

			if (f.exists())
				f.delete();

			ProcessTask task = new ProcessTask();
			ProcessTask.Parameters params = task.new Parameters();
			params.inFileName = editSourceFile;
			params.outFileName = editOutputFile;
			params.tempo = 1.5f;
			params.pitch = 5.5f;
			task.execute(params);

		} catch (Exception exp) {
			exp.printStackTrace();

		}
	}

	/**
	 * Plays editOutputFile on the music stream.
	 */
	public static void StartPlay() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(editOutputFile);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer player) {
							mediaPlayer.start();
						}
					});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When playback completes, this releases the player, notifies the native side, clears
		// listening so startListening will re-arm the meter, and restarts the listen loop.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {

				releaseMediaplayer();
				TalkingEventPlayEndedTalking();
				listening = false;
				startListening();
			}
		});

	}

	/**
	 * process() runs in onPreExecute on the UI thread; StartPlay and the native play event run in
	 * onPostExecute.
	 */
	static class ProcessAudio extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			process();

		}

		@Override
		protected Void doInBackground(Void... p) {

			return null;
		}

		@Override
		protected void onPostExecute(Void p) {
			StartPlay();
			TalkingEventPlayTalking();

		}
	}

	public static void releaseMediaplayer() {

		// The null check means repeated calls after the first do nothing.
		if (mediaPlayer != null) {

			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();

			mediaPlayer = null;

		}
	}

	/**
	 * Runs the SoundTouch conversion off the UI thread; the result is 0 on success and -1 when
	 * processFile returns nonzero.
	 */
	static class ProcessTask extends AsyncTask<ProcessTask.Parameters, Integer, Long> {
		public final class Parameters {
			String inFileName;
			String outFileName;
			float tempo;
			float pitch;
		}

		public final long doSoundTouchProcessing(Parameters params) {
			SoundTouch st = new SoundTouch();
			// SoundTouch's tempo changes speed without changing pitch, and setPitchSemiTones
			// shifts pitch without changing speed.
			st.setTempo(params.tempo);
			st.setPitchSemiTones(params.pitch);

			Log.i("SoundTouch", "process file " + params.inFileName);
			long startTime = System.currentTimeMillis();
			int res = st.processFile(params.inFileName, params.outFileName);
			long endTime = System.currentTimeMillis();
			// Elapsed time in seconds, for example 2300 ms logs 2.3.
			float duration = (endTime - startTime) * 0.001f;
			Log.i("SoundTouch", "process file done, duration = " + duration);

			if (res != 0) {
				// The error string is fetched, but only -1 is returned to the caller.
				SoundTouch.getErrorString();
				return -1;
			}
			return 0;
		}

		@Override
		protected Long doInBackground(Parameters... aparams) {
			return doSoundTouchProcessing(aparams[0]);
		}
	}
}
