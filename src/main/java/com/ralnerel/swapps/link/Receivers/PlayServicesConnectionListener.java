/*
 * Connection-failure listener for the service's Play services client. It logs each failure, and
 * when the result text names SERVICE_VERSION_UPDATE_REQUIRED it shows the update message and sets
 * playserviceoutofdate. StartMessageResultCallback resets that flag to false.
 */
package com.ralnerel.swapps.link.Receivers;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;

class PlayServicesConnectionListener implements GoogleApiClient.OnConnectionFailedListener {
    final SendMessageService service;

        PlayServicesConnectionListener(SendMessageService paramSendMessageService) {service = paramSendMessageService;}

        @Override
        public void onConnectionFailed(ConnectionResult result)
        {
          Log.d("SendMessageService", "onConnectionFailed: " + result);
          String resultString = result.toString();
          // The check matches the text of ConnectionResult.toString; failures of other kinds are
          // only logged.
          if (resultString.contains("SERVICE_VERSION_UPDATE_REQUIRED")) {
            PrefsHelper.showMessage(service.appContext, R.string.servicetoupdate);
            PrefsHelper.putBoolean(service.appContext, "playserviceoutofdate", true);
          }
        }
}
