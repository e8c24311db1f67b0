/*
 * Handles local broadcasts for the widget behaviour screen. A message whose id matches the last
 * one handled is skipped, and an "exit" message closes the screen.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BehaviourMessageReceiver extends BroadcastReceiver {
    final SetWidgetBehaviourActivity owner;

    BehaviourMessageReceiver(SetWidgetBehaviourActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extract data included in the Intent
        String message = intent.getStringExtra("Message");
        Log.d("BroadcastReceiver SelectSaveActivity", "Got message: " + message);
        String id = intent.getStringExtra("id");
        // A message is acted on only once: a repeat of the same id is logged as an old intent and
        // otherwise ignored.
        if (!id.equals(owner.lastMessageId)) {
            if (message.equals("delete")) {


            } else if (message.equals("exit")) {

                owner.finish();
            }
            owner.lastMessageId = id;
        } else// old intent
        {
            PrefsHelper.log(context, owner.logTag, "SelectSaveActivity", "old intent");
        }
    }
}
