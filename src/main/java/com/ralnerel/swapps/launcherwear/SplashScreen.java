/*
 * Shows a full-screen popup whose content depends on the "Action" extra. onCreate sets the window
 * flags and layout, then one branch of an if-else chain fills the background, image or text. An
 * unknown action leaves the inflated layout as it is. Only the RemoteClipBoard branch sends
 * anything to the other device.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Watch popup started by the message handler with the extra "Action": FindMyPhoneReply (a white
 * screen at full brightness), NotificationWhatsappImage (the stored picture), RemoteClipBoard (sends
 * this device's clipboard text to the other device), Remotecall, LowBatteryRequest and BatteryLevel
 * (the other device's battery level). A tap closes it.
 */
public class SplashScreen extends Activity implements View.OnClickListener {

    Context appContext;
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeping the screen on and dismissing the keyguard let the popup show and stay visible
        // over a locked screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        appContext = getBaseContext();
        setContentView(R.layout.splashscreen);

        RelativeLayout background = (RelativeLayout) findViewById(R.id.backgroundrel);
        ImageView image = (ImageView) findViewById(R.id.image);
        TextView text = (TextView) findViewById(R.id.text);
        background.setOnClickListener(this);

        action = getIntent().getStringExtra("Action");
        // A missing extra becomes "" so the equals checks below cannot throw.
        if (action == null) {
            action = "";
        }

        if (action.equals("FindMyPhoneReply")) {
            // the screen itself is the light
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // This brightness applies to this window only and ends when it closes.
            params.screenBrightness = 1.0f;
            getWindow().setAttributes(params);
            background.setBackgroundColor(Color.WHITE);
            text.setText("");
        } else if (action.equals("NotificationWhatsappImage")) {
            // The image is stored in prefs as a string and decoded here. Both prefs default to ""
            // when absent.
            image.setImageBitmap(PrefsHelper.decodeBitmap(PrefsHelper.getString(appContext, "WhatsappImage", "")));
            text.setText(PrefsHelper.getString(appContext, "WhatsappContact", ""));
        } else if (action.equals("RemoteClipBoard")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String clipText = "";
            // The checks skip an empty clipboard. coerceToText turns a non-text clip such as a URI
            // into text, and String.valueOf stops a null result from reaching setText.
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                clipText = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).coerceToText(appContext));
            }
            text.setText(clipText);
            // this side's handler passes it on as RemoteClipBoardReceived to the other device
            PrefsHelper.sendRemoteMessage(appContext, "RemoteClipBoardSend/", clipText);
        } else if (action.equals("Remotecall")) {
            text.setText(R.string.remotecall);
        } else if (action.equals("LowBatteryRequest")) {
            // The level arrives as a string. With extra "15" the text ends in " 15%", and with no
            // extra it ends in " null%".
            text.setText(getString(R.string.lowbattery) + " " + getIntent().getStringExtra("BatteryLevel") + "%");
        } else if (action.equals("BatteryLevel")) {
            text.setText(getString(R.string.remotebatterylevel) + " " + getIntent().getStringExtra("BatteryLevel") + "%");
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
