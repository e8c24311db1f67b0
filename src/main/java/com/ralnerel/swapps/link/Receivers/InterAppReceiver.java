/*
 * Logs each received broadcast and the "Action" string from its extras, under the
 * ShowClockAtStartup tag.
 */
package com.ralnerel.swapps.link.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

public class InterAppReceiver extends BroadcastReceiver {

    private String logTag = "";;
	@Override
    public void onReceive(Context context, Intent intent) {

        logTag="ShowClockAtStartup";
        PrefsHelper.log(context,logTag,"ExampleReceiver","ExampleReceiver launcherwear");

        // getExtras returns null when the sender attached no extras, so the broadcast must carry a
        // bundle.
        Bundle data = intent.getExtras();

        String action = data.getString("Action");
        PrefsHelper.log(context,logTag,"action",action);
    }

}
