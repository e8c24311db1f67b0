/*
 * Pages the save panel forward to its next panel.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelNextListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelNextListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        this.panel.showNext();
    }
}
