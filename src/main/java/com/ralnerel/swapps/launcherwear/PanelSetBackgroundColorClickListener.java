/*
 * Click handler that clears the owning fragment's savingInProgress flag and then opens its
 * background colour picker; the fragment is fixed at construction.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PanelSetBackgroundColorClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    PanelSetBackgroundColorClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // savingInProgress is reset before the background color picker opens.
        owner.savingInProgress = false;
        owner.openBackgroundColorPicker();
    }
}
