// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), which is not
// served: the outcome of GoogleApiClient.connect/blockingConnect in the loopback Wear link
// (see com.google.android.gms.wearable.internal.WearLink).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERNAL_ERROR = 8;
    public static final int TIMEOUT = 14;
    public static final int API_UNAVAILABLE = 16;

    private final int statusCode;
    private final String message;

    public ConnectionResult(int statusCode) {
        this(statusCode, null);
    }

    public ConnectionResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    static String codeName(int code) {
        switch (code) {
            case SUCCESS: return "SUCCESS";
            case SERVICE_MISSING: return "SERVICE_MISSING";
            case SERVICE_VERSION_UPDATE_REQUIRED: return "SERVICE_VERSION_UPDATE_REQUIRED";
            case SERVICE_DISABLED: return "SERVICE_DISABLED";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case INTERNAL_ERROR: return "INTERNAL_ERROR";
            case TIMEOUT: return "TIMEOUT";
            case API_UNAVAILABLE: return "API_UNAVAILABLE";
            default: return "UNKNOWN_ERROR_CODE(" + code + ")";
        }
    }

    @Override
    public String toString() {
        // Resolution is always printed as null because this stub holds none. The library's
        // ConnectionResult can carry a PendingIntent that resolves the error, and it prints that.
        return "ConnectionResult{statusCode=" + codeName(statusCode) + ", resolution=null, message=" + message + "}";
    }
}
