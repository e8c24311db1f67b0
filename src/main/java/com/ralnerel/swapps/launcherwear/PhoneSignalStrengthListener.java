/*
 * Stores each reported GSM signal strength as the "SignalStrength" int preference, then passes the
 * event on to the base PhoneStateListener.
 */
package com.ralnerel.swapps.launcherwear;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class PhoneSignalStrengthListener extends PhoneStateListener {
    final PhoneActivity phoneActivity;
    PhoneSignalStrengthListener(PhoneActivity mainActivity) {
        super();
        phoneActivity = mainActivity;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        int signalStrengthAsu = signalStrength.getGsmSignalStrength();
        // The raw ASU value is written without conversion or range checks.
        PrefsHelper.setIntPref(phoneActivity.appContext, "SignalStrength", signalStrengthAsu);
        super.onSignalStrengthsChanged(signalStrength);
    }
}
