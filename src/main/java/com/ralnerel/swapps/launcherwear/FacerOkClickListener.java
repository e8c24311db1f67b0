/*
 * Handles OK on the one-time Facer hint dialog. It opens SelectFaceBackgroundActivity for the
 * fragment's set with source "facer", records onfacesourcedialogshown so showFaceSourceDialog
 * skips both hints afterwards, and dismisses the dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class FacerOkClickListener
        implements View.OnClickListener
{

    final PanelSetEditFragment owner;

    FacerOkClickListener(PanelSetEditFragment fragment) {
        owner = fragment;

    }

    public void onClick(View view)
    {
        PrefsHelper.launchActivity(owner.context,SelectFaceBackgroundActivity.class,"ref",owner.pageSet.getRef(),"source","facer");
        PrefsHelper.putBoolean(owner.context,"onfacesourcedialogshown",true);
        owner.dialog.dismiss();
    }

}
