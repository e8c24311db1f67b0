/*
 * When run, sends the SOS message again and increments sosSentCount, so the activity's counter
 * counts every attempt.
 */
package com.ralnerel.swapps.launcherwear;

class PhoneRetryRunnable implements Runnable {
    final PhoneActivity phoneActivity;

    PhoneRetryRunnable(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void run() {

        phoneActivity.sendSosMessage();
        phoneActivity.sosSentCount++;
    }
}
