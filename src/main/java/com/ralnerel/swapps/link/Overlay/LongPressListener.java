/*
 * Forwards a view's long click to LongPressHandler.handleLongPress, whose return value tells
 * Android whether the click was consumed.
 */
package com.ralnerel.swapps.link.Overlay;

import android.view.View;

class LongPressListener implements View.OnLongClickListener {
    final LongPressHandler owner;
    LongPressListener(LongPressHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return owner.handleLongPress();
    }
}
