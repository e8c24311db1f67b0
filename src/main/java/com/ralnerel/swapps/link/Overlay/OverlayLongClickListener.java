package com.ralnerel.swapps.link.Overlay;

import android.view.View;

/**
 * Lets a ZoneOverlayView answer long clicks: returning true from handleLongClick marks the long
 * click as consumed.
 */
class OverlayLongClickListener implements View.OnLongClickListener {
    final ZoneOverlayView owner;

    OverlayLongClickListener(ZoneOverlayView owner) {
        this.owner = owner;
    }

    @Override public boolean onLongClick(View v) {
        return this.owner.handleLongClick();
    }
}
