/*
 * Reports whether a package named com.ais.store is installed, treating NameNotFoundException from
 * PackageManager as not installed.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageManager;

public class AISGeneral {

	static final String AIS_STORE_PACKAGE = "com.ais.store";

	public static boolean isAisStoreInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(AIS_STORE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
