/*
 * Handles "update" in the save dialog. It writes into the folder of the set's first save again,
 * records the new timestamp only as the last save, runs finishSave, and dismisses the dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class UpdateSaveClickListener
        implements View.OnClickListener
{

    final String dir;
    final String name;
    final PanelSetEditFragment owner;

    UpdateSaveClickListener(PanelSetEditFragment fragment, String directory, String saveName) {
        owner = fragment;
        dir = directory;
        name = saveName;

    }

    public void onClick(View view)
    {
        owner.savePath = dir + owner.pageSet.getFirstSave();
        owner.pageSet.setLastSave(name);
        owner.finishSave();
        owner.dialog.dismiss();
    }

}
