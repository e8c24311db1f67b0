/*
 * Second step of the pager capture chain. It names screenshot_1.png in the save folder, selects
 * pager page 1, and posts the third step one second later.
 */
package com.ralnerel.swapps.launcherwear;

import android.os.Handler;

class ScreenshotCaptureSecondRunnable
        implements Runnable
{

    final ScreenshotCaptureStartRunnable parent;

    ScreenshotCaptureSecondRunnable(ScreenshotCaptureStartRunnable startRunnable)
    {
        parent = startRunnable;
    }

    @Override
    public void run() {
        parent.owner.screenshotPath = parent.path + "/screenshot_1.png";
        parent.owner.pager.setCurrentItem(1);
        (new Handler()).postDelayed(new ScreenshotCaptureThirdRunnable(this), 1000);
    }
}
