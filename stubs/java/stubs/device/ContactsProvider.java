/*
 * Stand-in for the device's contacts provider (ContactsContract, authority "com.android.contacts"),
 * which Robolectric lacks: answers queries of the phone numbers (columns data1, display_name, and
 * any selection on them) from stubs/contacts.json ([{name, phone}]). GameTest registers it for the
 * tests and the start command (Robolectric.setupContentProvider).
 */
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;

public final class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		try {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE data (data1 TEXT, display_name TEXT)");
			byte[] seed = Files.readAllBytes(new File("stubs/contacts.json").toPath());
			JSONArray contacts = new JSONArray(new String(seed, StandardCharsets.UTF_8));
			for (int i = 0; i < contacts.length(); i++)
				db.execSQL("INSERT INTO data VALUES (?, ?)", new Object[] { contacts.getJSONObject(i).getString("phone"), contacts.getJSONObject(i).getString("name") });
			return true;
		} catch (Exception e) {
			throw new IllegalStateException("no contacts", e);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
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
