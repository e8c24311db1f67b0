/*
 * Saves the item being edited, then opens the icon colour picker with colortype coloricon. The
 * fragment reloads the saved item when a backfromiconcolor message comes back.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class IconColorClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    IconColorClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.saveEditedItem(owner.context, owner.item);
        PrefsHelper.startActivity(owner.context, SelectSwappIconColorActivity.class,
                "colortype", "coloricon",
                "parent", "SetPieFragment");
    }
}
