/*
 * Handles the Facer choice in the two-source dialog. It opens SelectFaceBackgroundActivity for the
 * set with source "facer" and dismisses the dialog, leaving the one-time hint flag untouched.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class FacerSourceClickListener
        implements View.OnClickListener
{

    final PanelSetEditFragment owner;

    FacerSourceClickListener(PanelSetEditFragment fragment) {
        owner = fragment;

    }

    public void onClick(View view)
    {
        PrefsHelper.launchActivity(owner.context,SelectFaceBackgroundActivity.class,"ref",owner.pageSet.getRef(),"source","facer");
        owner.dialog.dismiss();
    }

}
