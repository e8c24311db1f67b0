package com.ralnerel.swapps.launcherwear;

import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;

class ToggleEnabledClickListener implements View.OnClickListener {
    final OptionsListAdapter owner;
    final String prefKey;
    final SwitchButton switchView;

    ToggleEnabledClickListener(OptionsListAdapter owner, String prefKey, SwitchButton switchView) {
        this.owner = owner;
        this.prefKey = prefKey;
        this.switchView = switchView;
    }

    /**
     * Saves the negated checked state under prefKey plus "enabled". For example, key "abc" writes
     * "abcenabled".
     */
    public void onClick(View view) {
        PrefsHelper.setBooleanPref(owner.context, prefKey + "enabled", Boolean.valueOf(!switchView.isChecked()));
    }
}
