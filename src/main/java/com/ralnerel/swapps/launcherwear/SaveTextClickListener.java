package com.ralnerel.swapps.launcherwear;

import android.view.View;

class SaveTextClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    SaveTextClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The typed label text becomes the item's label, then the current item is redrawn.
        owner.item.setText(owner.labelEdit.getText().toString());
        owner.applyCurrentItem();
    }
}
