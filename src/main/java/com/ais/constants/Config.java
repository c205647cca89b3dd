/*
 * Logs the store id from Constants.STORE under the Config tag.
 */
package com.ais.constants;

import android.util.Log;

public class Config {

	public static void init() {
		Log.i("Config", "store " + Constants.STORE);
	}
}
