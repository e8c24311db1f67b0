/*
 * Finishes the behaviour screen after a local message tells SetWidgetsFragment that the behaviour
 * was set.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class BehaviourDoneClickListener implements View.OnClickListener {
    final SetWidgetBehaviourActivity owner;

    BehaviourDoneClickListener(SetWidgetBehaviourActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.sendLocalMessage(SetWidgetBehaviourActivity.appContext, "SetWidgetsFragment", "Message", "behaviourset");
        owner.finish();
    }
}
