/*
 * Drives the panel set edit fragment from local broadcasts. Each message carries a Message name
 * and an id. An id equal to the fragment's lastId is skipped, and a message without an id is
 * ignored. The branches load a page set, add, open or close sub-panels, reload icons or layouts in
 * both savedItems and panelItems and rebuild the pager, start or end icon editing, refresh the
 * background or face of the current page set, and show or hide a wait dialog.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralnerel.swapps.link.item.ItemPanel;

class WidgetMessageReceiver extends BroadcastReceiver {

    final PanelSetEditFragment owner;

    WidgetMessageReceiver(PanelSetEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extract data included in the Intent

        Bundle b = intent.getExtras();
        // The intent must carry extras, and each branch compares Message with equals, so a Message
        // must be present whenever an id is.
        String message = b.getString("Message");

        PrefsHelper.log(context, owner.logTag, "mMessageReceiver", message);
        String id = b.getString("id");
        if (id != null) {
            // lastId holds the last handled id and is updated for every message, known or
            // not.
            if (!id.equals(owner.lastId)) {
                // loadfile hands fileref to the fragment, which loads that page set.
                if (message.equals("loadfile")) {
                    String ref = b.getString("fileref");
                    owner.loadPageSet(ref);

                } else if (message.equals("olddirmoved")) {

                    // olddirmoved makes the load button fully opaque again and reports that the
                    // file move is done.
                    ImageView saveButton = (ImageView) owner.rootView.findViewById(R.id.load);
                    saveButton.setAlpha(255);
                    PrefsHelper.showToast(context, R.string.filemovedone);

                } else if (message.equals("updatesubpanel")) {

                    String ref = intent.getStringExtra("subpanelref");
                    // The sub-panel is added and edit mode closed, so no edit panel stays open
                    // over it.
                    owner.addPanel(ref);
                    owner.setEditMode(false);

                } else if (message.equals("opensupbanel")) {

                    String ref = intent.getStringExtra("subpanelref");
                    owner.showPanel(ref);
                    owner.setEditMode(false);

                } else if (message.equals("closeSubPanel")) {

                    owner.hidePanel();
                    owner.setEditMode(false);

                } else if (message.equals("update")) {
                    // Icons are reloaded in both panel lists, then notifyDataSetChanged rebuilds
                    // every pager page from savedItems.
                    for (ItemPanel panel : owner.savedItems)
                        panel.reloadIcons();
                    for (ItemPanel panel : owner.panelItems)
                        panel.reloadIcons();
                    owner.pagerAdapter.notifyDataSetChanged();

                } else if (message.equals("updateIconContact")) {
                    // The contact ref is passed to every panel in both lists to select its icon.
                    String contact = intent.getStringExtra("contact");
                    for (ItemPanel panel : owner.savedItems) {
                        panel.selectIconByRef(contact);
                    }
                    for (ItemPanel panel : owner.panelItems) {
                        panel.selectIconByRef(contact);
                    }
                    owner.pagerAdapter.notifyDataSetChanged();

                } else if (message.equals("updateDigitalClock")) {
                    for (ItemPanel panel : owner.savedItems)
                        panel.updateClockVisibility();
                    for (ItemPanel panel : owner.panelItems)
                        panel.updateClockVisibility();
                    owner.pagerAdapter.notifyDataSetChanged();

                } else if (message.equals("updatePage")) {

                    String ref = intent.getStringExtra("reftoupdate");

                    // Only panels whose ref matches reftoupdate reload, and each panel's getRef
                    // must be non-null for the comparison.
                    for (ItemPanel panel : owner.savedItems)
                        if (panel.getRef().equals(ref))
                            panel.reloadIcons();

                    for (ItemPanel panel : owner.panelItems)
                        if (panel.getRef().equals(ref))
                            panel.reloadIcons();

                    owner.pagerAdapter.notifyDataSetChanged();

                    // Clears the refresh-pending flag that DeleteClickListener sets when an item
                    // is deleted.
                    PrefsHelper.setRefreshPending(context, false);

                } else if (message.equals("updateIconLayout")) {

                    // Panels are loaded again from the page set's ref list and given back to it,
                    // and pageCount follows the new size before the pager is rebuilt.
                    owner.savedItems = PrefsHelper.loadPanels(context, owner.pageSet.getPanelsRefList());
                    owner.pageSet.setItemPanels(owner.savedItems);
                    owner.pageCount = owner.savedItems.size();

                    owner.pagerAdapter.notifyDataSetChanged();

                } else if (message.equals("editicon")) {
                    // editicon keeps reftoupdate and loads the saved edited item before showing
                    // the edit panel.
                    owner.refToUpdate = b.getString("reftoupdate");
                    owner.item = PrefsHelper.loadEditedItem(context);
                    owner.showEditPanel();
                } else if (message.equals("closeediticon")) {

                    owner.setEditMode(false);
                } else if (message.equals("backfromlabelcolor")) {
                    // The colour pickers work on the saved copy of the item, so it is reloaded
                    // before redrawing.
                    owner.item = PrefsHelper.loadEditedItem(context);
                    owner.applyCurrentItem();
                } else if (message.equals("backfromiconcolor")) {
                    owner.item = PrefsHelper.loadEditedItem(context);
                    owner.applyCurrentItem();
                } else if (message.equals("updateref")) {
                    String ref = b.getString("reftoupdate");
                    owner.updatePanelRef(ref);
                } else if (message.equals("updatebackground")) {

                    // A background change is applied only for the page set being edited; it is
                    // then pushed out and redrawn.
                    if (b.getString("reftoupdate").equals(owner.pageSet.getRef()))
                    {
                        owner.pageSet.refreshBackground(context);
                        owner.pageSet.pushUpdate(context);

                        owner.updateBackground();
                    }
                } else if (message.equals("updateface")) {

                    // A face change refreshes only the face, with no pushUpdate.
                    if (b.getString("reftoupdate").equals(owner.pageSet.getRef()))
                    {
                        owner.pageSet.refreshFace(context);

                        owner.updateBackground();
                    }
                } else if (message.equals("showmess")) {
                    owner.dialog = new MaterialDialog(owner.appContext)
                            .setTitle(R.string.pleasewait)
                            .setMessage(R.string.pleasewaittip);
                    owner.dialog.show();
                    // waitDialogShown lets hidemess dismiss only a dialog that showmess put up.
                    owner.waitDialogShown = true;
                } else if (message.equals("hidemess")) {
                    if (owner.waitDialogShown) {
                        owner.dialog.dismiss();
                        owner.waitDialogShown = false;
                    }
                }
                owner.lastId = id;
            } else
                PrefsHelper.log(context, owner.logTag, "SetPieFragment ref", "old intent");
        }
    }
}
