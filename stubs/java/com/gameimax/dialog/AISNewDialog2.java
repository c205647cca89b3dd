// Stand-in for the maker's cross-promotion ad service, which is not rebuilt: it makes plain
// placeholder promo images (one solid colour each) and shows plain dialogs for its ads.
package com.gameimax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

public class AISNewDialog2 {

	public static ArrayList<Bitmap> moreImagesList;
	public static Bitmap frameBitmap, mainBitmap;
	static Context context;

	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	public static void setupDialog(Context ctx, String packageName, String store) {
		Log.i("AISNewDialog2", "promos for " + packageName + " in store " + store);
		context = ctx;
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		for (int color : new int[] { Color.RED, Color.GREEN, Color.MAGENTA })
			list.add(solid(200, 200, color));
		moreImagesList = list;
		frameBitmap = solid(220, 220, Color.WHITE);
		mainBitmap = solid(400, 300, Color.CYAN);
	}

	public static boolean getMainStatus() {
		return mainBitmap != null;
	}

	public static boolean getMoreStatus() {
		return moreImagesList != null && moreImagesList.size() > 0;
	}

	static void show(String title) {
		new AlertDialog.Builder(context).setTitle(title)
				.setMessage("Our other games").setPositiveButton("Close", null).show();
	}

	public static void showMainAd() {
		show("Main promo");
	}

	public static void showMoreAd() {
		show("More games");
	}
}
