// Stand-in for com.google.android.gms.common.api.Status (Google Play services): the status of a call
// on the loopback Wear link. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status(CommonStatusCodes.SUCCESS);

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        // Resolution is always printed as null because this stub holds none; the library's Status
        // can carry a resolution PendingIntent.
        return "Status{statusCode=" + CommonStatusCodes.getStatusCodeString(statusCode) + ", resolution=null"
                + (statusMessage != null ? ", message=" + statusMessage : "") + "}";
    }
}
