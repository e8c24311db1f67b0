/*
 * Leaves edit mode in the owner fragment when clicked, with no other change to the edited item.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    HidePanelClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setEditMode(false);
    }
}
