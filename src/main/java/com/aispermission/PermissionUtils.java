/*
 * Asks Android for one runtime permission per request code and hands the answer to a listener.
 * When the permission is already held, the listener is called at once and nothing is stored.
 * Otherwise the listener waits in the static listeners array until the activity forwards its
 * result to onRequestPermissionsResult here, which calls it once and removes it.
 */
package com.aispermission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseArray;

public class PermissionUtils {

	public interface OnRequestedPermissionListener {
		void onPermissionResult(int aisPermission, boolean isPermissionGranted);
	}

	/**
	 * Holds one pending listener per code, so a second request with the same code before the
	 * answer replaces the first listener.
	 */
	static SparseArray<OnRequestedPermissionListener> listeners = new SparseArray<OnRequestedPermissionListener>();

	public static void requestPermission(final Activity activity,
			final int code, String rationale,
			OnRequestedPermissionListener listener) {
		// Code 5 asks for RECORD_AUDIO, and every other code asks for WRITE_EXTERNAL_STORAGE.
		final String permission = code == 5 ? Manifest.permission.RECORD_AUDIO
				: Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			listener.onPermissionResult(code, true);
			return;
		}
		listeners.put(code, listener);
		if (activity.shouldShowRequestPermissionRationale(permission)) {
			new AlertDialog.Builder(activity).setMessage(rationale)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The request is sent only when OK is tapped on the rationale dialog.
							activity.requestPermissions(new String[] { permission }, code);
						}
					}).show();
		} else {
			activity.requestPermissions(new String[] { permission }, code);
		}
	}

	public static void onRequestPermissionsResult(int code, int[] grantResults) {
		OnRequestedPermissionListener listener = listeners.get(code);
		listeners.remove(code);
		Log.i("PermissionUtils", "result for " + code);
		if (listener != null)
			listener.onPermissionResult(code, grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED);
	}
}
