/*
 * Stand-in for the device's media store (the "media" content provider), for the pictures a gallery
 * hands out: its images are the files under <external storage>/DCIM/Camera, numbered 1, 2, ... in name
 * order. A query of content://media/external/images/media/N gives image N's _id and _data (its
 * file); one of the whole table finds the images whose _data is the selection's argument. GameTest
 * registers it.
 */
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File[] images = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
		images = images == null ? new File[0] : images;
		Arrays.sort(images);
		String last = uri.getLastPathSegment();
		MatrixCursor found = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA});
		for (int i = 0; i < images.length; i++) {
			boolean one = last.matches("\\d+") ? Integer.parseInt(last) == i + 1 : selectionArgs == null || selectionArgs[0].equals(images[i].getPath());
			if (one) {
				found.addRow(new Object[] {i + 1, images[i].getPath()});
			}
		}
		return found;
	}

	/** MediaStore.scanFile, as Android calls it for a file Uri handed to another app: the file's own Uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
