/*
 * Runnable that schedules the first launch timeout only while firstwearrundone is still false;
 * false is also the default when the flag is unset.
 */
package com.ralnerel.swapps.launcherwear;

class FirstRunCheckRunnable implements Runnable {
    final FirstLaunch activity;

    FirstRunCheckRunnable(FirstLaunch activity) {
        this.activity = activity;
    }

    public void run() {
        if (!PrefsHelper.getBooleanPref(activity.baseContext, "firstwearrundone", Boolean.valueOf(false))) {
            activity.scheduleTimeout();
        }
    }
}
