/*
 * Turns a reverse-geocoded location into a comma-joined address string and stores it under
 * "locationTextwithAdress". It then either sends the pending SOS message or notifies the
 * contact-selection screen, depending on the activity's flags. Only the first address is used, and
 * an empty list changes nothing.
 */
package com.ralnerel.swapps.launcherwear;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class PhoneLocationListener implements io.nlopez.smartlocation.OnReverseGeocodingListener {
    final PhoneActivity phoneActivity;

    PhoneLocationListener(PhoneActivity mainActivity) {
        phoneActivity = mainActivity;
    }
    @Override
    public void onAddressResolved(Location location, List<Address> places) {
        if (places.size() > 0) {
            Address place = places.get(0);
            StringBuilder builder = new StringBuilder("");
            List<String> results = new ArrayList<>();

            // Lines run from 0 to getMaxAddressLineIndex inclusive, so a maximum index of 1 gives
            // "line0, line1". A maximum index of -1 gives an empty string.
            for (int i = 0; i <= place.getMaxAddressLineIndex(); i++) {
                results.add(place.getAddressLine(i));
            }

            builder.append(TextUtils.join(", ", results));

            PrefsHelper.setStringPref(phoneActivity.appContext, "locationTextwithAdress", builder.toString());
            PrefsHelper.logDebug(phoneActivity.appContext, phoneActivity.logTag, "locationTextwithAdress", builder.toString());
            // sosOngoing wins and is cleared after one send, so later results fall through to the
            // notify branch.
            if (phoneActivity.sosOngoing) {
                phoneActivity.sendSosMessage();
                phoneActivity.sosOngoing = false;
            } else if (phoneActivity.notifySosContacts) {
                PrefsHelper.sendLocalBroadcast(phoneActivity.appContext, "SelectSosContactsActivity", "Message", "newLoc");
            }

        }
    }

}
