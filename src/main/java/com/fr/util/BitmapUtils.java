package com.fr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class BitmapUtils {

	public static File imaFile;

	/**
	 * Besides returning false, this shows a toast when offline, so only call it where a toast can
	 * be displayed.
	 */
	public static boolean isNetConnected(Context Ctx) {
		ConnectivityManager connectivityManager;
		connectivityManager = (ConnectivityManager) Ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {

			return true;
		} else {

			Toast.makeText(Ctx, "Please enable internet connection...", Toast.LENGTH_LONG)
					.show();
			return false;

		}

	}

	public static Bitmap mutableBitmap(Bitmap bit) {
		// Returns a mutable copy in the same config. The source bitmap is left unchanged.
		return bit.copy(bit.getConfig(), true);
	}

	/**
	 * <b>public static Bitmap rotateBitmap(Bitmap source, float angle)</b>
	 * <p>
	 * This is the method to rotate the image.
	 * </p>
	 * 
	 * @param source
	 *            - This is the bitmap source
	 * @param angle
	 *            - This is the angle at which the bitmap is to be rotated...
	 * @return - The rotated bitmap will be returned
	 */
	public static Bitmap rotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The output is sized to the rotated bounds, e.g. 100x50 rotated by 90 degrees gives
		// 50x100.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, false);
	}

	private static int i = 0;

	/**
	 * Returns false when no file was written, e.g. when external storage can't be written.
	 */
	public static boolean saveImage(Bitmap finalBitmap, Context ctx) {

		try {

			// The file name is the current time in milliseconds, so two saves in the same
			// millisecond write to the same file.
			String s = String.valueOf(new Date().getTime());

			File file = new File(Environment.getExternalStorageDirectory()
					.toString(), "doodle/" + s + ".jpg");
			// Creates the "doodle" folder under external storage when it is missing.
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream fileoutputstream = new FileOutputStream(
					Environment.getExternalStorageDirectory().toString()
							+ "/doodle/" + s + ".jpg");

			// JPEG at quality 80 of 100.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG,
					80, fileoutputstream);
			fileoutputstream.close();
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
		return false;

	}

	public static void shareImage(File file, Activity activity) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}

	public static Bitmap takeShot(View view) {
		view.setDrawingCacheEnabled(true);

		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		// Copies the cache bitmap before the cache is disabled, since disabling it discards that
		// bitmap.
		Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return bmp;
	}
}
