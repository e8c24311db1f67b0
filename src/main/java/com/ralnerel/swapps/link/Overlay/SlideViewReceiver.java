/*
 * Carries out the "open", "close" and "reset" messages sent on the local "SlideViewService"
 * broadcast by showing or hiding SlideViewService2's SlideAppView. Opening and resetting take the
 * view out of the window and add it back with the service's layoutParams; "close" only hides the
 * view and leaves it attached.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;

class SlideViewReceiver extends BroadcastReceiver {
    final SlideViewService2 service;
    SlideViewReceiver(SlideViewService2 service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("Message");
        Log.d("BroadcastReceiver SlideViewService", "Got message: " + message);

        if (message.equals("open")) {
            // A panel view with no items is not shown; the user gets the setshorcutfirst toast
            // instead.
            if (!service.slideView.hasNoItems()) {
                service.windowManager.removeViewImmediate(service.slideView);
                service.windowManager.addView(service.slideView, service.layoutParams);
                service.slideView.setVisibility(View.VISIBLE);
            } else {
                PrefsHelper.showToast(context, R.string.setshorcutfirst);
            }
        }
        if (message.equals("close")) {
            service.slideView.setVisibility(View.GONE);
        }
        if (message.equals("reset")) {
            service.windowManager.removeViewImmediate(service.slideView);
            service.windowManager.addView(service.slideView, service.layoutParams);
        }
    }
}
