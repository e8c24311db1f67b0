/*
 * Runnable that re-runs the first launch readiness check until allReady is true, then records the
 * first launch as done and closes the activity.
 */
package com.ralnerel.swapps.launcherwear;

class FirstLaunchFinishRunnable implements Runnable {
    final FirstLaunch activity;

    FirstLaunchFinishRunnable(FirstLaunch activity) {
        this.activity = activity;
    }

    public void run() {
        if (!activity.allReady) {
            activity.checkReady();
        } else {
            PrefsHelper.saveBooleanPref(activity.baseContext, "firstlaunchdone", Boolean.valueOf(true));
            activity.finish();
        }
    }
}
