/*
 * Runnable that calls showNotification on its ShowNotificationActivity when run, on whatever
 * thread runs it.
 */
package com.ralnerel.swapps.launcherwear;

class ShowNotificationRunnable implements Runnable {

    final ShowNotificationActivity owner;

    ShowNotificationRunnable(ShowNotificationActivity owner) {
        this.owner = owner;

    }

    @Override
    public void run() {
        owner.showNotification();
    }
}
