package com.zendenia.africa.database.agence.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zendenia.africa.database.agence.SDVAgenceDatabaseHelper;
import com.zendenia.africa.database.agence.bean.TablePays;

import java.util.ArrayList;
import java.util.List;

public class PaysDao {

	String[] allColumns = { "_id", "nomPays" };

	private SQLiteDatabase database;

	private SDVAgenceDatabaseHelper sqlHelper;

	public PaysDao(Context context) {
		sqlHelper = new SDVAgenceDatabaseHelper(context);
	}

	public void open() throws SQLException {
		database = sqlHelper.getWritableDatabase();
	}

	public void close() {
		if (database != null && database.isOpen())
			database.close();
	}

	/*
	 * Expects the database to have been opened with open(). The countries of one continent sorted
	 * by name; "", "0" or "-1" (the spinner's prompt and "all" entries) give every country.
	 */
	public List<TablePays> getAllPaysByContinent(String idContinent) {
		List<TablePays> pays = new ArrayList<TablePays>();

		String where = null;
		String[] whereArgs = null;
		if (idContinent != null && !idContinent.equals("") && !idContinent.equals("0") && !idContinent.equals("-1")) {
			where = "idContinent = ?";
			whereArgs = new String[] { idContinent };
		}

		Cursor cursor = database.query("tb_pays", allColumns, where, whereArgs,
				null, null, "nomPays");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			pays.add(cursorToPays(cursor));
			cursor.moveToNext();
		}
		cursor.close();

		return pays;
	}

	private TablePays cursorToPays(Cursor cursor) {

		TablePays pays = new TablePays();

		pays.setId(cursor.getString(0));
		pays.setNomPays(cursor.getString(1));

		return pays;
	}

}
