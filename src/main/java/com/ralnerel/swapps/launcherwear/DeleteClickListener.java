/*
 * Deletes the edited item from storage, marks a refresh as pending and leaves edit mode, with
 * numbered log lines tracing each step.
 */
package com.ralnerel.swapps.launcherwear;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {


    final PanelSetEditFragment owner;

    DeleteClickListener(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.setRefreshPending(owner.context, Boolean.valueOf(true));
        PrefsHelper.log(owner.context, owner.logTag, "delete", "delete");
        PrefsHelper.deleteItem(owner.context, owner.item);
        PrefsHelper.log(owner.context, owner.logTag, "delete2", "delete");
        // After a sub-panel item is deleted from storage, the fragment also applies it again
        // through applyItem.
        if (owner.item.isSubPanel()) {
            owner.applyItem(owner.item);
        }
        PrefsHelper.log(owner.context, owner.logTag, "delete3", "delete");
        owner.setEditMode(false);
    }
}
