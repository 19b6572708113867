/*
 * Holds the app's process-wide settings and shared state as static fields: debug flags, database
 * and table names, webservice endpoint URLs, push notification parameters, and the objects that
 * screens hand to each other, such as the current shipment and the multi-QR scan lists. Most
 * fields are public and non-final, so any class can read or reassign them, and no access to them
 * is synchronized. LogSdv reads SHOW_LOG on each call, so changing that flag takes effect at once.
 */
package com.zendenia.africa.utils;

import android.content.Context;

import com.zendenia.africa.R;
import com.zendenia.africa.bean.NewsObject;
import com.zendenia.africa.bean.shipment.Shipment;
import com.zendenia.africa.database.agence.dao.BufferDao;
import com.zendenia.africa.model.PurchaseOrder;
import com.zendenia.africa.model.TimeLineHp;
import com.zendenia.africa.model.TransportRequest;
import com.zendenia.africa.v2.HomeFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class Config {
	
	/**
	 * Not final, so code can reassign it at runtime, unlike APPLICATION_VERSION_NAME below.
	 */
	public static String APPLICATION_VERSION = "2.2.5";
	public static final String APPLICATION_VERSION_NAME = "SDV \u00d4\u00f8\u03a9 1.1"; 
	
	// DonnÈes de configurations
	//==========================
	// activer ou not le mode de test
	public static boolean MODE_TEST = false;
	
	// activer ou not le mode de test afficher tous les LOGs
	public static boolean SHOW_LOG = true;
	
	// activer ou not le mode de test de simulation des services web
	public static boolean SIMULATOR_MODE = false;
	
	/**
	 * EVENT_TYPE, shipmentPicto, selectedPhotoPath and the other uninitialised fields start as
	 * null, 0 or false until some caller assigns them; selectedPhotoPath is null rather than an
	 * empty list, so a caller must create the list before adding to it.
	 */
	public static String EVENT_TYPE ;
	public static int shipmentPicto ;
	public static List<String> selectedPhotoPath ;
	public static String documentData = "";
	public static String docentity = "DOS";
	public static boolean isRefresh = false;
	public static int homePageTimeRefresh = 1;
	public static String timeRefresh;
	public static String cbMax;
	public static String sousType ;
	public static boolean isTablet ;
	
	
	// DonnÈes de BDDs
	//==========================
	public static final String BDD_NAME = "db_agence";
	/**
	 * Table names are compile-time constants, so the compiler copies their values into every class
	 * that uses them.
	 */
	public static final String BDD_TABLE_AGENCE = "tb_agence";
	public static final String BDD_TABLE_CONTINENT = "tb_continent";
	public static final String BDD_TABLE_PAYS = "tb_pays";
	public static final String BDD_TABLE_CONFIG = "tb_config";
	public static final String BDD_TABLE_NEWS = "tb_news";
	public static final String BDD_TABLE_EVENT = "tb_event";
	public static final String BDD_TABLE_SHIPMENT = "tb_shipment";
	public static final String BDD_TABLE_MUTLI_QR = "tb_multi_qr";
	public static final String BDD_TABLE_MUTLI_QR_OFFLINE = "tb_multi_qr_offline";
	public static final String BDD_TABLE_ANOMALY = "tb_anomaly";
	public static final String BDD_TABLE_PHOTOUPLOAD = "tb_photoupload";
	public static final String BDD_TABLE_AUTO_COMPLETION = "tb_auto_completion";
	public static final String BDD_TABLE_USER= "tb_user";
	
	// DonnÈes des Webservices
	//========================
	// Url
	public static String WS_URL = System.getProperty("sdv.ws.url", "https://esb.carrier.example:30021/invoke/blx.link.mobile.b2b.gateway.request._inbound.services.");
	
	/**
	 * WS_URL, WS_URL_WITHs and WS_URL_DIFFPORT all read the same sdv.ws.url system property, so
	 * setting it gives all three the same value; only while it is unset do they keep their own
	 * defaults, and WS_URL_DIFFPORT's default differs in scheme and port.
	 */
	public static String WS_URL_WITHs = System.getProperty("sdv.ws.url", "https://esb.carrier.example:30021/invoke/blx.link.mobile.b2b.gateway.request._inbound.services.");
	public static String WS_URL_DIFFPORT = System.getProperty("sdv.ws.url", "http://esb.carrier.example:30011/invoke/blx.link.mobile.b2b.gateway.request._inbound.services.");
	 
	/**
	 * Each endpoint is a base string plus an operation name, joined once when the class
	 * initialises, so reassigning WS_URL_WITHs later leaves these values unchanged; with the
	 * property unset, this one is the default HTTPS base followed by user:getAuthent.
	 */
	public static String WS_URL_AUTHENTIFICATION = WS_URL_WITHs+ "user:getAuthent";
	public static String WS_URL_LOSTPASS = WS_URL_WITHs+ "user:getLostPass";
	public static String WS_URL_SEARCH = WS_URL_WITHs + "tracking:getSearch";
	public static String WS_URL_SHIPPMENT = WS_URL_WITHs + "tracking:getShipmentV2";
	public static String WS_URL_GETPURCHASEORDER = WS_URL_WITHs + "tracking:getPurchaseOrder";
	public static String WS_URL_GETTRANSPORTREQUEST = WS_URL_WITHs + "tracking:getTransportRequest";
	public static String WS_URL_SUSCRIBE = WS_URL_WITHs + "tracking:setSubscribe";
	public static final String WS_URL_NOTIFICATION = WS_URL_WITHs + "tracking:getNotification";
	public static final String WS_URL_NOTIFICATION_SET = WS_URL_WITHs + "tracking:setNotification";
	public static String WS_URL_CONFIG = WS_URL_WITHs + "app:getConfig";
	/**
	 * Built from WS_URL, as are the comm: endpoints below; at initialisation WS_URL and
	 * WS_URL_WITHs hold the same string.
	 */
	public static String WS_URL_BRANCH = WS_URL + "tracking:getBranch";
	public static String WS_URL_GETPDQ= WS_URL_WITHs + "tracking:getPdq";
	public static String WS_URL_SETEVENTBLX = WS_URL_WITHs + "tracking:setEventBlx";
	public static String WS_URL_SETEVENTBAL= WS_URL_WITHs + "tracking:setEventBal";
	public static String WS_URL_GETTIMELINEHP= WS_URL_WITHs + "tracking:getTimeLineHp";
	public static String WS_URL_SETANOMALY= WS_URL_WITHs + "tracking:setAnomaly";
	public static String WS_URL_SETDOCUMENTS= WS_URL_WITHs + "tracking:setDocuments";
	public static String WS_URL_GETDOCUMENTS= WS_URL_WITHs + "tracking:getDocuments";
	public static String WS_URL_GETDOCUMENT= WS_URL_WITHs + "tracking:getDocument";
	public static String WS_URL_INTERSTITIEL = WS_URL + "comm:getInterstitiel";
	public static String WS_URL_SDVLIVE = WS_URL + "comm:getSdvLive";
	public static String WS_URL_NEWS = WS_URL + "comm:getNewsBal";
	public static String WS_URL_HOMEPUB = WS_URL + "comm:getHomePub";
	public static String WS_URL_SAVEPROGRAM= WS_URL + "comm:getSaveProg";
	public static String WS_URL_NEWSDETAILS= WS_URL + "comm:getNewsDetailsBal";
	
	public static String WS_URL_SETEVENTSDV = WS_URL_WITHs + "SetEventSDV";
	
	public static boolean isSignEntered = false;
	
	// Url for Web View
	public static String webViewURL;
	
	// URL of the network map image
	public static String URL_OURNETWORK = "http://www.carrier-network.example/fileadmin/contenu/Carte-AL-bis-GB-09_2013_2315x1956.png"; 
	
	/** SDV Create Account link */
	public static final String SDV_CREATE_ACCOUNT = "https://mauthent.carrier.example/LinkAccount/New/";
	
	// Var for Push Notification
	//==========================
	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String WS_URL_GCMREGISTER = WS_URL_WITHs + "push:setToken";
	public static String WS_GCM_PARAM_MARK = "SDV";
	public static String GCM_TARGETALERTE = "a";
	public static String GCM_TARGETEXPEDITION = "ex";
	
	  //Getting query timeout
	public static final int TIMEOUT = 10000; //10 secondes

	 // Var for Identification
	 //=======================
	public static String WS_USER = "EXT_MobileUser";
	public static String WS_TENYMIAFINA = "YOUR_WS_PASSWORD";
	
	// Var for Code Validation
	public static String id;
	public static String type;
	
	/**
	 * Shared by reference across the process, so any class that adds or clears fragments changes
	 * what every other reader sees.
	 */
	public static ArrayList<HomeFragmentActivity.Fragments> fragmentsList = new ArrayList<HomeFragmentActivity.Fragments>();
	
	// Multi QR
		public static List<String> multiFlashCode = new ArrayList<String>();
		public static List<Integer> multiFlashId = new ArrayList<Integer>();
		public static List<String> multiQRCodes = new ArrayList<String>();
		
		
		/**
		 * These status codes and the update codes below are plain mutable ints, not final
		 * constants, so they cannot serve as switch case labels and any code can reassign them.
		 */
		public static int invalid = 0 ;
		public static int valid = 1 ;
		public static int notyetvalid = 2;
		
		public static List<Integer> flashCodeStatus = new ArrayList<Integer>();
		
		public static int updateFaild = 0 ;
		public static int updateSuccess = 1 ;
		public static int notYetUpdate = 2;
		
		public static List<Integer> flashEventUpdate = new ArrayList<Integer>();
		
		public static boolean isMultiQR = false;
		public static boolean isQRUpdated = false;
		public static boolean isOneQRUpdated = false;
		
		
	// Data Config
	public static String shipmentID;
	/**
	 * Starts as a single space rather than an empty string, so an isEmpty() check on the initial
	 * value returns false; smartMenuType below starts the same way.
	 */
	public static String qrCode =  " ";
	public static String qrCodeScanResult = "";
	public static String FILE_COUNTRY = "country.csv";
	public static String contactName ="";


	public static String reserveText="";



	// UUID file name
	public static final String PREF_FILE = "zendenia_file";
	public static final String PREF_FILE_UUID = "DeviceUUID";
	
	// distance ecart normal d'une alerte
	public static final double DISTANCE = 100.01 ;
	
	/**
	 * Nothing here assigns bufferDao, so it stays null until another class sets it.
	 */
	public static BufferDao bufferDao;
	
	/**
	 * Reads the boolean resource on every call and does not store the result in the isTablet
	 * field, which keeps its value until something else sets it.
	 */
	public static boolean isTablet(Context mContext) {
	    return mContext.getResources().getBoolean(R.bool.isTablet);
	}
	
	/**
	 * These objects are created at class load, so readers never see null for shipment, po, tr or
	 * newsList, while timeLineHp stays null until assigned.
	 */
	public static Shipment shipment = new Shipment();
	public static PurchaseOrder po = new PurchaseOrder();
	public static TransportRequest tr = new TransportRequest();
	public static TimeLineHp timeLineHp;
	public static ArrayList<NewsObject> newsList = new ArrayList<NewsObject>();
	public static String smartMenuType = " ";
	public static String shipmentType = "" ; 
	
}
