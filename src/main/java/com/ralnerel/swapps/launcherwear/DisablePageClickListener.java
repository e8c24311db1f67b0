package com.ralnerel.swapps.launcherwear;

import android.view.View;

class DisablePageClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    DisablePageClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // savingInProgress is reset before the background image picker opens.
        owner.savingInProgress = false;
        owner.openBackgroundImagePicker();
    }
}
