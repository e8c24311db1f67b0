/*
 * Saves the item being edited, then opens the label colour picker with colortype colorlabel. A
 * backfromlabelcolor message later makes the fragment reload and redraw it.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class LabelColorClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    LabelColorClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.saveEditedItem(owner.context, owner.item);
        PrefsHelper.startActivity(owner.context, SelectLabelColorActivity.class,
                "colortype", "colorlabel");
    }
}
