/*
 * Handles the local broadcasts that drive a SlideAppView, dispatching on the intent's Message
 * extra. open and close show or hide the panel layout and persist panelvisible. Every message
 * except open then goes through an id check, and a message whose id is the literal intentId is
 * only logged. Accepted messages refresh icons in the page and sub-panel ItemPanel lists, replace
 * those lists or the page set, or open and close sub-panels. Most branches end by notifying the
 * pager adapter so pages redraw, and the id of each accepted message is stored in the panel's
 * lastId.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.item.ItemPanel;

import java.util.List;

class SlideAppReceiver extends BroadcastReceiver {
    final SlideAppView panel;

    SlideAppReceiver(SlideAppView panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Message extra is dereferenced directly, so each broadcast must carry it, and every
        // message except open must also carry an id extra.
        String message = intent.getStringExtra("Message");
        Log.d("SlideAppView", "Got message: " + message);
        if (message.equals("close")) {
            this.panel.panelLayout.setVisibility(View.GONE);
            PrefsHelper.saveBoolean(context, "panelvisible", false);
        }
        // The open test is a separate if rather than else-if, so close also falls into the id
        // branch below, where it matches no case but still updates lastId.
        if (message.equals("open")) {
            this.panel.panelLayout.setVisibility(View.VISIBLE);
            PrefsHelper.saveBoolean(context, "panelvisible", true);
            // On open, badges are refreshed only if an updatebadges flag was saved earlier;
            // updateBadges clears that flag.
            if (PrefsHelper.getBoolean(context, "updatebadges", false)) {
                this.panel.updateBadges();
            }
        } else {
            String id = intent.getStringExtra("id");
            if (!id.equals("intentId")) {
                if (message.equals("update")) {
                    // The casts assume both raw lists hold only ItemPanel objects; update reloads
                    // icons in both lists before the pager redraws.
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.pageItems) {
                        itemPanel.reloadIcons();
                    }
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.panelItems) {
                        itemPanel.reloadIcons();
                    }
                    this.panel.pagerAdapter.notifyDataSetChanged();
                } else if (message.equals("updatesubpanel")) {
                    // Both sub-panel messages take their target from the subpanelref extra, which
                    // the panel converts with toPanelRef.
                    String subPanelRef = intent.getStringExtra("subpanelref");
                    this.panel.setSubPanel(subPanelRef);
                } else if (message.equals("opensupbanel")) {
                    String subPanelRef = intent.getStringExtra("subpanelref");
                    this.panel.openSubPanel(subPanelRef);
                } else if (message.equals("closeSubPanel")) {
                    this.panel.closeSubPanel();
                } else if (message.equals("updateall")) {
                    PrefsHelper.logMessage(context, this.panel.tag, "BroadcastReceiver", "updateAll");
                    String data = intent.getStringExtra("data");
                    // reloadData rebuilds the page set from the data extra and replaces both item
                    // lists.
                    this.panel.reloadData(data);
                } else if (message.equals("updateref")) {
                    String reftoupdate = intent.getStringExtra("reftoupdate");
                    PrefsHelper.logMessage(context, this.panel.tag, "reftoupdate", reftoupdate);
                    // updateItem selects the matching icon in only one list, chosen from the ref
                    // itself.
                    this.panel.updateItem(reftoupdate);
                } else if (message.equals("updatesos")) {
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.pageItems) {
                        itemPanel.updateSosIcon();
                    }
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.panelItems) {
                        itemPanel.updateSosIcon();
                    }
                    this.panel.pagerAdapter.notifyDataSetChanged();
                } else if (message.equals("updateIconContact")) {
                    String contacttoupdate = intent.getStringExtra("contacttoupdate");
                    PrefsHelper.logMessage(context, this.panel.tag, "updateIconContact", contacttoupdate);
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.pageItems) {
                        itemPanel.selectIconByRef(contacttoupdate);
                    }
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.panelItems) {
                        itemPanel.selectIconByRef(contacttoupdate);
                    }
                    this.panel.pagerAdapter.notifyDataSetChanged();
                } else if (message.equals("updateIconNotifs")) {
                    // Unlike open, this refreshes badges without checking the saved flag.
                    this.panel.updateBadges();
                } else if (message.equals("updateDigitalClock")) {
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.pageItems) {
                        itemPanel.updateClockVisibility();
                    }
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.panelItems) {
                        itemPanel.updateClockVisibility();
                    }
                    this.panel.pagerAdapter.notifyDataSetChanged();
                } else if (message.equals("updateIconApp")) {
                    String Apptoupdate = intent.getStringExtra("Apptoupdate");
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.pageItems) {
                        itemPanel.selectIconByFolder(Apptoupdate);
                    }
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.panelItems) {
                        itemPanel.selectIconByFolder(Apptoupdate);
                    }
                    this.panel.pagerAdapter.notifyDataSetChanged();
                } else if (message.equals("updatePage")) {
                    String reftoupdate = intent.getStringExtra("reftoupdate");
                    PrefsHelper.logMessage(context, this.panel.tag, "reftoupdate", reftoupdate);
                    // found becomes true once any ItemPanel with that ref reloads; every ItemPanel
                    // with that ref is reloaded, not just the first.
                    Boolean found = false;
                    // isPageRef picks the list to search: page refs go to pageItems, and all other
                    // refs go to panelItems.
                    if (PrefsHelper.isPageRef(reftoupdate)) {
                        for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.pageItems) {
                            if (itemPanel.getRef().equals(reftoupdate)) {
                                itemPanel.reloadIcons();
                                found = true;
                            }
                        }
                        // unknown page: reload the whole page list
                        if (!found) {
                            this.panel.pageItems = PrefsHelper.loadPageItems(context, this.panel.pageSet.getPanelsRefList());
                            this.panel.pageSet.setItemPanels(this.panel.pageItems);
                            // itemCount is static, so every SlideAppView sees the new size.
                            this.panel.itemCount = this.panel.pageItems.size();
                            if (this.panel.itemCount == 0) {
                                PrefsHelper.showAddShortcutHint(context);
                            }
                        }
                    } else {
                        for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.panelItems) {
                            if (itemPanel.getRef().equals(reftoupdate)) {
                                itemPanel.reloadIcons();
                                found = true;
                            }
                        }
                        if (!found) {
                            this.panel.panelItems = PrefsHelper.loadPanelItems(context, this.panel.pageSet.getPanelsRefList());
                            this.panel.pageSet.setSubPanels(this.panel.panelItems);
                            // If the missing sub-panel is the one on screen, it is reopened from
                            // the freshly loaded list, so the container shows the new ItemPanel's
                            // view.
                            if (this.panel.currentSubPanelRef.equals(reftoupdate)) {
                                this.panel.openSubPanel(reftoupdate);
                            }
                        }
                    }
                    this.panel.pagerAdapter.notifyDataSetChanged();
                } else if (message.equals("updateIconLayout")) {
                    // Unlike the reload path in updatePage, this rebuild shows no add-shortcut
                    // hint when the new list is empty.
                    this.panel.pageItems = PrefsHelper.loadPageItems(context, this.panel.pageSet.getPanelsRefList());
                    this.panel.pageSet.setItemPanels(this.panel.pageItems);
                    this.panel.itemCount = this.panel.pageItems.size();
                    this.panel.pagerAdapter.notifyDataSetChanged();

                } else if (message.equals("updatequicksettings")) {
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.pageItems) {
                        itemPanel.resetSelection();
                    }
                    for (ItemPanel itemPanel : (List<ItemPanel>) this.panel.panelItems) {
                        itemPanel.resetSelection();
                    }
                    this.panel.pagerAdapter.notifyDataSetChanged();
                } else if (message.equals("updatePageSet")) {
                    String reftoupdate = intent.getStringExtra("reftoupdate");
                    PrefsHelper.logMessage(context, this.panel.tag, "reftoupdate", reftoupdate);
                    PrefsHelper.logMessage(context, this.panel.tag, "ItemPageSet.getref()", this.panel.pageSet.getRef());
                    // The set is reloaded for the panel's own pageRef, whatever reftoupdate says.
                    // Only panelItems is refreshed here, and the background changes only when
                    // reftoupdate names this panel's set.
                    this.panel.pageSet = PrefsHelper.loadItemPageSet(context, this.panel.pageRef);
                    this.panel.panelItems = PrefsHelper.loadPanelItems(context, this.panel.pageSet.getPanelsRefList());
                    if (reftoupdate.equals(this.panel.pageRef)) {
                        this.panel.updateBackground();
                    }
                }
                // lastId records every id that passed the check, including ids of messages that
                // matched no branch.
                this.panel.lastId = id;
            } else {
                PrefsHelper.logMessage(context, this.panel.tag, "SlideAppView ", "old intent");
            }
        }
    }
}
