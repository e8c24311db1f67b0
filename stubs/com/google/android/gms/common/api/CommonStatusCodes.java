// Stand-in for com.google.android.gms.common.api.CommonStatusCodes (Google Play services): the status
// codes the loopback Wear link reports. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERNAL_ERROR = 8;
    public static final int ERROR = 13;
    public static final int INTERRUPTED = 14;
    public static final int TIMEOUT = 15;
    public static final int API_NOT_CONNECTED = 17;

    public static String getStatusCodeString(int code) {
        switch (code) {
            case SUCCESS: return "SUCCESS";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case INTERNAL_ERROR: return "INTERNAL_ERROR";
            case ERROR: return "ERROR";
            case INTERRUPTED: return "INTERRUPTED";
            case TIMEOUT: return "TIMEOUT";
            case API_NOT_CONNECTED: return "API_NOT_CONNECTED";
            // The library's CommonStatusCodes leaves 4000 to the Wearable status codes and reports
            // it as unknown; this stub names it.
            case 4000: return "TARGET_NODE_NOT_CONNECTED";
            default: return "unknown status code: " + code;
        }
    }
}
