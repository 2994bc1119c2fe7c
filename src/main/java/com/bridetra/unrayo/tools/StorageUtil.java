/*
 * Checks whether external storage is mounted, and creates a directory path together with any
 * missing parent directories.
 */
package com.bridetra.unrayo.tools;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
	public static boolean isSdCardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void createDir(String path) {
		new File(path).mkdirs();
	}
}
