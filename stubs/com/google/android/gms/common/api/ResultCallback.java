// Stand-in for com.google.android.gms.common.api.ResultCallback (Google Play services): called on the
// main looper with the result of a PendingResult. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
