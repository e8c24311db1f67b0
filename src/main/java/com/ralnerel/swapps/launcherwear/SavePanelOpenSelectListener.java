package com.ralnerel.swapps.launcherwear;

import android.view.View;

/**
 * Click handler that opens the save list and hides the menu.
 */
class SavePanelOpenSelectListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelOpenSelectListener(ShowSavePanelSet paramShowSavePanelSet) {
        this.panel = paramShowSavePanelSet;
    }

    public void onClick(View paramView)
    {
        PrefsHelper.launchActivity(this.panel.context, SelectSaveActivity.class);
        this.panel.menu.hide();
    }
}
