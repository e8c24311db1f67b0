/*
 * Hides the save panel's menu and leaves the panel open.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelHideListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelHideListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        this.panel.menu.hide();
    }
}
