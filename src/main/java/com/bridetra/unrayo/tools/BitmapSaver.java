package com.bridetra.unrayo.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
	/** Saves the picture as a JPEG under name in the app's files; returns its path, or null. */
	public static String save(Context context, String name, Bitmap bitmap) {
		File file = new File(context.getFilesDir(), name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (IOException e) {
			return null;
		}
	}

	/** The largest power of 2 that keeps the picture at least as large as width x height (1 for no size). */
	public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
		int size = 1;
		while (width > 0 && height > 0 && options.outWidth / (size * 2) >= width && options.outHeight / (size * 2) >= height) {
			size *= 2;
		}
		return size;
	}
}
