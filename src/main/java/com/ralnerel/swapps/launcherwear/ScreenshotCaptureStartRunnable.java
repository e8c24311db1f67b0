/*
 * First step of the pager capture chain, posted after the sub panels are done. It sets
 * screenshotPending, names screenshot_0.png in the save folder, selects page 0, and posts the
 * second step one second later.
 */
package com.ralnerel.swapps.launcherwear;

import android.os.Handler;

class ScreenshotCaptureStartRunnable
        implements Runnable
{

    final PanelSetEditFragment owner;
    final String path;

    ScreenshotCaptureStartRunnable(PanelSetEditFragment fragment, String savePath)
    {
        owner = fragment;
        path = savePath;
    }

    @Override
    public void run() {
        owner.screenshotPending = true;
        owner.screenshotPath = (path + "/screenshot_0.png");
        owner.pager.setCurrentItem(0);
        new Handler().postDelayed(new ScreenshotCaptureSecondRunnable(this), 1000);
    }
}
