/*
 * Handles a tap on an action row's help icon: it logs the tapped position and sends a message
 * asking the action selection screen to show help for that position.
 */
package com.ralnerel.swapps.link.Adapters;

import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;

class ActionHelpClickListener implements View.OnClickListener {
    final ActionsAdapter adapter;
    final int position;

    ActionHelpClickListener(ActionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(final View v) {
        // The position is fixed when getView builds this listener, and each rebind of the row
        // installs a new listener with the new position.
        PrefsHelper.logValue(this.adapter.context, this.adapter.screenName,"CustomListViewAdapterActions",this.position);
        PrefsHelper.sendMessage(this.adapter.context, "SelectActionActivity","Message","showhelp","Help",String.valueOf(this.position));
    }
}
