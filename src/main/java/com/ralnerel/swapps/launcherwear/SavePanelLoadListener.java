/*
 * Loads the shown save: it sends "loadfile" with the panel's file reference to SetPieFragment,
 * hides the menu, tells SelectSaveActivity to exit, and closes the panel.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SavePanelLoadListener implements View.OnClickListener {

    final ShowSavePanelSet panel;

    SavePanelLoadListener(ShowSavePanelSet panelSet) {
        this.panel = panelSet;
    }

    public void onClick(View view)
    {
        // Each message gets its own id from newMessageId, so repeated actions produce different
        // messages.
        PrefsHelper.sendMessageWithTwoExtras(this.panel.context, "SetPieFragment", "Message", "loadfile", "fileref", this.panel.fileRef, "id", PrefsHelper.newMessageId());
        this.panel.menu.hide();
        PrefsHelper.sendMessage(this.panel.context, "SelectSaveActivity", "Message", "exit", "id", PrefsHelper.newMessageId());
        this.panel.finish();
    }
}
