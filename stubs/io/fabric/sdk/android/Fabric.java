// Stand-in for Fabric (io.fabric.sdk.android), which is not served: takes the kits the app starts.
// Nothing is reported anywhere (no crash-report service can be reached from here).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
