/*
 * Opens the save selection screen and hides the panel's menu. The panel itself stays open.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelOpenSelectListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelOpenSelectListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        PrefsHelper.launchActivity(this.panel.context, SelectSaveActivity.class);
        this.panel.menu.hide();
    }
}
