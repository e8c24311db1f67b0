/*
 * Handles OK on the one-time watchmaker hint. It opens SelectFaceBackgroundActivity for the set
 * with source "watchmaker", records onfacesourcedialogshown so neither hint shows again, and
 * dismisses the dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class WatchmakerOkClickListener
        implements View.OnClickListener
{

    final PanelSetEditFragment owner;

    WatchmakerOkClickListener(PanelSetEditFragment fragment) {
        owner = fragment;

    }

    public void onClick(View view)
    {
        PrefsHelper.launchActivity(owner.context,SelectFaceBackgroundActivity.class,"ref",owner.pageSet.getRef(),"source","watchmaker");
        PrefsHelper.putBoolean(owner.context,"onfacesourcedialogshown",true);
        owner.dialog.dismiss();
    }

}
