// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services), which is
// not served. SmartLocation's default location provider asks it whether Play services is installed
// and falls back to the platform LocationManager when it is not.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {}

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        // Installed, but this build carries no Play services client library to talk to it.
        return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }
}
