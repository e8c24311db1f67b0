/*
 * Retry step of the first launch: while firstwearrundone is unset or false, it logs, sends
 * "StartWear", counts the attempt and schedules another timeout.
 */
package com.ralnerel.swapps.launcherwear;

class StartWearRetryRunnable implements Runnable {
    final FirstLaunch activity;

    StartWearRetryRunnable(FirstLaunch activity) {
        this.activity = activity;
    }

    public void run() {
        if (!PrefsHelper.getBooleanPref(activity.baseContext, "firstwearrundone", Boolean.valueOf(false))) {
            PrefsHelper.log(activity.baseContext, activity.logTag, "trytostartwear", "trytostartwear");
            PrefsHelper.sendToWear(activity.baseContext, "StartWear");
            // pendingCount grows by one per attempt; once FirstLaunchReceiver sets the flag on
            // "init", later runs send nothing more.
            activity.pendingCount++;
            activity.scheduleTimeout();
        }
    }
}
