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
     * Like the enabled toggle, but writes the checked state under prefKey itself, with no
     * suffix.
     */
    public void onClick(View view) {
        // The switch has already flipped when its click listener runs (CompoundButton.performClick).
        PrefsHelper.setBooleanPref(owner.context, prefKey, Boolean.valueOf(switchView.isChecked()));
        new SavePreferenceTask(owner.context, String.valueOf(switchView.isChecked()), "options", prefKey).execute();
    }
}
