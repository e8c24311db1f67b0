/*
 * Text watcher that copies the label field into the shared icon data after every edit and redraws
 * the preview; the other two callbacks do nothing.
 */
package com.ralnerel.swapps.launcherwear;

import android.text.Editable;
import android.text.TextWatcher;

class LabelTextWatcher implements TextWatcher {
    final EditIconSetupActivity activity;

    LabelTextWatcher(EditIconSetupActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // The whole field is read rather than the Editable argument, so each change replaces the
        // stored text completely.
        EditIconSetupActivity.iconData.setText(activity.labelInput.getText().toString());
        activity.refreshPreview();
    }

    public void beforeTextChanged(CharSequence sequence, int count, int after, int before) {
    }

    public void onTextChanged(CharSequence sequence, int count, int after, int before) {
    }
}
