/*
 * Last step of the pager capture chain. It reaches the fragment and folder through both parents,
 * names screenshot_2.png and selects pager page 2.
 */
package com.ralnerel.swapps.launcherwear;

class ScreenshotCaptureThirdRunnable
        implements Runnable
{

    final ScreenshotCaptureSecondRunnable parent;

    ScreenshotCaptureThirdRunnable(ScreenshotCaptureSecondRunnable secondRunnable)
    {
        parent = secondRunnable;
    }

    @Override
    public void run() {
        parent.parent.owner.screenshotPath = parent.parent.path + "/screenshot_2.png";
        parent.parent.owner.pager.setCurrentItem(2);
    }
}
