/*
 * Reads and writes continent rows, each an id and a name, in tb_continent through
 * SDVAgenceDatabaseHelper. The write methods open the database when needed. getAllContinents uses
 * whatever handle open() left, so callers must call open() before reading and close() afterwards.
 */
package com.zendenia.africa.database.agence.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zendenia.africa.database.agence.SDVAgenceDatabaseHelper;
import com.zendenia.africa.database.agence.bean.TableContinent;

import java.util.ArrayList;
import java.util.List;

public class ContinentDao {

	String[] allColumns = { "_id", "nomContinent" };

	private SQLiteDatabase database;

	private SDVAgenceDatabaseHelper sqlHelper;

	public ContinentDao(Context context) {
		sqlHelper = new SDVAgenceDatabaseHelper(context);
	}

	public void open() throws SQLException {
		database = sqlHelper.getWritableDatabase();
	}

	public void close() {
		if (database != null && database.isOpen())
			database.close();
	}

	public void createContinent(int idContinent, String continentName) {
		// Only a handle opened here is closed here, so inside an open()/close() pair many inserts
		// share one connection.
		boolean openedHere = false;
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
			openedHere = true;
		}
		ContentValues values = new ContentValues();

		// The caller supplies _id. An insert that fails, such as one with a duplicate id, returns
		// -1 instead of throwing.
		values.put("_id", idContinent);
		values.put("nomContinent", continentName);

		database.insert("tb_continent", null, values);
		if (openedHere)
			close();
	}

	public void deleteContinents() {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// A null where clause removes every row, and the handle is left open.
		database.delete("tb_continent", null, null);
	}

	/* Expects the database to have been opened with open() */
	public List<TableContinent> getAllContinents() {
		List<TableContinent> continents = new ArrayList<TableContinent>();

		// The database is not opened here, so it must already be open or the query fails on a null
		// handle.
		Cursor cursor = database.query("tb_continent", allColumns, null, null,
				null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			TableContinent tableContinent = cursorToContinent(cursor);
			continents.add(tableContinent);
			System.out.println("xx db val: " + tableContinent.getNomContinent()
					+ " - " + tableContinent.getId());

			cursor.moveToNext();
		}
		cursor.close();

		return continents;
	}

	private TableContinent cursorToContinent(Cursor cursor) {

		TableContinent continent = new TableContinent();

		// Positions 0 and 1 follow allColumns: _id, then nomContinent.
		continent.setId(cursor.getInt(0));
		continent.setNomContinent(cursor.getString(1));

		return continent;
	}

}
