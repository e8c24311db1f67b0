// Stand-in for Fabric (io.fabric.sdk.android), which is not served: keeps the kits the app starts.
// Nothing is reported anywhere (no crash-report service can be reached from here).
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;
    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            List<Kit> list = new ArrayList<Kit>();
            Collections.addAll(list, kits);
            for (Kit kit : list) {
                kit.attach(context);
                Log.d("Fabric", "Initializing " + kit.getIdentifier() + " [Version: " + kit.getVersion() + "]");
            }
            singleton = new Fabric(context, list);
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
