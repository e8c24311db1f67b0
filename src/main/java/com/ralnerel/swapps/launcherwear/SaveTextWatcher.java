/*
 * Text watcher that saves an edit field's contents under a preference key on every change, both
 * locally and through a queued save task called with "options".
 */
package com.ralnerel.swapps.launcherwear;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SaveTextWatcher implements TextWatcher {
    final OptionsListAdapter owner;
    final String prefKey;
    final EditText editText;

    SaveTextWatcher(OptionsListAdapter owner, String prefKey, EditText editText) {
        this.owner = owner;
        this.prefKey = prefKey;
        this.editText = editText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence sequence, int count, int after, int before) {
    }

    public void onTextChanged(CharSequence sequence, int count, int after, int before) {
        // This runs in onTextChanged, so every keystroke writes the preference and starts a new
        // task; typing five characters queues five saves.
        PrefsHelper.setStringPref(owner.context, prefKey, editText.getText().toString());
        new SavePreferenceTask(owner.context, editText.getText().toString(), "options", prefKey).execute();
    }
}
