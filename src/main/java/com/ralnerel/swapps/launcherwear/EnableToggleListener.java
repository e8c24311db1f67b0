package com.ralnerel.swapps.launcherwear;

import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * Stores the switch's checked state, as read when the click is handled.
 */
class EnableToggleListener implements View.OnClickListener{

    final OptionsListAdapter fragment;
    final String prefKey;
    final SwitchButton toggle;

    EnableToggleListener(OptionsListAdapter mListFragment, String mPrefKey, SwitchButton mToggle)
    {
        this.fragment = mListFragment;
        this.prefKey = mPrefKey;
        this.toggle = mToggle;
    }

    @Override
    public void onClick(View view) {
        // The key is prefKey + "enabled".
        // The switch has already flipped when its click listener runs (CompoundButton.performClick).
        PrefsHelper.writeBoolean(fragment.context, prefKey + "enabled", toggle.isChecked());
        new SavePreferenceTask(fragment.context, String.valueOf(toggle.isChecked()), "options", prefKey + "enabled").execute();
    }
}
