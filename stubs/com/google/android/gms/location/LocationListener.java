// Stand-in for com.google.android.gms.location.LocationListener (Play services location), which is not
// served: SmartLocation's Play-services provider class implements it; only the name is needed so the
// library loads (its provider falls back to LocationManager here).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
