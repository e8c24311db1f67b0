package com.ralnerel.swapps.launcherwear;

import android.content.DialogInterface;
import android.widget.EditText;

class EditValueOkListener implements DialogInterface.OnClickListener {


    final EditValueTouchListener parent;
    final EditText input;

    EditValueOkListener(EditValueTouchListener parent, EditText input) {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The same text becomes the item's label and is written back to the label field, keeping
        // both in step.
        String value = input.getText().toString();
        PrefsHelper.log(parent.owner.context, parent.owner.logTag, "value", value);
        parent.owner.item.setText(value);
        parent.owner.applyCurrentItem();
        parent.owner.labelEdit.setText(value);
    }
}
