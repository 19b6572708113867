/*
 * Buffers app data in the local SQLite store opened through SDVAgenceDatabaseHelper: a one-row
 * config cache, a one-row news cache, autocomplete values, pending events in tb_event, and
 * multi-QR events kept in tb_multi_qr with a copy in tb_multi_qr_offline. Every public method
 * opens the shared database field when it is null or closed, and most close it before returning,
 * so no handle is held between calls. Events are inserted, then updated or counted until their
 * nbcall limit deletes them. QR inserts also write an offline copy under the same _id and rebuild
 * the static Config lists for the stored event type.
 */
package com.zendenia.africa.database.agence.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendenia.africa.bean.ConfigObject;
import com.zendenia.africa.bean.EventParamObject;
import com.zendenia.africa.bean.MultiQrEventParams;
import com.zendenia.africa.bean.news.AllNews;
import com.zendenia.africa.database.agence.SDVAgenceDatabaseHelper;
import com.zendenia.africa.utils.Config;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BufferDao {
	/**
	 * Each cache table holds at most one row, with _id 1. Column 1 of that row is the JSON text
	 * that insertConfig and insertNews read back.
	 */
	public static String[] configAllColumns = { "_id", "config", "datetime" };
	public static String[] newsAllColumns = { "_id", "news", "datetime" };
	/**
	 * The read methods map cursor columns by position, so index i of a row is element i of this
	 * array. Reordering an entry changes which setter receives which value.
	 */
	public static String[] eventAllColumns = { "_id", "shp", "type", "evtfam",
			"evtcod", "nbcall", "evtnat", "evtctry", "evtloc", "evttxt",
			"evtdate", "evttime", "gpslon", "gpslat", "rcn", "vector",
			"updateCount", "update_status", "isqrcode", "code", "evtfunc",
			"ispod", "evtdev", "evtresp", "objet", "evtctname", "document",
			"document1", "document2", "login", "pwd" };

	/**
	 * After index 16 this differs from eventAllColumns: code is at 17, validate_status at 18 and
	 * update_status at 19. qrInsert and the QR readers index by this order.
	 */
	public static String[] qrAllColumns = { "_id", "shp", "type", "evtfam",
			"evtcod", "nbcall", "evtnat", "evtctry", "evtloc", "evttxt",
			"evtdate", "evttime", "gpslon", "gpslat", "rcn", "vector",
			"updateCount", "code", "validate_status", "update_status",
			"evtfunc", "ispod", "evtdev", "evtresp", "objet", "evtctname",
			"document", "document1", "document2", "login", "pwd" };

	public static String[] allAutoCompletion = { "searchValue" };
	public static String[] anomalyColumns = { "_id", "nbcal", "gpslon",
			"gpslat", "shp", "evtfam", "evtcod", "evtnat", "evtloc",
			"evtctry", "evtdate", "evttext", "evttime", "evtdev", "evtresp",
			"document" };

	public static String[] photoUploadColums = { "_id", "nbcall", "gpslon",
			"gpslat", "shp", "type", "objet", "document" };

	private Context context;
	/**
	 * Reopened on demand by each method and released by close().
	 */
	private SQLiteDatabase database;
	private SDVAgenceDatabaseHelper sqlHelper;

	public BufferDao(Context context) {
		this.context = context;
		sqlHelper = new SDVAgenceDatabaseHelper(context);
	}

	/**
	 * Appends one row without checking for an existing equal value, so the same suggestion can be
	 * stored more than once.
	 */
	public void autoCompleteInsert(String value) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		values.put("searchValue", value);
		database.insert("tb_auto_completion", null, values);
		close();
	}

	public String[] getAutoCompletion(String searchByValue) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// Matches by prefix: the pattern is the argument plus a trailing %, so "ab" finds "ab" and
		// "abc". When nothing matches, the result is an empty array.
		Cursor cursor = database.query("tb_auto_completion", allAutoCompletion,
				"searchValue LIKE ?", new String[] { searchByValue + "%" },
				null, null, null);
		cursor.moveToFirst();
		int totalRow = cursor.getCount();
		// The array is sized from getCount before the loop. Each pass reads column 0, searchValue,
		// which is the only projected column.
		String[] searchValue = new String[totalRow];
		for (int i = 0; i < totalRow; i++) {
			searchValue[i] = cursor.getString(0);
			cursor.moveToNext();
		}
		close();
		return searchValue;
	}

	/* Insert or update config data, then read it back */
	public ConfigObject insertConfig(String data) {
		ConfigObject config = null;
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// The existing row count decides the write. With 1 row, _id 1 is overwritten. With 0 rows,
		// a new row is inserted with _id 1. Any other count writes nothing. A null data skips the
		// write, so insertConfig(null) only reads the cached config back.
		Cursor cursor = database.query("tb_config", null, null, null, null,
				null, null);
		int rowCount = cursor.getCount();

		database = sqlHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		System.out.println("xx config row count: " + rowCount);
		if (data != null) {
			if (rowCount == 1) {
				values.put("config", data);
				values.put("datetime", getCurrentDateTime());
				int affectedRow = database.update("tb_config", values,
						"_id=1", null);
				System.out.println("xx affected row: " + affectedRow);
			} else if (rowCount == 0) {
				values.put("_id", 1);
				values.put("config", data);
				values.put("datetime", getCurrentDateTime());
				database.insert("tb_config", null, values);
			}
		}
		// Re-reads the whole table. If several rows exist, the last row's config wins because
		// config is reassigned on each pass. An empty table returns null.
		cursor = database.query("tb_config", null, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			System.out.println("xx value " + cursor.getString(1));
			String valuse = cursor.getString(1);
			cursor.moveToNext();
			JSONObject jroot = null;
			try {
				// The stored JSON must contain a root object. On a parse error jroot stays null,
				// and a ConfigObject is still built from that null.
				jroot = new JSONObject(valuse).getJSONObject("root");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			config = new ConfigObject(jroot);
		}
		cursor.close();
		close();
		return config;
	}

	/* Insert or update news data, then read it back */
	public AllNews insertNews(String data) {
		AllNews allNewsData = null;
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// Follows the same one-row rule as insertConfig. It updates _id 1 when one row exists and
		// inserts it when there is none. With any other count, or with null data, it only reads.
		Cursor cursor = database.query("tb_news", null, null, null, null, null,
				null);
		int rowCount = cursor.getCount();

		database = sqlHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (data != null) {
			if (rowCount == 1) {
				values.put("news", data);
				values.put("datetime", getCurrentDateTime());
				int affectedRow = database.update("tb_news", values,
						"_id=1", null);
				System.out.println("xx affected row: " + affectedRow);
			} else if (rowCount == 0) {
				values.put("_id", 1);
				values.put("news", data);
				values.put("datetime", getCurrentDateTime());
				database.insert("tb_news", null, values);
			}
		}
		cursor = database.query("tb_news", null, null, null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String value = cursor.getString(1);
			cursor.moveToNext();
			JSONObject jObj = null;
			try {
				// Unlike the config path, the whole stored JSON goes to AllNews with no root
				// unwrapping. A parse failure passes null instead.
				jObj = new JSONObject(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			allNewsData = new AllNews(jObj);
		}
		cursor.close();
		close();
		return allNewsData;
	}

	/* Insert event data to DB */
	public int eventInsert(List<NameValuePair> list, String eventType,
			int updateStatus) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		int documentCount = 0;
		// Each name/value pair is copied to the column of the same name. Repeated document pairs
		// fill document, document1 and document2 in that order, and a fourth or later document
		// pair is dropped. For example, pairs A, B, C land as document=A, document1=B,
		// document2=C. A name with no matching column makes insert fail and return -1.
		for (int i = 0; i < list.size(); i++) {
			switch (list.get(i).getName()) {
			case "document":
				if (documentCount == 0) {// doc
					values.put("document", list.get(i).getValue());
				} else if (documentCount == 1) {// doc1
					values.put("document1", list.get(i).getValue());
				} else if (documentCount == 2) {// doc2
					values.put("document2", list.get(i).getValue());
				}
				documentCount++;
				break;
			default:
				values.put(list.get(i).getName(), list.get(i).getValue());
				break;
			}
		}
		// A new event always starts with updateCount 0. Its login and pwd are copied from the
		// current user on HomeFragmentActivity's shared instance.
		values.put("updateCount", 0);
		values.put("update_status", updateStatus);
		values.put("login", HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().getLogin());
		values.put("pwd", HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().getPwd());
		long id = database.insert("tb_event", null, values);

		System.out.println("xx update status: " + updateStatus);
		System.out.println("xx db id1: " + id);
		System.out.println("xx db val: " + values.toString());
		// The returned id is the highest _id in tb_event, read back with DESC order and a limit of
		// 1. It is not the value that insert returned.
		Cursor cursor = database.query("tb_event", eventAllColumns, null, null,
				null, null, "_id DESC", "1");
		cursor.moveToFirst();
		int eventId = cursor.getInt(0);
		System.out.println("xx db id2: " + eventId);
		cursor.close();
		close();
		return eventId;
	}

	/* update updateCount of NQ tb_event, delete it once nbcall is reached */
	public int eventUpdateCount(int updateById) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// Adds one to the event's updateCount and deletes the row once the new count reaches
		// nbcall. For example, with nbcall 3 and a stored count of 2, the new count is 3; since 3
		// <= 3, the row is removed and 3 is returned. The row must exist, because the cursor is
		// read without checking moveToFirst.
		Cursor cursor = database.query("tb_event", eventAllColumns, "_id="
				+ updateById, null, null, null, null);
		cursor.moveToFirst();
		// Columns are found by name here, so this read does not depend on the order of
		// eventAllColumns.
		int countPosition = cursor.getColumnIndex("updateCount");
		int nbPosition = cursor.getColumnIndex("nbcall");
		int updateCount = cursor.getInt(countPosition);
		int nbcal = cursor.getInt(nbPosition);
		cursor.close();
		updateCount = updateCount + 1;
		ContentValues values = new ContentValues();
		values.put("updateCount", updateCount);
		database.update("tb_event", values, "_id=" + updateById, null);
		if (nbcal <= updateCount) {
			eventDelete(updateById);
		}
		close();
		return updateCount;
	}

	/* Update an event record and increment its updateCount */
	public int eventUpdate(List<NameValuePair> list, int updateById,
			int updateStatus) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// Rewrites an existing event from the pairs and raises its updateCount by one. The row
		// must exist, because the count is read without checking the cursor.
		Cursor cursor = database.query("tb_event", eventAllColumns, "_id="
				+ updateById, null, null, null, null);
		cursor.moveToFirst();
		int countPosition = cursor.getColumnIndex("updateCount");
		int updateCount = cursor.getInt(countPosition);
		cursor.close();
		updateCount = updateCount + 1;

		ContentValues values = new ContentValues();
		int documentCount = 0;
		for (int i = 0; i < list.size(); i++) {
			switch (list.get(i).getName()) {
			// nbcall pairs are skipped, so an update never changes the stored limit that
			// eventUpdateCount compares against.
			case "nbcall":
				break;
			// Uses the same three-slot document rule as eventInsert.
			case "document":
				if (documentCount == 0) {// doc
					values.put("document", list.get(i).getValue());
				} else if (documentCount == 1) {// doc1
					values.put("document1", list.get(i).getValue());
				} else if (documentCount == 2) {// doc2
					values.put("document2", list.get(i).getValue());
				}
				documentCount++;
				break;
			default:
				values.put(list.get(i).getName(), list.get(i).getValue());
				break;
			}
		}
		// Columns absent from the list keep their stored values, since update writes only the
		// supplied keys. The method returns the new count.
		values.put("update_status", updateStatus);
		values.put("updateCount", updateCount);
		System.out.println("xx db val1: " + values.toString());
		database.update("tb_event", values, "_id=" + updateById, null);
		close();
		return updateCount;
	}

	/* Delete an event from tb_event */
	public void eventDelete(int deleteById) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// An id with no matching row deletes nothing.
		database.delete("tb_event", "_id=" + deleteById, null);
		close();
	}

	/* Get all events from DB */
	public List<EventParamObject> eventAllValue() {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getReadableDatabase();
		}
		List<EventParamObject> list = new ArrayList<EventParamObject>();
		Cursor cursor = database.query("tb_event", eventAllColumns, null, null,
				null, null, null);
		System.out.println("xx event db size: " + cursor.getCount());
		cursor.moveToFirst();
		// Each row is mapped by eventAllColumns position, for example index 18 isqrcode to
		// setIsQrCode and index 19 code to setQrCode. An empty table gives an empty list.
		while (!cursor.isAfterLast()) {
			EventParamObject object = new EventParamObject();

			object.setId(cursor.getInt(0));
			object.setShp(cursor.getString(1));
			object.setType(cursor.getString(2));
			object.setEvtfam(cursor.getString(3));
			object.setEvtcod(cursor.getString(4));
			object.setNbcal(cursor.getString(5));
			object.setEvtnat(cursor.getString(6));
			object.setEvtctry(cursor.getString(7));
			object.setEvtloc(cursor.getString(8));
			object.setEvttext(cursor.getString(9));
			object.setEvtdate(cursor.getString(10));
			object.setEvttime(cursor.getString(11));
			object.setGpslon(cursor.getString(12));
			object.setGpslat(cursor.getString(13));
			object.setRcn(cursor.getString(14));
			object.setVector(cursor.getString(15));
			object.setUpdateCount(cursor.getInt(16));
			object.setUpdateStatus(cursor.getInt(17));
			object.setIsQrCode(cursor.getInt(18));
			object.setQrCode(cursor.getString(19));
			object.setEventFunc(cursor.getInt(20));
			object.setIsPod(cursor.getInt(21));
			object.setEvtdev(cursor.getString(22));
			object.setEvtresp(cursor.getString(23));
			object.setObjet(cursor.getString(24));
			object.setEvtctname(cursor.getString(25));
			object.setDocument(cursor.getString(26));
			object.setDocument1(cursor.getString(27));
			object.setDocument2(cursor.getString(28));
			object.setLogin(cursor.getString(29));
			object.setPwd(cursor.getString(30));
			list.add(object);
			cursor.moveToNext();
		}
		System.out.println("xx event db size1: " + list.size());
		cursor.close();
		close();
		return list;
	}

	/* Multi flash qr events data insert */
	public void qrInsert(String qrCode, String eventType) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// Stores a new scanned code as not yet validated and not yet updated, then rebuilds the
		// static Config lists from tb_multi_qr.
		ContentValues values = new ContentValues();
		values.put("login", HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().getLogin());
		values.put("pwd", HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().getPwd());
		values.put("type", eventType);
		values.put("updateCount", 0);
		values.put("code", qrCode);
		values.put("validate_status", Config.notyetvalid);
		values.put("update_status", Config.notYetUpdate);
		// A null code writes nothing, but the Config lists are still rebuilt, so qrInsert(null,
		// type) only refreshes them.
		if (qrCode != null) {
			long val = database.insert("tb_multi_qr", null, values);
			System.out.println("xx Row id: " + val);
			// The new row's _id is read as the highest _id in tb_multi_qr. It is reused for the
			// offline copy, which keeps both tables keyed alike for qrUpdate.
			Cursor cursor = database.query("tb_multi_qr", qrAllColumns, null,
					null, null, null, "_id DESC", "1");
			cursor.moveToFirst();
			int qrId = cursor.getInt(0);
			System.out.println("xx Row qr id: " + qrId);
			multiQrOffLineInsert(qrCode, eventType, qrId);
		}
		Cursor cursor = database.query("tb_multi_qr", qrAllColumns, null, null,
				null, null, null);
		cursor.moveToFirst();
		// The four lists are replaced rather than appended to. They stay index-aligned: entry i of
		// each comes from the same row.
		Config.multiFlashCode = new ArrayList<String>();
		Config.flashCodeStatus = new ArrayList<Integer>();
		Config.flashEventUpdate = new ArrayList<Integer>();
		Config.multiFlashId = new ArrayList<Integer>();
		SharedPreferences preferences = context.getSharedPreferences(
				"eventType", Context.MODE_PRIVATE);
		// Rows are kept only when their type equals the value stored under "type" in the eventType
		// preferences, whatever eventType was passed. With no stored type, all four lists stay
		// empty.
		String type = preferences.getString("type", null);

		while (!cursor.isAfterLast()) {
			if (type != null && type.equals(cursor.getString(2))) {
				Config.multiFlashId.add(cursor.getInt(0));
				// Indices follow qrAllColumns: 17 is code, 18 is validate_status and 19 is
				// update_status.
				Config.multiFlashCode.add(cursor.getString(17));

				Config.flashCodeStatus.add(cursor.getInt(18));
				Config.flashEventUpdate.add(cursor.getInt(19));
			}
			cursor.moveToNext();
		}
		System.out.println("xx flash code: "
				+ Config.multiFlashCode.toString());
		cursor.close();
		close();
	}

	/* multi qr events update */
	public void qrUpdate(List<NameValuePair> list, String eventType,
			int validateStatus, int updateStatus, int updateById,
			boolean isOffLine) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// updateCount defaults to 0 when no row has this id. Online updates add one to it; offline
		// ones keep it unchanged.
		int updateCount = 0;
		Cursor cursor = database.query("tb_multi_qr", qrAllColumns, "_id="
				+ updateById, null, null, null, null);
		cursor.moveToFirst();
		// moveToFirst returns false on an empty result, which guards the read.
		if (cursor.moveToFirst()) {
			updateCount = cursor.getInt(cursor.getColumnIndex("updateCount"));
		}
		cursor.close();
		if (!isOffLine) {
			updateCount++;
		}

		ContentValues values = new ContentValues();
		int documentCount = 0;
		for (int i = 0; i < list.size(); i++) {
			switch (list.get(i).getName()) {
			case "document":
				if (documentCount == 0) {// doc
					values.put("document", list.get(i).getValue());
				} else if (documentCount == 1) {// doc1
					values.put("document1", list.get(i).getValue());
				} else if (documentCount == 2) {// doc2
					values.put("document2", list.get(i).getValue());
				}
				documentCount++;
				break;
			default:
				values.put(list.get(i).getName(), list.get(i).getValue());
				break;
			}
		}
		System.out.println("xx db event type: " + eventType);
		values.put("updateCount", updateCount);
		values.put("validate_status", validateStatus);
		values.put("update_status", updateStatus);
		database.update("tb_multi_qr", values, "_id=" + updateById, null);

		// The same values, including counts and statuses, are applied to the offline copy with the
		// same _id.
		multiQrOffLineUpdate(values, updateById);
		// An update status of 0 or 1 removes the offline copy and leaves only the tb_multi_qr row.
		// Other statuses keep the copy.
		if (updateStatus == 0 || updateStatus == 1)
			multiQrOffLineDelete(updateById);
		System.out.println("xx dao update value: " + values.toString());
		close();
	}

	/* Delete a qr event from database */
	public void qrDelete(int deleteById) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// Deletes only from tb_multi_qr. The offline copy with the same id is left in place.
		int rowcount = database.delete("tb_multi_qr", "_id=" + deleteById, null);
		System.out.println("xx affected row delete: " + rowcount);
		close();
	}

	/* Delete all qr events from database */
	public void qrDeleteAll() {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// A null where clause removes every row of tb_multi_qr. tb_multi_qr_offline is not
		// touched.
		int rowcount = database.delete("tb_multi_qr", null, null);
		System.out.println("xx affected row delete: " + rowcount);
		close();

	}

	/* Insert offline multi qr event with the given id */
	public void multiQrOffLineInsert(String qrCode, String eventType, int id) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		ContentValues values = new ContentValues();
		// The caller supplies _id so the offline row matches its tb_multi_qr row. This method does
		// not close the handle, so qrInsert keeps using it afterwards.
		values.put("_id", id);
		values.put("type", eventType);
		values.put("updateCount", 0);
		values.put("code", qrCode);
		values.put("validate_status", Config.notyetvalid);
		values.put("update_status", Config.notYetUpdate);
		values.put("login", HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().getLogin());
		values.put("pwd", HomeFragmentActivity.defaultInstance().applicationSdv.getUser_2().getPwd());
		// A null code skips the insert, matching the check in qrInsert.
		if (qrCode != null) {
			long val = database.insert("tb_multi_qr_offline", null, values);
			System.out.println("xx Row id1: " + val);
		}
	}

	/* Update offline multi qr events */
	public void multiQrOffLineUpdate(ContentValues values, int updateById) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// The handle is left open so qrUpdate can continue after this call. An id with no offline
		// row updates nothing.
		int val = database.update("tb_multi_qr_offline", values, "_id="
				+ updateById, null);
		System.out.println("xx affected offline m-qr: " + val);
	}

	/* Delete an offline multi qr event */
	public void multiQrOffLineDelete(int deleteById) {
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getWritableDatabase();
		}
		// Unlike the offline insert and update, this method closes the handle after deleting.
		int rowcount = database.delete("tb_multi_qr_offline", "_id="
				+ deleteById, null);
		System.out.println("xx affected row delete: " + rowcount);
		close();
	}

	/* Get all offline multi qr events */
	public List<MultiQrEventParams> multiQrOffLineGetAllValue() {
		List<MultiQrEventParams> list = new ArrayList<MultiQrEventParams>();
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getReadableDatabase();
		}
		Cursor cursor = database.query("tb_multi_qr_offline", qrAllColumns,
				null, null, null, null, null);
		cursor.moveToFirst();
		// Mapping by position works because the projection fixes the column order to qrAllColumns,
		// the same mapping used for tb_multi_qr.
		while (!cursor.isAfterLast()) {
			MultiQrEventParams object = new MultiQrEventParams();

			object.setId(cursor.getInt(0));
			object.setShp(cursor.getString(1));
			object.setType(cursor.getString(2));
			object.setEvtfam(cursor.getString(3));
			object.setEvtcod(cursor.getString(4));
			object.setNbcal(cursor.getString(5));
			object.setEvtnat(cursor.getString(6));
			object.setEvtctry(cursor.getString(7));
			object.setEvtloc(cursor.getString(8));
			object.setEvttext(cursor.getString(9));
			object.setEvtdate(cursor.getString(10));
			object.setEvttime(cursor.getString(11));
			object.setGpslon(cursor.getString(12));
			object.setGpslat(cursor.getString(13));
			object.setRcn(cursor.getString(14));
			object.setVector(cursor.getString(15));
			object.setUpdateCount(cursor.getInt(16));
			object.setQrCode(cursor.getString(17));
			object.setValidateStatus(cursor.getInt(18));
			object.setUpdateStatus(cursor.getInt(19));
			object.setEventFunc(cursor.getInt(20));
			object.setIsPod(cursor.getInt(21));
			object.setEvtdev(cursor.getString(22));
			object.setEvtresp(cursor.getString(23));
			object.setObjet(cursor.getString(24));
			object.setEvtctname(cursor.getString(25));
			object.setDocument(cursor.getString(26));
			object.setDocument1(cursor.getString(27));
			object.setDocument2(cursor.getString(28));
			object.setLogin(cursor.getString(29));
			object.setPwd(cursor.getString(30));
			list.add(object);
			System.out.println("xx db val: " + cursor.getColumnNames().toString());
			cursor.moveToNext();
		}
		cursor.close();
		close();
		System.out
				.println("xx db list size m-qr: " + list.size());
		return list;
	}

	/* Get all multi flash qr events */
	public List<MultiQrEventParams> qrGetAllValue1() {
		List<MultiQrEventParams> list = new ArrayList<MultiQrEventParams>();
		if (database == null || !database.isOpen()) {
			database = sqlHelper.getReadableDatabase();
		}
		Cursor cursor = database.query("tb_multi_qr", qrAllColumns, null, null,
				null, null, null);
		cursor.moveToFirst();
		// Only the first 20 columns, through update_status, are mapped. evtfunc, ispod, the
		// document fields, login and pwd are left unset on each MultiQrEventParams.
		while (!cursor.isAfterLast()) {
			MultiQrEventParams object = new MultiQrEventParams();

			object.setId(cursor.getInt(0));
			object.setShp(cursor.getString(1));
			object.setType(cursor.getString(2));
			object.setEvtfam(cursor.getString(3));
			object.setEvtcod(cursor.getString(4));
			object.setNbcal(cursor.getString(5));
			object.setEvtnat(cursor.getString(6));
			object.setEvtctry(cursor.getString(7));
			object.setEvtloc(cursor.getString(8));
			object.setEvttext(cursor.getString(9));
			object.setEvtdate(cursor.getString(10));
			object.setEvttime(cursor.getString(11));
			object.setGpslon(cursor.getString(12));
			object.setGpslat(cursor.getString(13));
			object.setRcn(cursor.getString(14));
			object.setVector(cursor.getString(15));
			object.setUpdateCount(cursor.getInt(16));
			object.setQrCode(cursor.getString(17));
			object.setValidateStatus(cursor.getInt(18));
			object.setUpdateStatus(cursor.getInt(19));
			list.add(object);
			cursor.moveToNext();
		}
		cursor.close();
		close();
		System.out.println("xx db list size: " + list.size());
		return list;
	}

	/* Current date and time as "yyyy-MM-dd HH:mm:ss" */
	@SuppressLint("SimpleDateFormat")
	private String getCurrentDateTime() {
		Calendar c = Calendar.getInstance();
		String formattedDate = null;
		SimpleDateFormat df;
		// Formats with the device's default time zone and a 24-hour hour field, so the stored
		// datetime is local time.
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formattedDate = df.format(c.getTime());
		return formattedDate;
	}

	/**
	 * Closing only when the handle is open lets every method call this at its end, even after a
	 * nested call has already closed it.
	 */
	public void close() {
		if (database != null && database.isOpen()) // If database is open, close
													// it
			database.close();
	}
}
