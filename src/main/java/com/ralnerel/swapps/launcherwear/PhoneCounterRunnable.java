/*
 * When run, sends one SOS message through the activity and then increments sosSentCount, the same
 * two steps as PhoneRetryRunnable.
 */
package com.ralnerel.swapps.launcherwear;

class PhoneCounterRunnable implements Runnable {
    final PhoneActivity phoneActivity;

    PhoneCounterRunnable(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void run() {

        phoneActivity.sendSosMessage();
        phoneActivity.sosSentCount++;
    }
}
