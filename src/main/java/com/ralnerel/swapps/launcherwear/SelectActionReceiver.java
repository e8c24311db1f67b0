/*
 * Reacts to strings sent to the action selection screen under the "Message" extra. "setAll" shows
 * progress and, one second later, sets confTag to "All"; "endwait" hides progress. "showhelp"
 * opens a help dialog for the item whose list index is in the "Help" extra. "refreshlist" and any
 * other string do nothing.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ralnerel.swapps.link.item.ActionItem;

class SelectActionReceiver extends BroadcastReceiver {
    final SelectActionActivity selectActivity;

    SelectActionReceiver(SelectActionActivity mainActivityRef) {
        selectActivity = mainActivityRef;
    }

    public void onReceive(Context context, Intent intent) {

        String message = intent.getStringExtra("Message");
        Log.d("BroadcastReceiver ClockSetupActivity", "Got message: " + message);

        if (message.equals("refreshlist")) {
            // Nothing to do on a list refresh.
        } else if (message.equals("setAll")) {
            selectActivity.showProgress();

            Handler handler = new Handler();
            // The Handler uses the looper of the thread running onReceive, and the runnable fires
            // after 1000 ms.
            handler.postDelayed(new SelectActionDelayRunnable(this),
                    1000);
        } else if (message.equals("endwait")) {
            selectActivity.hideProgress();
        } else if (message.equals("showhelp")) {

            // "Help" carries the list index as a string, so "2" selects items.get(2).
            int itemId = Integer.parseInt(intent.getStringExtra("Help"));
            ActionItem currentItem = SelectActionActivity.items.get(itemId);
            String title = currentItem.getTitle(context);
            String desc = currentItem.getTip(context);

            // While a help dialog is open, further "showhelp" messages are ignored until the OK
            // listener clears the flag.
            if (!SelectActionActivity.helpDialogShown) {
                SelectActionActivity.helpDialogShown = true;
                final SelectActionDialogOkListener
                        okListener = new SelectActionDialogOkListener(this);
                SelectActionActivity.dialog = new MaterialDialog(SelectActionActivity.activityContext)
                        .setTitle(title)
                        .setMessage(desc)
                        .setPositiveButton(R.string.ok, okListener);
                try {
                    SelectActionActivity.dialog.show();
                } catch (Exception e) {
                    Log.e("mMaterialDialog.show", "error info", e);
                }
            }
        }

    }
}
