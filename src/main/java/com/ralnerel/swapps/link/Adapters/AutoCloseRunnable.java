package com.ralnerel.swapps.link.Adapters;

/**
 * Posted by scheduleAutoClose: marks the pager as closed by the timer and finishes it.
 */
class AutoCloseRunnable implements Runnable {
    final NotificationPagerActivity activity;

    AutoCloseRunnable(NotificationPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NotificationPagerActivity.autoClosed = true;
        activity.finish();
    }
}
