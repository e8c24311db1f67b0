/*
 * Closes the owner fragment's current dialog when its OK button is pressed, reaching the fragment
 * through the image click listener.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class ChoiceDismissListener implements View.OnClickListener {


    final ImageClickListener parent;

    ChoiceDismissListener(ImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.owner.dialog.dismiss();
    }
}
