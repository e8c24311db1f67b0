/*
 * Runs one sub panel capture step. It saves photoLayout's drawing cache to the fragment's current
 * screenshotPath, lowers pendingPages by one, then calls captureNextPanel with the same folder to
 * show the next panel or start the pager pages.
 */
package com.ralnerel.swapps.launcherwear;

class CaptureScreenshotRunnable
        implements Runnable
{

    final PanelSetEditFragment owner;
    final String path;

    CaptureScreenshotRunnable(PanelSetEditFragment fragment, String savePath)
    {
        owner = fragment;
        path = savePath;
    }

    public void run()
    {
        owner.photoLayout.setDrawingCacheEnabled(true);
        PrefsHelper.saveBitmap(owner.photoLayout.getDrawingCache(), owner.screenshotPath);
        owner.photoLayout.setDrawingCacheEnabled(false);
        owner.pendingPages = owner.pendingPages - 1;
        owner.captureNextPanel(path);
    }
}
