/*
 * Maps every content URI to a table through its last path segment, checked against a fixed list.
 * Query, insert, update and delete go straight to the helper's database. The helper is created in
 * onCreate, and each call asks it for a readable or writable database.
 */
package com.zendenia.africa.database.agence;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Gives the agency tables of SDVAgenceDatabaseHelper to the content resolver. The table is the
 * last path segment: CONTENT_URI + "/tb_agence" or "/tb_pays". Selections and
 * their arguments are passed on to SQLite as given.
 */
public class SDVAgenceContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.zendenia.africa.database.agence";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	private static final List<String> TABLES = Arrays.asList("tb_agence", "tb_pays");

	private SDVAgenceDatabaseHelper sqlHelper;

	@Override
	public boolean onCreate() {
		sqlHelper = new SDVAgenceDatabaseHelper(getContext());
		return true;
	}

	private String getTable(Uri uri) {
		String table = uri.getLastPathSegment();
		// Any other segment throws IllegalArgumentException from every method. The bare
		// CONTENT_URI has a null last segment, and a row URI such as .../tb_agence/5 has "5", so
		// both are refused.
		if (!TABLES.contains(table)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// groupBy and having are always null. A null projection returns all columns.
		return sqlHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// For tb_pays this gives vnd.android.cursor.dir/vnd.zendenia.tb_pays; both tables report a
		// directory type.
		return "vnd.android.cursor.dir/vnd.zendenia." + getTable(uri);
	}

	/**
	 * Returns the URI of the new row, or null when SQLite refuses it (a duplicate _id, for example).
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = sqlHelper.getWritableDatabase().insert(getTable(uri), null, values);
		// SQLite's insert returns -1 on failure, hence the < 0 test. A new row id 12 gives
		// CONTENT_URI/tb_agence/12.
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows removed. A null selection removes every row of the table.
		return sqlHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return sqlHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
	}
}
