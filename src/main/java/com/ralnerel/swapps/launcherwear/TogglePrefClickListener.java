package com.ralnerel.swapps.launcherwear;

import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;

class TogglePrefClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final String prefKey;
    final SwitchButton switchView;

    TogglePrefClickListener(OptionsListAdapter owner, String prefKey, SwitchButton switchView) {
        this.owner = owner;
        this.prefKey = prefKey;
        this.switchView = switchView;
    }

    /**
     * Like the enabled toggle, but writes the negated checked state under prefKey itself, with no
     * suffix.
     */
    public void onClick(View view) {
        PrefsHelper.setBooleanPref(owner.context, prefKey, Boolean.valueOf(!switchView.isChecked()));
    }
}
