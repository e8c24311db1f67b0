/*
 * Handles local broadcasts for the saved panel set screen. It opens the sub-panel named by
 * subpanelref on opensupbanel and closes it on closeSubPanel.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class SavePanelMessageReceiver extends BroadcastReceiver {
    final ShowSavePanelSet owner;

    SavePanelMessageReceiver(ShowSavePanelSet owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extract data included in the Intent
        Bundle b = intent.getExtras();
        String message = b.getString("Message");

        PrefsHelper.log(context, owner.logTag, "ShowSavePanelSet", message);
        String id = b.getString("id");
        // A message without an id is only logged as an old intent, and one whose id equals the
        // last handled id is dropped silently.
        if (id != null) {
            if (!id.equals(owner.lastMessageId)) {
                if (message.equals("opensupbanel")) {

                    String ref = intent.getStringExtra("subpanelref");
                    owner.openSubPanel(ref);

                } else if (message.equals("closeSubPanel")) {

                    owner.closeSubPanel();
                }

                // The id is stored even for unknown messages, so any repeat of it is skipped.
                owner.lastMessageId = id;
            }
        } else
        {
            PrefsHelper.log(context, owner.logTag, "SetPieFragment ref", "old intent");
        }
    }
}
