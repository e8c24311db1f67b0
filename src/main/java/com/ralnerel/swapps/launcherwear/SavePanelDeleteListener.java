/*
 * Deletes the selected save, tells SelectSaveActivity through a message with a fresh id, then
 * hides the menu and closes the panel.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelDeleteListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelDeleteListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        // The save is deleted before the message is sent, so a receiver that re-reads the saves no
        // longer sees it.
        PrefsHelper.deleteSave(this.panel.context, this.panel.saveName);
        PrefsHelper.sendMessage(this.panel.context, "SelectSaveActivity", "Message", "delete", "id", PrefsHelper.newMessageId());
        this.panel.menu.hide();
        this.panel.finish();
    }
}
