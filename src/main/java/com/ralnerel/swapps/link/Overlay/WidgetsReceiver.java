/*
 * Dispatches local "WidgetsService" broadcasts to WidgetsService by their "Message" extra. Each
 * broadcast needs an "id" extra: one with no id is ignored, and one whose id equals the last
 * handled id is logged as old and skipped, so a repeated delivery acts only once. Any new id, even
 * one with an unknown message, becomes lastId.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class WidgetsReceiver extends BroadcastReceiver {
    final WidgetsService service;

    WidgetsReceiver(WidgetsService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("Message");
        Log.d("WidgetsService", "Got message: " + message);
        String intentId = intent.getStringExtra("id");

        if (intentId != null) {
            PrefsHelper.logInfo(context, service.logTag, "id", intentId);
            if (intentId.equals(service.lastId)) {
                PrefsHelper.logInfo(context, service.logTag, "ref", "old intent");
            } else {
                if (message.equals("update")) {
                    service.refreshWidgets();
                } else if (message.equals("updatefromphone")) {
                    String data = intent.getStringExtra("data");
                    service.syncWidgetsFromData(data);
                } else if (message.equals("updateOneWidgetFromPhone")) {
                    String data = intent.getStringExtra("data");
                    service.updateOneWidget(data);
                } else if (message.equals("on")) {
                    // "on" is handled only when the numeric id exceeds the last id by more than
                    // 1000: with lastId "5000", id "5800" is skipped but still becomes lastId,
                    // while "6200" passes.
                    if (Long.parseLong(intentId) - Long.parseLong(service.lastId) > 1000) {
                        service.lastTime = PrefsHelper.currentTime();
                        // Widgets are displayed only if PrefsHelper.millisSince gives more than
                        // 3000 for the stored incomingnotification value; either way the screen is
                        // recorded as on.
                        Long delay = PrefsHelper.millisSince(PrefsHelper.getString(context, "incomingnotification", ""));
                        if (delay > 3000) {
                            service.scheduleWidgetsDisplay();
                        } else {
                            PrefsHelper.logInfo(context, service.logTag, "incomingnotification delai", "too soon");
                        }
                        PrefsHelper.putBoolean(context, "screenison", true);
                    }
                } else if (message.equals("off")) {
                    // lastTime is stamped before onScreenOff, so the hides it schedules carry this
                    // event's time and older pending hides no longer match.
                    service.lastTime = PrefsHelper.currentTime();
                    service.onScreenOff();
                    PrefsHelper.putBoolean(context, "screenison", false);
                } else if (message.equals("hideall")) {
                    service.hideAllWidgets();
                } else if (message.equals("notifoff")) {
                    service.hideNotifiedWidgets();
                } else if (message.equals("updateIconNotifs")) {
                    String data = intent.getStringExtra("data");
                    service.updateIconNotifs(data);
                }else if (message.equals("updateAllIconNotifs")) {
                    service.notifyAllWidgets();
                } else if (message.equals("newtimervalue")) {
                    service.setTimerValue(intent.getStringExtra("tag"), intent.getStringExtra("value"));
                }
                service.lastId = intentId;
            }
        }
    }

}
