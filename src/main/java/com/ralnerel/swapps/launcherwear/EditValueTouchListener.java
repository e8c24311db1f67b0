/*
 * On a touch, opens a dialog whose text box is pre-filled with the edited item's current label. OK
 * hands that box to EditValueOkListener, and Cancel leaves the label unchanged.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditValueTouchListener implements View.OnTouchListener {


    final PanelSetEditFragment owner;
    final String title;
    final String message;

    EditValueTouchListener(PanelSetEditFragment owner,
                           String title,
                           String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN opens the dialog, so one touch gesture opens it once rather than on
        // each move or release event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            AlertDialog.Builder alert = new AlertDialog.Builder(owner.appContext);

            alert.setTitle(title);
            alert.setMessage(message);

            final EditText input = new EditText(owner.appContext);
            input.setText(owner.item.getLabel(owner.context));
            alert.setView(input);

            alert.setPositiveButton("Ok", new EditValueOkListener(this, input));

            alert.setNegativeButton("Cancel", new EditValueCancelListener(this));

            alert.show();

        }
        // Returning false does not consume the touch, so the view still gets its own handling of
        // the event.
        return false;
    }
}
