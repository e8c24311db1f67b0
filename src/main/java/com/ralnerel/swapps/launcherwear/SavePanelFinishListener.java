/*
 * Closes the save panel activity without any other action.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelFinishListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelFinishListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        this.panel.finish();
    }
}
