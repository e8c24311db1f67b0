/*
 * Pages the save panel back to its previous panel.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelPreviousListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelPreviousListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        this.panel.showPrevious();
    }
}
