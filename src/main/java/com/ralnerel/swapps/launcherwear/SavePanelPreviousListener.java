package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Click handler that moves the save panel back one page.
 */
class SavePanelPreviousListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelPreviousListener(ShowSavePanelSet paramShowSavePanelSet) {
        this.panel = paramShowSavePanelSet;
    }

    public void onClick(View paramView)
    {
        this.panel.showPrevious();
    }
}
