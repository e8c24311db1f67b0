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
     * Saves the checked state under prefKey plus "enabled". For example, key "abc" writes
     * "abcenabled".
     */
    public void onClick(View view) {
        // The switch has already flipped when its click listener runs (CompoundButton.performClick).
        PrefsHelper.setBooleanPref(owner.context, prefKey + "enabled", Boolean.valueOf(switchView.isChecked()));
        new SavePreferenceTask(owner.context, String.valueOf(switchView.isChecked()), "options", prefKey + "enabled").execute();
    }
}
