/*
 * When run, only calls the activity's checkSosSent; it holds no state of its own besides the
 * activity reference.
 */
package com.ralnerel.swapps.launcherwear;

class PhoneRefreshRunnable implements Runnable {
    final PhoneActivity phoneActivity;

    PhoneRefreshRunnable(PhoneActivity mainActivityRef) {
        phoneActivity = mainActivityRef;
    }

    @Override
    public void run() {

        phoneActivity.checkSosSent();
    }
}
