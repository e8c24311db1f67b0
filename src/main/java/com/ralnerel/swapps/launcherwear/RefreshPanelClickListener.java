/*
 * Opens the owner fragment's face source dialog on each click, with no other work here.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class RefreshPanelClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    RefreshPanelClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showFaceSourceDialog();
    }
}
