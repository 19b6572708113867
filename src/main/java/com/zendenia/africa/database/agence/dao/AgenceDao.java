/*
 * Reads and writes agency rows in the tb_agence table and, during bulk loading, country rows in
 * tb_pay. Some calls go through SDVAgenceContentProvider using URIs built on its CONTENT_URI.
 * Others call SQLiteDatabase directly through the shared database field, which each method reopens
 * on demand from SDVAgenceDatabaseHelper. Most methods close that shared handle before returning,
 * so a caller does not have to call open() first. cursorToAgence turns a positioned row into a
 * TableAgence, and every query projects allColumns so that it finds all the names it reads.
 */
package com.zendenia.africa.database.agence.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zendenia.africa.bean.AgenceObject;
import com.zendenia.africa.database.agence.SDVAgenceContentProvider;
import com.zendenia.africa.database.agence.SDVAgenceDatabaseHelper;
import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.utils.LogSdv;

import java.util.ArrayList;
import java.util.List;

public class AgenceDao {

	// Database fields
	private SQLiteDatabase database;
	/**
	 * These names must match the columns that cursorToAgence reads: getColumnIndex returns -1 for
	 * a name that is not in the projection, and getString then fails. A column added here also
	 * needs a setter call there, and the other way round.
	 */
	public static String[] allColumns = { "_id", "nomAgence", "nomEtablissement", "adresse", "tel",
			"fax", "mail", "latitude", "longitude", "idPays", "urlImage",
			"zipcode", "ville", "idcontinent"

	};
	private SDVAgenceDatabaseHelper sqlHelper;
	private Context context;

	/**
	 * Points at the tb_pays path of the provider and is used by getPaysById. The methods that work
	 * on agencies build their own tb_agence URI.
	 */
	Uri contentUri = Uri.withAppendedPath(SDVAgenceContentProvider.CONTENT_URI, "tb_pays");

	/**
	 * Stores the context and creates the helper but opens no database; the field is filled lazily
	 * by whichever method runs first.
	 */
	public AgenceDao(final Context context) {
		this.context = context;
		sqlHelper = new SDVAgenceDatabaseHelper(context);
		if ((database != null)) {
			database.isOpen();
		}
	}
	
	/**
	 * Checks through the content resolver whether a tb_pays row with this _id exists. It calls
	 * close() on the shared handle in both branches.
	 */
	private boolean getPaysById(final String idPays) {
		final Cursor cursor = context.getContentResolver().query(contentUri, new String[] { "_id" }, "_id= ?", new String[] { String.valueOf(idPays) }, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			close();
			return true;
		} else {
			close();
			return false;
		}
	}

	/**
	 * Replaces the shared handle with a writable one. The other methods open their own handle, so
	 * calling this first is not required.
	 */
	public void open() throws SQLException {
		database = sqlHelper.getWritableDatabase();
	}

	/**
	 * Closes only a handle that exists and is still open, so a second call does nothing. Errors
	 * from close are logged and not rethrown.
	 */
	public void close() {
		if (database != null) {
			if (database.isOpen()) {
				try {
					database.close();
				} catch (Exception e) {
					LogSdv.e("AGENCEDAO", "ERROR Database close " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Inserts the agency through the provider only when getAgenceByIds reports that no row has
	 * this _id, so a repeated id is skipped silently. Every null value except the id is stored as
	 * "", so rows written here never hold NULL in those columns.
	 */
	public void createAgence(AgenceObject Agence) {
		if (!getAgenceByIds(Agence.getId())) {
			database = sqlHelper.getWritableDatabase();
			final ContentValues values = new ContentValues();
			values.put("_id", Agence.getId());
			values.put("idPays", Agence.getIdPays() == null ? "" : Agence.getIdPays());
			values.put("nomAgence", Agence.getNomAgence() == null ? "" : Agence.getNomAgence());
			values.put("nomEtablissement", Agence.getNomEtablissement() == null ? "" : Agence.getNomEtablissement());
			values.put("ville", Agence.getVille() == null ? "" : Agence.getVille());
			values.put("zipcode", Agence.getZipCode() == null ? "" : Agence.getZipCode());
			values.put("tel", Agence.getTel() == null ? "" : Agence.getTel());
			values.put("fax", Agence.getFax() == null ? "" : Agence.getFax());
			values.put("mail", Agence.getMail() == null ? "" : Agence.getMail());

			values.put("urlImage", Agence.getUrlImageAgence() == null ? "" : Agence.getUrlImageAgence());
			values.put("latitude", Agence.getLatitude() == null ? "" : Agence.getLatitude());
			values.put("longitude", Agence.getLongitude() == null ? "" : Agence.getLongitude());
			values.put("adresse", Agence.getAdresse() == null ? "" : Agence.getAdresse());
			values.put("idcontinent", Agence.getIdCOntinent() == null ? "" : Agence.getIdCOntinent());

			Uri contentUri = Uri.withAppendedPath(SDVAgenceContentProvider.CONTENT_URI, "tb_agence");

			context.getContentResolver().insert(contentUri, values);
			close();
		}

	}

	/**
	 * Bulk-loads agencies directly through InsertHelper and also writes one tb_pays row per
	 * agency, made from the agency's idPays, pays and idContinent. No transaction is used, so rows
	 * inserted before a failure stay in the tables. This method does not close the shared handle.
	 */
	public void createAgenceInsertHelper(final List<AgenceObject> listeAgences) {
		System.currentTimeMillis();
		database = sqlHelper.getWritableDatabase();
		final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(database, "tb_agence");
		final DatabaseUtils.InsertHelper ihP = new DatabaseUtils.InsertHelper(database, "tb_pays");
		// Column indexes are looked up once, before the loop, and reused for every row.
		final int colIdAgence = ih.getColumnIndex("_id");
		final int colIdPaysAgence = ih.getColumnIndex("idPays");
		final int colNomAgence = ih.getColumnIndex("nomAgence");
		final int colNomEtablissement = ih.getColumnIndex("nomEtablissement");
		final int colVille = ih.getColumnIndex("ville");
		final int colZipcode = ih.getColumnIndex("zipcode");
		final int colTel = ih.getColumnIndex("tel");
		final int colFax = ih.getColumnIndex("fax");
		final int colMail = ih.getColumnIndex("mail");
		final int colUrlImage = ih.getColumnIndex("urlImage");
		final int colLatitude = ih.getColumnIndex("latitude");
		final int colLongitude = ih.getColumnIndex("longitude");
		final int colAdresse = ih.getColumnIndex("adresse");
		final int colIdCont = ih.getColumnIndex("idcontinent");

		final int colIdPays = ihP.getColumnIndex("_id");
		final int colNomPays = ihP.getColumnIndex("nomPays");
		final int colCOntinentPays = ihP.getColumnIndex("idContinent");
		// Turns off fsync waits for the duration of the bulk load. The finally block restores
		// NORMAL even when the loop throws.
		database.execSQL("PRAGMA synchronous=OFF");
		try {
			for (AgenceObject Agence : listeAgences) {
				// prepareForInsert clears the previous bindings, so a column skipped below because
				// its value is null is stored as NULL and not as the previous agency's value.
				ih.prepareForInsert();
				ih.bind(colIdAgence, Agence.getId());

				if (Agence.getIdPays() != null) {
					ih.bind(colIdPaysAgence, Agence.getIdPays());
				}

				if (Agence.getNomAgence() != null) {
					ih.bind(colNomAgence, Agence.getNomAgence());
				}

				if (Agence.getNomEtablissement() != null) {

					ih.bind(colNomEtablissement, Agence.getNomEtablissement());
				}

				if (Agence.getVille() != null) {
					ih.bind(colVille, Agence.getVille());
				}
				if (Agence.getZipCode() != null) {
					ih.bind(colZipcode, Agence.getZipCode());

				}

				if (Agence.getTel() != null) {

					ih.bind(colTel, Agence.getTel());
				}
				if (Agence.getFax() != null) {
					ih.bind(colFax, Agence.getFax());

				}

				if (Agence.getMail() != null) {

					ih.bind(colMail, Agence.getMail());
				}

				if (Agence.getUrlImageAgence() != null) {

					ih.bind(colUrlImage, Agence.getUrlImageAgence());
				}
				if (Agence.getLatitude() != null) {
					ih.bind(colLatitude, Agence.getLatitude());

				}
				if (Agence.getLongitude() != null) {

					ih.bind(colLongitude, Agence.getLongitude());
				}

				if (Agence.getAdresse() != null) {
					ih.bind(colAdresse, Agence.getAdresse());

				}

				if (Agence.getIdCOntinent() != null) {
					ih.bind(colIdCont, Agence.getIdCOntinent());
				}

				ih.execute();

				ihP.prepareForInsert();
				// # Insert into pays
				ihP.bind(colIdPays, Agence.getIdPays() == null ? "" : Agence.getIdPays());
				// Unlike the agency row, the country row stores "" in place of null. Several
				// agencies with the same idPays each try to insert that country again.
				ihP.bind(colNomPays, Agence.getPays() == null ? "" : Agence.getPays());
				ihP.bind(colCOntinentPays, Agence.getIdCOntinent() == null ? "" : Agence.getIdCOntinent());

				// The country insert has its own try, so an exception here is logged and the loop
				// moves on to the next agency. An exception anywhere else in the loop reaches the
				// outer catch and stops the rest of the list.
				try {
					ihP.execute();
				} catch (Exception exception) {
					LogSdv.e("Splash", "error new AgenceDao()");
					exception.printStackTrace();
				}
			}

		} catch (Exception e) {
			LogSdv.e("Splash", "error new AgenceDao()");
			e.printStackTrace();
		} finally {

			database.execSQL("PRAGMA synchronous=NORMAL");
			ih.close();
			ihP.close();

		}
	}

	/**
	 * Opens a readable handle if the shared one is missing or closed, queries tb_agence through
	 * the provider sorted by nomEtablissement, and closes the handle again before returning.
	 */
	public List<TableAgence> getAllAgence() {

		if (database != null) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}
		} else {
			database = sqlHelper.getReadableDatabase();
		}
		final Uri contentUri = Uri.withAppendedPath(SDVAgenceContentProvider.CONTENT_URI, "tb_agence");
		final List<TableAgence> listAgences = new ArrayList<TableAgence>();
		final String sortOrder = "nomEtablissement";
		final Cursor cursor = context.getContentResolver().query(contentUri, allColumns, null, null, sortOrder);

		// On an empty cursor, moveToFirst leaves isAfterLast true, so the loop never runs and an
		// empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			final TableAgence tableAgences = cursorToAgence(cursor);
			listAgences.add(tableAgences);
			cursor.moveToNext();
		}

		// Make sure to close the cursor
		cursor.close();
		close();
		return listAgences;
	}
	
	/**
	 * Returns a cursor over the agences of a continent and/or a country,
	 * sorted by establishment name. Empty or "0" ids are ignored.
	 * 
	 * @param idContinent
	 *            continent id
	 * @param idPays
	 *            country id
	 * @return the cursor
	 */
	public Cursor getAllAgenceByContinentAndPays(final String idContinent, final String idPays) {
		if ((database != null)) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}

		} else {
			database = sqlHelper.getReadableDatabase();
		}

		// Builds the filter from whichever ids are set. For example, ("3", "0") gives
		// "idcontinent=? " with arguments ["3"]; ("", "12") gives "idPays=?" with ["12"]; ("3",
		// "12") gives both conditions joined by AND. When neither id is set, the selection is
		// empty and every row is returned. A null id throws NullPointerException on equals.
		String where = "";
		final List<String> whereArgs = new ArrayList<String>();
		final String orderBy = "nomEtablissement";
		if (!idContinent.equals("") && !idContinent.equals("0")) {
			where += "idcontinent=? ";
			whereArgs.add(idContinent);

			if (!idPays.equals("") && !idPays.equals("0")) {
				where += " AND idPays=?";
				whereArgs.add(idPays);
			}
		} else {
			if (!idPays.equals("") && !idPays.equals("0")) {
				where += "idPays=?";
				whereArgs.add(idPays);

			}
		}

		// The cursor is returned still open and close() is not called, so the caller must close
		// the cursor and the database handle stays open.
		final Cursor cursor = database.query("tb_agence", allColumns,
				where, whereArgs.toArray(new String[0]), null, null,
				orderBy);
		return cursor;
	}

	/**
	 * Builds the same filter as getAllAgenceByContinentAndPays but also treats "-1" as no filter;
	 * for example ("-1", "-1") returns every agency. It then converts the rows into a list and
	 * closes both the cursor and the handle.
	 */
	public ArrayList<TableAgence> getAllAgenceByContinentsAndPays(final String idContinent, final String idPays) {
		if ((database != null)) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}

		} else {
			database = sqlHelper.getReadableDatabase();
		}
		final ArrayList<TableAgence> listAgences = new ArrayList<TableAgence>();
		String where = "";
		final List<String> whereArgs = new ArrayList<String>();
		final String orderBy = "nomEtablissement";
		if (!idContinent.equals("") && !idContinent.equals("0") && !idContinent.equals("-1")) {
			where += "idcontinent=? ";
			whereArgs.add(idContinent);

			if (!idPays.equals("") && !idPays.equals("0") && !idPays.equals("-1")) {
				where += " AND idPays=?";
				whereArgs.add(idPays);
			}
		} else {
			if (!idPays.equals("") && !idPays.equals("0") && !idPays.equals("-1")) {
				where += "idPays=?";
				whereArgs.add(idPays);

			}
		}

		final Cursor cursor = database.query("tb_agence", allColumns,
				where, whereArgs.toArray(new String[0]), null, null,
				orderBy);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			final TableAgence tableAgences = cursorToAgence(cursor);
			listAgences.add(tableAgences);
			cursor.moveToNext();
		}

		// Make sure to close the cursor
		cursor.close();
		close();
		return listAgences;
	}

	/**
	 * The clause is passed as is with no selection arguments, so any values must already be
	 * written into the string. A null clause returns every row, in no defined order.
	 */
	public List<TableAgence> getAgencesByCriteria(final String where) {
		if (database != null) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}
		} else {
			database = sqlHelper.getReadableDatabase();
		}
		final List<TableAgence> listAgences = new ArrayList<TableAgence>();
		final Cursor cursor = database.query("tb_agence", allColumns, where, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			final TableAgence tablePays = cursorToAgence(cursor);
			listAgences.add(tablePays);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		close();
		return listAgences;
	}

	/**
	 * Matches the idcontinent column exactly, through a bound argument, sorted by establishment
	 * name.
	 */
	public List<TableAgence> getAllAgenceByContinent(final String idContinent) {
		if (database != null) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}
		} else {
			database = sqlHelper.getReadableDatabase();
		}

		final List<TableAgence> listAgences = new ArrayList<TableAgence>();
		final String where = "idcontinent = ?";
		final String sortOrder = "nomEtablissement";
		final Cursor cursor = database.query("tb_agence", allColumns, where, new String[] { idContinent }, null, null, sortOrder);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			final TableAgence tableAgences = cursorToAgence(cursor);
			listAgences.add(tableAgences);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		close();
		return listAgences;
	}

	/**
	 * Filters on a column named pays, which allColumns does not include, and converts the argument
	 * with String.valueOf, so a null argument becomes the text "null".
	 */
	public List<TableAgence> getAllAgenceByPays(final String pays) {
		if (database != null) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}
		} else {
			database = sqlHelper.getReadableDatabase();
		}
		final List<TableAgence> listAgences = new ArrayList<TableAgence>();
		final String where = "pays = ?";
		final String sortOrder = "nomEtablissement";
		final Cursor cursor = database.query("tb_agence", allColumns, where, new String[] { String.valueOf(pays) }, null, null, sortOrder);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			final TableAgence tableAgences = cursorToAgence(cursor);
			listAgences.add(tableAgences);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		close();
		return listAgences;
	}

	/**
	 * Get all agences matching a where clause. The database is left open.
	 * 
	 * @param where
	 *            selection clause
	 * @return the matching agences
	 */
	public List<TableAgence> getAllAgences(final String where) {
		if (database != null) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}
		} else {
			database = sqlHelper.getReadableDatabase();
		}
		final List<TableAgence> listAgences = new ArrayList<TableAgence>();
		final Cursor cursor = database.query("tb_agence", allColumns, where, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			final TableAgence tablePays = cursorToAgence(cursor);
			listAgences.add(tablePays);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();

		return listAgences;
	}

	/**
	 * Returns null when no row has this id, because cursorToAgence returns null for an empty
	 * cursor. The TableAgence created at the start is always replaced by that result.
	 */
	public TableAgence getAgenceById(final String idAgence) {
		if (database != null) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}
		} else {
			database = sqlHelper.getReadableDatabase();
		}

		TableAgence agence = new TableAgence();
		final Uri contentUri = Uri.withAppendedPath(SDVAgenceContentProvider.CONTENT_URI, "tb_agence");

		final Cursor cursor = context.getContentResolver().query(contentUri, allColumns, "_id = ?", new String[] { idAgence }, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		agence = cursorToAgence(cursor);
		if (cursor != null) {
			cursor.close();
		}

		close();

		return agence;
	}

	/**
	 * Existence check used by createAgence. It projects only nomAgence, because it needs nothing
	 * but the row count. The shared handle is closed only in the branch where the cursor is null.
	 */
	public boolean getAgenceByIds(final String idAgence) {
		if (database != null) {
			if (!database.isOpen()) {
				database = sqlHelper.getReadableDatabase();
			}
		} else {
			database = sqlHelper.getReadableDatabase();
		}

		final Uri contentUri = Uri.withAppendedPath(SDVAgenceContentProvider.CONTENT_URI, "tb_agence");

		final Cursor cursor = context.getContentResolver().query(contentUri, new String[] { "nomAgence" }, "_id = ?", new String[] { idAgence }, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
				return false;
			}

		} else {
			close();
			return false;
		}
	}

	/**
	 * Reads whatever row the cursor currently points at, so the caller must position it first, as
	 * moveToFirst does in every caller here. It returns null for a null or empty cursor. Fields
	 * that the query does not return, such as etat, pays and typeMarque, stay null.
	 */
	public static TableAgence cursorToAgence(final Cursor cursor) {
		TableAgence Agence = new TableAgence();
		if (cursor != null && cursor.getCount() > 0) {
			Agence.setId(cursor.getString(cursor.getColumnIndex("_id")));
			Agence.setNomAgence(cursor.getString(cursor.getColumnIndex("nomAgence")));
			Agence.setNomEtablissement(cursor.getString(cursor.getColumnIndex("nomEtablissement")));
			Agence.setAdresse(cursor.getString(cursor.getColumnIndex("adresse")));
			Agence.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			Agence.setFax(cursor.getString(cursor.getColumnIndex("fax")));
			Agence.setMail(cursor.getString(cursor.getColumnIndex("mail")));
			Agence.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
			Agence.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
			Agence.setIdPays(cursor.getString(cursor.getColumnIndex("idPays")));
			Agence.setUrlImageAgence(cursor.getString(cursor.getColumnIndex("urlImage")));
			Agence.setZipCode(cursor.getString(cursor.getColumnIndex("zipcode")));
			Agence.setVille(cursor.getString(cursor.getColumnIndex("ville")));
			Agence.setIdCOntinent(cursor.getString(cursor.getColumnIndex("idcontinent")));
			
		} else
			Agence = null;

		return Agence;
	}

	/**
	 * Turns a comma-separated id list into one placeholder per id and trims each id. For example,
	 * "12, 15" gives the arguments ["12","15"] and the clause "_id in (?,?)", which deletes both
	 * rows in a single statement.
	 */
	public void deleteAgence(final String idAgences) {
		database = sqlHelper.getWritableDatabase();
		final String[] ids = idAgences.split(",");
		final StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
			if (i > 0) {
				placeholders.append(',');
			}
			placeholders.append('?');
		}
		database.delete("tb_agence", "_id in (" + placeholders + ")", ids);
		close();

	}
}
