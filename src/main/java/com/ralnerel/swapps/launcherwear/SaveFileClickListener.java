/*
 * Save button handler. It calls savePageSet and then makes the load button visible, whether or not
 * the save goes through a dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.ImageView;

class SaveFileClickListener
        implements View.OnClickListener
{

    final ImageView view;
    final PanelSetEditFragment owner;

    SaveFileClickListener(PanelSetEditFragment fragment, ImageView loadView){
        owner = fragment;
        view = loadView;

    }

    public void onClick(View clickedView) {
        owner.savePageSet();
        view.setVisibility(View.VISIBLE);
    }

}
