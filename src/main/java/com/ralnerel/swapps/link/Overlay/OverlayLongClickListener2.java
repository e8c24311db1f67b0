/*
 * Forwards each long click on a view to the owning LongPressHandler and returns its
 * handleLongPress result as the consumed flag.
 */
package com.ralnerel.swapps.link.Overlay;

import android.view.View;

class OverlayLongClickListener2
        implements View.OnLongClickListener {
    final LongPressHandler owner;

    OverlayLongClickListener2(LongPressHandler target) {
        this.owner = target;
    }

    @Override
    public boolean onLongClick(View view) {
        return this.owner.handleLongPress();
    }
}
