/*
 * Builds a map from the agency list in the fragment arguments: each agency whose latitude and
 * longitude strings parse becomes one marker. With AROUND_ME set, agencies farther than the radius
 * from the device's current position are also skipped. The parallel lists mAgencesOnMap and
 * markers are filled in the same loop step, which lets the click handler turn a tapped marker back
 * into its agency. That handler gives the filtered list and the index to HomeFragmentActivity, and
 * the map view is returned inside a ScrollView built in code.
 */
package com.zendenia.africa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zendenia.africa.bean.ConfigObject;
import com.zendenia.africa.database.agence.bean.TableAgence;
import com.zendenia.africa.utils.GeoLocationUtils;
import com.zendenia.africa.v2.HomeFragmentActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * The agencies of the list screen as markers on a map ("listAgences"). With "AROUND_ME" only the
 * agencies within the configured radius (config "rayon", in km) of the current location are
 * shown. Tapping a marker opens that agency's card, which can page through the agencies shown.
 * The zoom hints ("allAgences", "isCountrySelected", "nbAllAgence") have no use on the stand-in
 * map, which has no camera.
 */
public class ActivityMapAgences extends Fragment {

	/**
	 * Earth radius in km, the unit of the config's rayon.
	 */
	private static final double EARTH_RADIUS = 6371.01;
	/**
	 * The radius the splash screen falls back to when the config cannot be read.
	 */
	private static final double DEFAULT_RAYON = 100;

	MapView mapView;
	GoogleMap map;
	/**
	 * The agencies that got a marker; a marker's index in markers is its agency's index here.
	 */
	ArrayList<TableAgence> mAgencesOnMap;
	ArrayList<Marker> markers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		ArrayList<TableAgence> listAgences = null;
		boolean aroundMe = false;
		// Without arguments, listAgences stays null and aroundMe stays false, so the map gets no
		// markers and no location is read.
		Bundle b = getArguments();
		if (b != null) {
			listAgences = b.getParcelableArrayList("listAgences");
			aroundMe = b.getBoolean("AROUND_ME", false);
		}

		mapView = new MapView(getActivity());
		map = mapView.getMap();
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every marker on this map comes from the loop below, so indexOf finds it. Sending
				// mAgencesOnMap rather than listAgences keeps the index pointing at the same
				// agency in the list the card receives.
				int index = markers.indexOf(marker);
				Bundle args = new Bundle();
				args.putParcelable("currentAgence", mAgencesOnMap.get(index));
				args.putInt("indexInList", index);
				args.putParcelableArrayList("listAgences", mAgencesOnMap);
				HomeFragmentActivity.defaultInstance().changeFragment(HomeFragmentActivity.Fragments.AGENCE_LIST, args);
				// Returning true consumes the tap, so the map's own marker handling, such as
				// showing the title window, does not run.
				return true;
			}
		});

		ApplicationSdv applicationSdv = HomeFragmentActivity.defaultInstance().applicationSdv;
		GeoLocationUtils me = null;
		// rayon keeps 100 unless AROUND_ME is set and the config holds a number. A value such as
		// "abc" only logs the NumberFormatException, and 100 km is used.
		double rayon = DEFAULT_RAYON;
		if (aroundMe) {
			me = GeoLocationUtils.fromDegrees(applicationSdv.getCurrentLatitude(), applicationSdv.getCurrentLongitude());
			ConfigObject config = applicationSdv.getConfigObject();
			if (config != null && config.rayon != null) {
				try {
					rayon = Double.parseDouble(config.rayon);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		mAgencesOnMap = new ArrayList<TableAgence>();
		markers = new ArrayList<Marker>();
		if (listAgences != null) {
			for (TableAgence agence : listAgences) {
				// An agency whose coordinates do not parse (or are out of range) cannot be placed.
				GeoLocationUtils location;
				try {
					location = GeoLocationUtils.fromDegrees(Double.parseDouble(agence.getLatitude()),
							Double.parseDouble(agence.getLongitude()));
				} catch (RuntimeException e) {
					// RuntimeException covers a null coordinate, for which parseDouble throws
					// NullPointerException, as well as NumberFormatException and whatever
					// fromDegrees throws.
					continue;
				}
				// me is null unless AROUND_ME is set, so nothing is filtered otherwise. Only a
				// distance strictly above rayon is skipped: with rayon 100, an agency at 100 is
				// shown and one at 120 is not.
				if (me != null && me.distanceTo(location, EARTH_RADIUS) > rayon) {
					continue;
				}
				mAgencesOnMap.add(agence);
				markers.add(map.addMarker(new MarkerOptions()
						.position(new LatLng(location.getLatitudeInDegrees(), location.getLongitudeInDegrees()))
						.title(agence.getNomEtablissement())));
			}
		}

		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.addView(mapView);
		return scrollView;
	}
}
