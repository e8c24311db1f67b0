// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services): the result of a
// call on the loopback Wear link, completed by the link's worker thread. await() blocks for it;
// setResultCallback() gets it on the main looper. See com.google.android.gms.wearable.internal.WearLink.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;

    /** Called by the link when the call is done. */
    public final void setResult(R r) {
        ResultCallback<? super R> cb;
        synchronized (this) {
            if (result != null) return;
            result = r;
            notifyAll();
            cb = callback;
        }
        if (cb != null) post(cb, r);
    }

    public final R await() {
        synchronized (this) {
            while (result == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            return result;
        }
    }

    public final void setResultCallback(ResultCallback<? super R> cb) {
        R r;
        synchronized (this) {
            callback = cb;
            r = result;
        }
        if (r != null) post(cb, r);
    }

    private void post(final ResultCallback<? super R> cb, final R r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(r);
            }
        });
    }
}
