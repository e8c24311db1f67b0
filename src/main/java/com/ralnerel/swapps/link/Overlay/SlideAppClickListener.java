/*
 * Logs each click on the panel's pager through PrefsHelper, using the panel's context and tag, and
 * changes no state.
 */
package com.ralnerel.swapps.link.Overlay;

import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class SlideAppClickListener implements View.OnClickListener {
    final SlideAppView panel;

    SlideAppClickListener(SlideAppView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.logMessage(panel.panelContext,panel.tag, "onClick2", "onClick");
    }
}
