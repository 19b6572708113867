package com.zendenia.africa.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.zendenia.africa.webservice.WebServiceSDV;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Mixes static location helpers with an instance that is one point held in both radians and
 * degrees. The factories check bounds; the implicit constructor gives (0, 0) without a check.
 */
public class GeoLocationUtils {
	/**
	 * Counts failed attempts. Once it reaches 2, getGPSLocation does nothing until reset() is
	 * called.
	 */
	private static int gpsSettings = 0;
	private static boolean bHasListener = false;
	
	public static void getGPSLocation(final Activity activity, LocationListener locationListener)
	{
		if (gpsSettings < 2)
		{
			try
			{
				LogSdv.e("GeoLocationUtils", "GPS check");
		    	// Check if GPS enabled
				LocationManager locationManager =  
				                (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);	
				// Only the listener passed in this call is removed before it is registered again.
				if(bHasListener)locationManager.removeUpdates(locationListener);
				bHasListener = true;
				
				// A minimum time of 0 ms and a minimum distance of 0 m ask for every fix.
				// Registration happens before the enabled check, so it happens even when GPS is
				// off.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
		       
				boolean bGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				
				if (!bGpsEnabled)
		    	{
		    		LogSdv.e("GeoLocationUtils", "GPS disabled. Redirect to GPS settings...");
					checkGeolocationSettings(activity);
		    	}
				else
				{
					LogSdv.e("GeoLocationUtils", "GPS enabled. Waiting for location update...");
					// A working provider clears the failure count.
					gpsSettings = 0;
				}
			}
			catch(Exception e)
			{
		    	LogSdv.e("GeoLocationUtils", "GPS error.");
		    	
		    	// To avoid to enter in a loop, we allow only to show the settings Activity twice
		    	gpsSettings++;
		    	
		    	// Redirect to geolocation settings
		    	if (gpsSettings < 2)
		    	{
		    		checkGeolocationSettings(activity);
		    	}
			}
		}
	}
	
	public static  void reset()
	{
		gpsSettings = 0;
		bHasListener = false;
	}
	
	private static void checkGeolocationSettings(Activity activity)
	{
	}
	
	
	
	// Get the first two digits of the post code, or locality info from the geocoder as a fallback
	public static String getAddressFromLocation(Context context, Location location)
	{
		// The postal-code path returns two characters ("75008" gives "75"). The fallback returns
		// "locality|postalCode", so callers can get either shape. A missing part appears as the
		// text "null".
		Log.e("GeoLocationUtils", "LAT: " + location.getLatitude() + "; LONG: " + location.getLongitude());

		String address = "";
		
		address = getAddressFromGoogleMaps(location, "postal_code");
		
		if (!address.equalsIgnoreCase(""))
			address = address.substring(0, 2);
		else
			address = getAddressFromGeocoder(context, location);
		
		// Clears the attempt count and the listener flag, so the next getGPSLocation call will not
		// try to remove a listener first.
		reset();
		
		return address;
	}

	// Get Country from location
	public static String getCountryFromLocation(Context context, Location location)
	{
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		String address = "";
		Log.e("GeoLocationUtils", "getAddressFromGeocoder");
		try
		{
			List<Address> listAddress = geocoder.getFromLocation
				(location.getLatitude(), location.getLongitude(), 1);
			if (listAddress.size() > 0)
			{
				Log.e("GeoLocationUtils", "country");
				address = listAddress.get(0).getCountryName();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return address;
	}
	
	public static String getLocality(Context context, Location location)
	{
		String address = getAddressFromGeocoder(context, location);
		return address;
	}
	
	// Get the short name of the given address component type from geolocation
	private static String getAddressFromGoogleMaps(Location location, String searchType)
	{
		// Parses only the first <result>. Returns the short_name of the first address_component
		// whose type matches searchType, ignoring case, or "" when there is no response or no
		// match.
		WebServiceSDV webService = WebServiceSDV.getSingleton("");
		Document locationXML = webService.getXMLResponse(
				"https://maps.googleapis.com/maps/api/geocode/xml?latlng=" + 
		location.getLatitude() + "," + location.getLongitude() + "&sensor=true");
		
		if (locationXML != null)
		{
			NodeList dictList = locationXML.getElementsByTagName("result");
			int count = dictList.getLength();
			if (count > 0)
			{
				Element element = (Element) dictList.item(0);
				NodeList addresses = element.getElementsByTagName("address_component");
				
				int addressComponentsCount = addresses.getLength();
				for (int addressComponent = 0 ; addressComponent < addressComponentsCount ; addressComponent++)
				{
					element = (Element) addresses.item(addressComponent);
					// Only the first <type> of each component is compared. A component that lists
					// searchType second is not matched.
					String type = ((Element)element.getElementsByTagName("type").item(0)).getChildNodes().item(0).getNodeValue().trim();
					if (type.equalsIgnoreCase(searchType))
					{
						String postCode = ((Element)element.getElementsByTagName("short_name").item(0)).getChildNodes().item(0).getNodeValue().trim();
						return postCode;
					}
				}
			}
		}
		
		return "";
	}
	
	
	private static String getAddressFromGeocoder(Context context, Location location)
	{
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		String address = "";
		Log.e("GeoLocationUtils", "getAddressFromGeocoder");
		try
		{
			List<Address> listAddress = geocoder.getFromLocation
				(location.getLatitude(), location.getLongitude(), 1);
			if (listAddress.size() > 0)
			{
				Log.e("GeoLocationUtils", "getThoroughfare " + listAddress.get(0).getThoroughfare());
				address = listAddress.get(0).getLocality()+"|"+ listAddress.get(0).getPostalCode();
				
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return address;
	}
	
	/**
	 * Needs at least 3 characters, and the first two must be digits or parseInt throws. "75008"
	 * gives "75"; "97411" gives "974".
	 */
	public static String getDepartementCodeFromPostalCode(String address)
	{
		String strDepartement_3 = address.substring(0, 3);
		String strDepartement_2 = address.substring(0, 2);
		String strDepartement = strDepartement_3;
		Log.e("ADSN ANDROID LOCATION UTILS", "strDepartement_3 "+strDepartement_3);
		Log.e("ADSN ANDROID LOCATION UTILS", "strDepartement_2 "+strDepartement_2);
		int intDepartement = Integer.parseInt(strDepartement_2);
		if (intDepartement < 97)
		{
			strDepartement = strDepartement_2;
		}
		return strDepartement;
	}
	
	
	/**
	 * Represents a geographical location.
	 */
		
		  private double radLat; // latitude in radians
		  private double radLon; // longitude in radians
		  private double degLat; // latitude in degrees
		  private double degLon; // longitude in degrees
		 
		  private static final double MIN_LAT = Math.toRadians(-90d);  // -PI/2
		  private static final double MAX_LAT = Math.toRadians(90d);   //  PI/2
		  private static final double MIN_LON = Math.toRadians(-180d); // -PI
		  private static final double MAX_LON = Math.toRadians(180d);  //  PI
		   
		  /** 
		   * Creates a new instance.
		   * @param latitude the latitude, in degrees (-90.0 to 90.0).
		   * @param longitude the longitude, in degrees (-180.0 to 180.0).
			 * @return new instance of GeoLocation
		   */
		  public static GeoLocationUtils fromDegrees(double latitude, double longitude) {
			// Throws IllegalArgumentException outside -90..90 latitude or -180..180 longitude.
			GeoLocationUtils result = new GeoLocationUtils();
				result.radLat = Math.toRadians(latitude);
				result.radLon = Math.toRadians(longitude);
				result.degLat = latitude;
				result.degLon = longitude;
				result.checkBounds();
				return result;
		  }
		
		  public static GeoLocationUtils fromRadians(double latitude, double longitude) {
				GeoLocationUtils result = new GeoLocationUtils();
				result.radLat = latitude;
				result.radLon = longitude;
				result.degLat = Math.toDegrees(latitude);
				result.degLon = Math.toDegrees(longitude);
				result.checkBounds();
				return result;
		  }
		
		  private void checkBounds() {
				if (radLat < MIN_LAT || radLat > MAX_LAT ||
						radLon < MIN_LON || radLon > MAX_LON)  throw new IllegalArgumentException();
		  }
		
		  /**
		   * Computes the great circle distance between this GeoLocation instance (implicic) 
		   * and the location argument. 
		   * @param location the return value is the distance from this location to the location specified by the parameter location.
		   * @param radius the radius of the sphere (e.g. Earth's radius is about 6371.01 km)
		   * @return distance between this location and another, in the same unit as radius
		   */
		  public double distanceTo(GeoLocationUtils location, double radius) {
		  	// Spherical law of cosines. Two points 1 degree of latitude apart with radius 6371.01
		  	// are about 111.2 apart, in the unit of the radius.
		  	return Math.acos(Math.sin(radLat) * Math.sin(location.radLat) + 
		  					Math.cos(radLat) * Math.cos(location.radLat) * 
		  					Math.cos(radLon - location.radLon)) * radius;
		  }
		  
		  /**
		   * Computes the pair of geographical locations of this instance (the center) 
		   * southwest and northeast and given a distance a radius. 
		   * @param distance the distance, in the same unit as radius
		   * @param radius the radius of the sphere (e.g. Earth's radius is about 6371.01 km)
		   * @return the location array containing 2 points: 1st southwest, 2nd northeast. 
		   */
		  public GeoLocationUtils[] boundingCoordinates(double distance, double radius) {
				// Negative radius or distance is rejected.
				if (radius < 0d || distance < 0d)  throw new IllegalArgumentException();
		
				// angular distance in radians on a great circle
				double radDist = distance / radius;
		
				// For example, distance 100 with radius 6371.01 gives radDist of about 0.0157 rad,
				// or about 0.9 degrees.
				double minLat = radLat - radDist;
				double maxLat = radLat + radDist;
		
				double minLon, maxLon;
				if (minLat > MIN_LAT && maxLat < MAX_LAT) {
					// The longitude span widens with latitude. At 60 degrees, cos is 0.5, so
					// deltaLon is about twice radDist.
					double deltaLon = Math.asin(Math.sin(radDist) / 
									Math.cos(radLat));
					minLon = radLon - deltaLon;
					// Wrapping across the 180th meridian leaves minLon greater than maxLon, and
					// callers must handle a box that crosses it.
					if (minLon < MIN_LON) minLon += 2d * Math.PI;
					maxLon = radLon + deltaLon;
					if (maxLon > MAX_LON) maxLon -= 2d * Math.PI;
				} else {
					// a pole is within the distance
					minLat = Math.max(minLat, MIN_LAT);
					maxLat = Math.min(maxLat, MAX_LAT);
					// When a pole is inside the distance, the box covers the full longitude range.
					minLon = MIN_LON;
					maxLon = MAX_LON;
				}
		
				return new GeoLocationUtils[]{fromRadians(minLat, minLon), 
										fromRadians(maxLat, maxLon)};
		  }
		
		  public double getLatitudeInDegrees() {
				return degLat;
		  }
		
		  public double getLongitudeInDegrees() {
				return degLon;
		  }
		
		  public double getLatitudeInRadians() {
				return radLat;
		  }
		
		  public double getLongitudeInRadians() {
				return radLon;
		  }
		
		  @Override
		  public String toString() {
				return "(" + degLat + "°, " + degLon + "°) = (" + radLat + " rad, " + radLon + " rad)";
		  }
}
