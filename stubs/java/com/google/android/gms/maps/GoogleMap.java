// Stand-in for Google Maps (not served): the map of a MapView. Each marker added becomes a row of
// the MapView (its title, the Marker as the row's tag); a tap on the row is reported to the
// OnMarkerClickListener. Nothing is drawn as a map.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        TextView row = new TextView(mapView.getContext());
        int padding = (int) (12 * mapView.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(marker.getTitle());
        row.setTag(marker);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    // The listener's return value is ignored, while the real map, on false,
                    // centres the camera and shows the info window.
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addView(row);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }
}
