package com.welrilor.scratchpic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture of the screen as shown and stores it as one PNG file in external storage, the
 * same file each time, for the share intent to point at.
 */
public class ShareScreen {

	private static final String LOG_TAG = "ShareScreen";

	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView().getRootView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void storeImage(Context context, Bitmap image) {
		try (FileOutputStream fos = new FileOutputStream(getOutputMediaFile(context))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			Log.e(LOG_TAG, "storeImage: " + e.getMessage());
		}
	}

	public static File getOutputMediaFile(Context context) {
		return new File(context.getExternalFilesDir(null), "scratch_pic_level.png");
	}
}
