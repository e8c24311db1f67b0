/*
 * Handles "new one" in the save dialog. It points savePath at a fresh timestamp-named folder,
 * makes that timestamp both first and last save of the set, runs finishSave, then dismisses the
 * dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SaveAsNewClickListener
        implements View.OnClickListener
{

    final String dir;
    final String name;
    final PanelSetEditFragment owner;

    SaveAsNewClickListener(PanelSetEditFragment fragment, String directory, String saveName) {
        owner = fragment;
        dir = directory;
        name = saveName;

    }

    public void onClick(View view) {
        owner.savePath = dir+ name;
        owner.pageSet.setFirstSave(name);
        owner.pageSet.setLastSave(name);
        owner.finishSave();
        owner.dialog.dismiss();
    }

}
