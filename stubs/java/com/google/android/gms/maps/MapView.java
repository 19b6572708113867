// Stand-in for Google Maps (not served): the view of a GoogleMap, showing one tappable row per
// marker instead of a rendered map.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {

    private final GoogleMap map;

    public MapView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        map = new GoogleMap(this);
    }

    public GoogleMap getMap() {
        // Never null here, unlike the real getMap.
        return map;
    }
}
