/*
 * Defines and creates the local SQLite database that stores agencies, countries, continents,
 * cached config, news, user and shipment data, queued events, QR scans, anomalies, photo uploads
 * and search history. The schema lives in the CREATE_TABLE strings, which are built from the
 * public column-name constants so that other classes can use the same names in their queries.
 * Android calls onCreate on the first open to build every table and seed the continent rows
 * through createContinent. When DATABASE_VERSION is higher than the stored version, onUpgrade
 * drops every table and runs onCreate again, so all locally stored rows are lost on each schema
 * change.
 */
package com.zendenia.africa.database.agence;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendenia.africa.R;
import com.zendenia.africa.utils.LogSdv;

/* 
 * @package com.zendenia.africa.database.agence
 * SDVAgenceDatabaseHelper.java
 * SDVAgenceDatabaseHelper Class
 * 
 */
public class SDVAgenceDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Several constants share one value, such as "_id", "evtcod", "document" and "gpslat", because
	 * each table names that column the same way. The prefix only says which table a constant is
	 * meant for. Some names differ between tables: events use "nbcall", "evttxt" and "isqrcode",
	 * while anomalies use "nbcal", "evttext" and "isqr". A query must therefore use the constant
	 * that matches its table.
	 */
	public static final String COL_ADRESSE = "adresse";
	public static final String COL_ANOMALY_CODE = "evtcod";
	public static final String COL_ANOMALY_CTRY = "evtctry";
	public static final String COL_ANOMALY_DATE = "evtdate";
	public static final String COL_ANOMALY_DEV = "evtdev";
	public static final String COL_ANOMALY_DOCUMENT = "document";
	public static final String COL_ANOMALY_FAM = "evtfam";
	public static final String COL_ANOMALY_GPSLAT = "gpslat";
	public static final String COL_ANOMALY_GPSLON = "gpslon";
	public static final String COL_ANOMALY_ID = "_id";
	public static final String COL_ANOMALY_ISQR = "isqr";
	public static final String COL_ANOMALY_LOC = "evtloc";
	public static final String COL_ANOMALY_NAT = "evtnat";
	public static final String COL_ANOMALY_NBCAL = "nbcal";
	public static final String COL_ANOMALY_QRCODE = "qrcode";
	public static final String COL_ANOMALY_RESP = "evtresp";
	public static final String COL_ANOMALY_SHP = "shp";
	public static final String COL_ANOMALY_TEXT = "evttext";
	public static final String COL_ANOMALY_TIME = "evttime";
	public static final String COL_AUTO_TEXT = "searchValue";
	public static final String COL_CONFIG_DATA = "config";
	public static final String COL_CONFIG_ID = "_id";
	public static final String COL_CONTINENT_PAYS = "idContinent";
	public static final String COL_DATETIME = "datetime";
	public static final String COL_EVENT_CODE = "evtcod";
	public static final String COL_EVENT_CTNAME = "evtctname";
	public static final String COL_EVENT_CTRY = "evtctry";
	public static final String COL_EVENT_DATE = "evtdate";
	public static final String COL_EVENT_DEV = "evtdev";
	public static final String COL_EVENT_DOCUMENT = "document";
	public static final String COL_EVENT_DOCUMENT1 = "document1";
	public static final String COL_EVENT_DOCUMENT2 = "document2";
	public static final String COL_EVENT_FAM = "evtfam";
	public static final String COL_EVENT_FUNC = "evtfunc";
	public static final String COL_EVENT_GPSLAT = "gpslat";
	public static final String COL_EVENT_GPSLON = "gpslon";
	public static final String COL_EVENT_ID = "_id";
	public static final String COL_EVENT_ISPOD = "ispod";
	public static final String COL_EVENT_ISQR = "isqrcode";
	public static final String COL_EVENT_LOC = "evtloc";
	public static final String COL_EVENT_NAT = "evtnat";
	public static final String COL_EVENT_NBCAL = "nbcall";
	public static final String COL_EVENT_OBJET = "objet";
	public static final String COL_EVENT_RCN = "rcn";
	public static final String COL_EVENT_RESP = "evtresp";
	public static final String COL_EVENT_SHP = "shp";
	public static final String COL_EVENT_TEXT = "evttxt";
	public static final String COL_EVENT_TIME = "evttime";
	public static final String COL_EVENT_TYPE = "type";
	public static final String COL_EVENT_UPDATE_COUNT = "updateCount";
	public static final String COL_EVENT_UPDATE_VALUE = "update_status";
	public static final String COL_EVENT_VECTOR = "vector";
	public static final String COL_FAX = "fax";
	public static final String COL_IDCONT = "idcontinent";
	public static final String COL_ID_AGENCE = "_id";
	public static final String COL_ID_CONTINENT = "_id";
	public static final String COL_ID_PAYS = "_id";
	public static final String COL_ID_PAYS_AGENCE = "idPays";
	public static final String COL_LATITUDE = "latitude";
	public static final String COL_LOGIN_ID = "login";
	public static final String COL_LOGIN_PWD = "pwd";
	public static final String COL_LONGITUDE = "longitude";
	public static final String COL_MAIL = "mail";
	public static final String COL_NEWS_DATA = "news";
	public static final String COL_NEWS_ID = "_id";
	public static final String COL_NOMAGENCE = "nomAgence";
	public static final String COL_NOMETABLISSEMENT = "nomEtablissement";
	public static final String COL_NOM_CONTINENT = "nomContinent";
	public static final String COL_NOM_PAYS = "nomPays";
	public static final String COL_PAYS = "pays";
	public static final String COL_PHOTO_DOCUMENT = "document";
	public static final String COL_PHOTO_GPSLAT = "gpslat";
	public static final String COL_PHOTO_GPSLONG = "gpslon";
	public static final String COL_PHOTO_ID = "_id";
	public static final String COL_PHOTO_ISQR = "isqr";
	public static final String COL_PHOTO_NBCAL = "nbcall";
	public static final String COL_PHOTO_OBJET = "objet";
	public static final String COL_PHOTO_QRCODE = "qrcode";
	public static final String COL_PHOTO_SHP = "shp";
	public static final String COL_PHOTO_TYPE = "type";
	public static final String COL_QR_CODE = "code";
	public static final String COL_QR_ID = "_id";
	public static final String COL_QR_UPDATE_VALUE = "update_status";
	public static final String COL_QR_VALIDATE_VALUE = "validate_status";
	public static final String COL_SHIPMENT = "shipment";
	public static final String COL_SHIPMENT_ID = "_id";
	public static final String COL_TEL = "tel";
	public static final String COL_URLIMAGE = "urlImage";
	public static final String COL_USER = "user";
	public static final String COL_USER_ID = "_id";
	public static final String COL_VILLE = "ville";
	public static final String COL_ZIPCODE = "zipcode";

	/**
	 * Declaring _id as "integer primary key" makes it an alias of SQLite's rowid, so an insert
	 * that leaves out _id gets the next free rowid. The login and pwd columns are not null, so
	 * every insert must supply both of them. The QR value is stored under COL_QR_CODE ("code"),
	 * not under the "qrcode" column that the anomaly and photo tables use.
	 */
	private static final String CREATE_TABLE_EVENT = "create table "
			+ "tb_event(" + COL_EVENT_ID + " integer  primary key,"
			+ COL_EVENT_NBCAL + " integer, " + COL_EVENT_GPSLON + " text, "
			+ COL_EVENT_GPSLAT + " text, " + COL_EVENT_SHP + " text, "
			+ COL_EVENT_FAM + " text, " + COL_EVENT_CODE + " text, "
			+ COL_EVENT_NAT + " text, " + COL_EVENT_CTRY + " text, "
			+ COL_EVENT_LOC + " text, " + COL_EVENT_TEXT + " text, "
			+ COL_EVENT_DATE + " text, " + COL_EVENT_TIME + " text, "
			+ COL_EVENT_TYPE + " text, " + COL_EVENT_RCN + " text, "
			+ COL_EVENT_VECTOR + " text, " + COL_EVENT_UPDATE_VALUE
			+ " integer, " + COL_EVENT_UPDATE_COUNT + " integer, "
			+ COL_EVENT_ISQR + " integer, " + COL_QR_CODE + " text, "
			+ COL_EVENT_FUNC + " integer, " + COL_EVENT_ISPOD + " integer, "
			+ COL_EVENT_DEV + " text, " + COL_EVENT_RESP + " text, "
			+ COL_EVENT_OBJET + " text, " + COL_EVENT_CTNAME + " text, "
			+ COL_EVENT_DOCUMENT + " text, " + COL_EVENT_DOCUMENT1 + " text, "
			+ COL_EVENT_DOCUMENT2 + " text, " + COL_LOGIN_ID + " text not null, "
			+ COL_LOGIN_PWD + " text not null);";

	/**
	 * This is the only table with autoincrement. Because of it, SQLite never reuses the id of a
	 * deleted photo row, while other integer primary keys may hand out a freed id again.
	 */
	private static final String CREATE_TABLE_PHOTOUPLOAD = "create table "
			+ "tb_photoupload(" + COL_PHOTO_ID
			+ " integer primary key autoincrement," + COL_PHOTO_NBCAL + " integer, "
			+ COL_PHOTO_GPSLONG + " text, " + COL_PHOTO_GPSLAT + " text, "
			+ COL_PHOTO_SHP + " text, " + COL_PHOTO_TYPE + " text, "
			+ COL_PHOTO_OBJET + " text, " + COL_PHOTO_DOCUMENT + " text, "
			+ COL_PHOTO_ISQR + " text, " + COL_PHOTO_QRCODE + " text);";

	/**
	 * The GPS, QR flag and QR code columns are plain text here. The _id column is a rowid alias,
	 * like in tb_event.
	 */
	private static final String CREATE_TABLE_ANOMALY = "create table "
			+ "tb_anomaly(" + COL_ANOMALY_ID + " integer primary key,"
			+ COL_ANOMALY_NBCAL + " integer, " + COL_ANOMALY_GPSLON + " text, "
			+ COL_ANOMALY_GPSLAT + " text, " + COL_ANOMALY_SHP + " text, "
			+ COL_ANOMALY_FAM + " text, " + COL_ANOMALY_CODE + " text, "
			+ COL_ANOMALY_NAT + " text, " + COL_ANOMALY_LOC + " text, "
			+ COL_ANOMALY_CTRY + " text, " + COL_ANOMALY_DATE + " text, "
			+ COL_ANOMALY_TEXT + " text, " + COL_ANOMALY_TIME + " text, "
			+ COL_ANOMALY_DEV + " text, " + COL_ANOMALY_RESP + " text, "
			+ COL_ANOMALY_DOCUMENT + " text, " + COL_ANOMALY_ISQR + " text, "
			+ COL_ANOMALY_QRCODE + " text);";

	/**
	 * It has the same event columns as tb_event, plus validate_status and update_status. In this
	 * table the QR code column is not null, and nbcall defaults to 0 when an insert leaves it out.
	 */
	private static final String CREATE_TABLE_MULTI_QR = "create table "
			+ "tb_multi_qr(" + COL_QR_ID
			+ " integer primary key, "

			// event
			+ COL_EVENT_NBCAL + " integer default 0, " + COL_EVENT_GPSLON
			+ " text, " + COL_EVENT_GPSLAT + " text, " + COL_EVENT_SHP
			+ " text, " + COL_EVENT_FAM + " text, " + COL_EVENT_CODE
			+ " text, " + COL_EVENT_NAT + " text, " + COL_EVENT_CTRY
			+ " text, " + COL_EVENT_LOC + " text, " + COL_EVENT_TEXT
			+ " text, " + COL_EVENT_DATE + " text, " + COL_EVENT_TIME
			+ " text, " + COL_EVENT_TYPE + " text, " + COL_EVENT_RCN
			+ " text, " + COL_EVENT_VECTOR + " text, " + COL_EVENT_UPDATE_COUNT
			+ " integer, " + COL_QR_CODE + " text  not null, "
			+ COL_QR_VALIDATE_VALUE + " integer, " + COL_QR_UPDATE_VALUE
			+ " integer, " + COL_EVENT_FUNC + " integer, " + COL_EVENT_ISPOD
			+ " integer, " + COL_EVENT_DEV + " text, " + COL_EVENT_RESP
			+ " text, " + COL_EVENT_OBJET + " text, " + COL_EVENT_CTNAME
			+ " text, " + COL_EVENT_DOCUMENT + " text, " + COL_EVENT_DOCUMENT1
			+ " text, " + COL_EVENT_DOCUMENT2 + " text, " + COL_LOGIN_ID
			+ " text not null, " + COL_LOGIN_PWD + " text not null);";

	/**
	 * The columns match tb_multi_qr, but _id is only "not null" and is not a primary key. Because
	 * of that, several rows can share an _id, and an insert must give _id explicitly.
	 */
	private static final String CREATE_TABLE_MULTI_QR_OFFLINE = "create table "
			+ "tb_multi_qr_offline(" + COL_QR_ID + " integer not null, "

			// event
			+ COL_EVENT_NBCAL + " integer default 0, " + COL_EVENT_GPSLON
			+ " text, " + COL_EVENT_GPSLAT + " text, " + COL_EVENT_SHP
			+ " text, " + COL_EVENT_FAM + " text, " + COL_EVENT_CODE
			+ " text, " + COL_EVENT_NAT + " text, " + COL_EVENT_CTRY
			+ " text, " + COL_EVENT_LOC + " text, " + COL_EVENT_TEXT
			+ " text, " + COL_EVENT_DATE + " text, " + COL_EVENT_TIME
			+ " text, " + COL_EVENT_TYPE + " text, " + COL_EVENT_RCN
			+ " text, " + COL_EVENT_VECTOR + " text, " + COL_EVENT_UPDATE_COUNT
			+ " integer, " + COL_QR_CODE + " text  not null, "
			+ COL_QR_VALIDATE_VALUE + " integer, " + COL_QR_UPDATE_VALUE
			+ " integer, " + COL_EVENT_FUNC + " integer, " + COL_EVENT_ISPOD
			+ " integer, " + COL_EVENT_DEV + " text, " + COL_EVENT_RESP
			+ " text, " + COL_EVENT_OBJET + " text, " + COL_EVENT_CTNAME
			+ " text, " + COL_EVENT_DOCUMENT + " text, " + COL_EVENT_DOCUMENT1
			+ " text, " + COL_EVENT_DOCUMENT2 + " text, " + COL_LOGIN_ID
			+ " text not null, " + COL_LOGIN_PWD + " text not null);";

	/**
	 * The config, news, user and shipment tables all use the same three-column layout. Their _id
	 * has no key or uniqueness, so inserting the same id twice stores two rows, and readers must
	 * choose between them, for example by datetime. Only the data column is not null.
	 */
	private static final String CREATE_TABLE_CONFIG = "create table "
			+ "tb_config(" + COL_CONFIG_ID + " integer, " + COL_CONFIG_DATA
			+ " text not null, " + COL_DATETIME + " text);";

	private static final String CREATE_TABLE_NEWS = "create table "
			+ "tb_news(" + COL_NEWS_ID + " integer, " + COL_NEWS_DATA
			+ " text not null, " + COL_DATETIME + " text);";

	private static final String CREATE_TABLE_USER = "create table "
			+ "tb_user(" + COL_USER_ID + " integer, " + COL_USER
			+ " text not null, " + COL_DATETIME + " text);";

	private static final String CREATE_TABLE_SHIPMENT = "create table "
			+ "tb_shipment(" + COL_SHIPMENT_ID + " integer, " + COL_SHIPMENT
			+ " text not null, " + COL_DATETIME + " text);";

	private static final String CREATE_TABLE_CONTINENT = "create table "
			+ "tb_continent(" + COL_ID_CONTINENT + " integer primary key, "
			+ COL_NOM_CONTINENT + " text not null);";

	/**
	 * Unlike the continent table, country ids are text primary keys. The link to a continent is a
	 * text column with no foreign-key constraint.
	 */
	private static final String CREATE_TABLE_PAYS = "create table "
			+ "tb_pays(" + COL_ID_PAYS + " text primary key, " + COL_NOM_PAYS
			+ " text not null," + COL_CONTINENT_PAYS + " text);";

	/**
	 * The search value is the primary key, so storing a string that is already present breaks the
	 * key and does not create a second row.
	 */
	private static final String CREATE_TABLE_AUTO_SEARCH = "create table "
			+ "tb_auto_completion(" + COL_AUTO_TEXT
			+ " text primary key not null)";

	/**
	 * Only nomEtablissement is required. All coordinates are stored as text, and idPays and
	 * idcontinent are free text with no key checks.
	 */
	private static final String CREATE_TABLE_AGENCE = "create table "
			+ "tb_agence(" + COL_ID_AGENCE + " integer primary key, "
			+ COL_NOMAGENCE + " text, " + COL_NOMETABLISSEMENT
			+ " text not null, " + COL_ADRESSE + " text, " + COL_ID_PAYS_AGENCE
			+ " text, " + COL_LATITUDE + " text, " + COL_LONGITUDE + " text, "
			+ COL_MAIL + " text, " + COL_PAYS + " text, " + COL_IDCONT
			+ " text, " + COL_TEL + " text, " + COL_FAX + " text , "
			+ COL_VILLE + " text, " + COL_ZIPCODE + " text , " + COL_URLIMAGE
			+ " text);";

	private static final String DATABASE_NAME = "db_agence";
	/**
	 * Raising this number makes Android call onUpgrade on the next open. Because of the
	 * drop-and-recreate logic there, all data held in every table is deleted.
	 */
	private static final int DATABASE_VERSION = 7;

	/**
	 * This context is kept because onCreate runs later, on the first database open, and needs it
	 * to read the continent names from the string resources.
	 */
	Context _context;

	/**
	 * SDVAgenceDatabaseHelper Constructor
	 */
	public SDVAgenceDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		_context = context;
	}

	/**
	 * Android calls this only when the database file does not exist yet, and inside the
	 * transaction it manages.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}
		System.out.println(" xx qr: " + CREATE_TABLE_MULTI_QR);

		// The tables must be created before the createContinent calls below, because those calls
		// insert into tb_continent.
		db.execSQL(CREATE_TABLE_CONTINENT);
		db.execSQL(CREATE_TABLE_PAYS);
		db.execSQL(CREATE_TABLE_AGENCE);
		db.execSQL(CREATE_TABLE_CONFIG);
		db.execSQL(CREATE_TABLE_USER);
		db.execSQL(CREATE_TABLE_NEWS);
		db.execSQL(CREATE_TABLE_SHIPMENT);
		db.execSQL(CREATE_TABLE_MULTI_QR);
		db.execSQL(CREATE_TABLE_MULTI_QR_OFFLINE);
		db.execSQL(CREATE_TABLE_EVENT);
		db.execSQL(CREATE_TABLE_AUTO_SEARCH);
		db.execSQL(CREATE_TABLE_ANOMALY);
		db.execSQL(CREATE_TABLE_PHOTOUPLOAD);
		LogSdv.e("DATABASE", "table cr\u00d4\u00f8\u03a9\u00d4\u00f8\u03a9");

		System.out.println("xx db oncreate");

		// This seeds five continents with ids 1 to 5. Their names come from string resources, so
		// the stored names are in whatever locale the device uses when the database is first
		// created. Changing the language later does not update them.
		createContinent(1,
				_context.getString(R.string.agence_continent_europe), db);
		createContinent(2,
				_context.getString(R.string.agence_continent_afrique), db);
		createContinent(3,
				_context.getString(R.string.agence_continent_amerique), db);
		createContinent(4, _context.getString(R.string.agence_continent_asie),
				db);
		createContinent(5,
				_context.getString(R.string.agence_continent_oceanie), db);
	}

	/**
	 * The old and new version numbers are ignored. Every one of the thirteen tables is dropped
	 * whatever the version step, for example 6 to 7 or 1 to 7, and then rebuilt empty through
	 * onCreate. "IF EXISTS" lets this work when an older schema lacked some of the tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tb_agence");
		db.execSQL("DROP TABLE IF EXISTS tb_pays");
		db.execSQL("DROP TABLE IF EXISTS tb_continent");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_config");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_user");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_news");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_shipment");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_multi_qr");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_multi_qr_offline");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_event");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_auto_completion");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_anomaly");
		db.execSQL("DROP TABLE IF EXISTS " + "tb_photoupload");
		onCreate(db);
	}

	/**
	 * This inserts one continent row. The result of insert is not checked, so if the row fails,
	 * for example because the id is already taken in the primary key, the continent is simply
	 * missing and no error reaches the caller.
	 */
	private void createContinent(int idContinent, String continentName,
			SQLiteDatabase db) {
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}
		ContentValues intialisationValues = new ContentValues();
		intialisationValues.put(COL_ID_CONTINENT, idContinent);
		intialisationValues.put(COL_NOM_CONTINENT, continentName);
		// Insert It into Database
		db.insert("tb_continent", null, intialisationValues);
	}
}
