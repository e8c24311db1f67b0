/*
 * Decides what the load button does. With the olddirexist flag unset it opens SelectSaveActivity;
 * otherwise it shows a note about the new file location and dims the icon.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;
import android.widget.ImageView;

class ImageClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;
    final ImageView icon;

    ImageClickListener(PanelSetEditFragment owner, ImageView icon) {
        this.owner = owner;
        this.icon = icon;
    }

    @Override
    public void onClick(View arg0) {
        if (PrefsHelper.getBoolean(owner.context, "olddirexist", false) == false) {
            PrefsHelper.startActivity(owner.context, SelectSaveActivity.class);
        } else {
            owner.dialog = new MaterialDialog(owner.appContext)
                    .setTitle(R.string.newfilelocation)
                    .setMessage(R.string.newfilelocationtip)
                    .setPositiveButton(R.string.ok,
                            new ChoiceDismissListener(this));
            owner.dialog.show();
            // Alpha 120 of 255 leaves the icon about half visible; an olddirmoved message later
            // sets the load button's alpha back to 255.
            icon.setAlpha(120);
        }
    }
}
