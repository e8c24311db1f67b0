/*
 * When run, sets the select screen's confTag to "All"; SelectActionReceiver posts it one second
 * after a "setAll" message.
 */
package com.ralnerel.swapps.launcherwear;

class SelectActionDelayRunnable implements Runnable {
    final SelectActionReceiver receiver;

    SelectActionDelayRunnable(SelectActionReceiver selectActionReceiver) {
        receiver = selectActionReceiver;
    }

    @Override
    public void run() {
        receiver.selectActivity.confTag = "All";
    }
}
