/*
 * Handles the watchmaker choice in the two-source dialog. It opens SelectFaceBackgroundActivity
 * for the set with source "watchmaker" and dismisses the dialog without touching the hint flag.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class WatchmakerSourceClickListener
        implements View.OnClickListener
{

    final PanelSetEditFragment owner;

    WatchmakerSourceClickListener(PanelSetEditFragment fragment) {
        owner = fragment;

    }

    public void onClick(View view)
    {
        PrefsHelper.launchActivity(owner.context,SelectFaceBackgroundActivity.class,"ref",owner.pageSet.getRef(),"source","watchmaker");
        owner.dialog.dismiss();
    }

}
