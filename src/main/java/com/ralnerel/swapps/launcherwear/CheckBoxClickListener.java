/*
 * On each click, sets whether the edited item shows its label from the switch state, then redraws
 * the current item so the change shows at once.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    CheckBoxClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Checked means the label is shown.
        owner.item.setShowText(Boolean.valueOf(owner.labelSwitch.isChecked()));
        owner.applyCurrentItem();
    }
}
