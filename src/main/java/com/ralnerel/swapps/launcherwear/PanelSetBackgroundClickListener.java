/*
 * Click handler that clears the owning fragment's savingInProgress flag and then opens its
 * background image picker; the fragment is fixed at construction.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class PanelSetBackgroundClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    PanelSetBackgroundClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // savingInProgress is reset before the background image picker opens.
        owner.savingInProgress = false;
        owner.openBackgroundImagePicker();
    }
}
