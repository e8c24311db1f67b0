/*
 * Saves the panel's current set, then stores it and reloads the panels so the pager shows the new
 * state.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelSaveListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelSaveListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        // Saving comes first so that storeCurrentSet and reloadPanels work on the updated set.
        this.panel.currentSet.saveItemPageSet(this.panel.context);
        this.panel.storeCurrentSet();
        this.panel.reloadPanels();
    }
}
