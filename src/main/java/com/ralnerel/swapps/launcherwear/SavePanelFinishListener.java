package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Click handler that closes the save panel.
 */
class SavePanelFinishListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelFinishListener(ShowSavePanelSet paramShowSavePanelSet) {
        this.panel = paramShowSavePanelSet;
    }

    public void onClick(View paramView)
    {
        this.panel.finish();
    }
}
