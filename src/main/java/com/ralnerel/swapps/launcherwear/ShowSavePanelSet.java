/*
 * Previews a saved panel set without loading it. onCreate reads the set's data file from its save
 * folder and builds an ItemPageSet. It inflates that set's panels for the pager, then wires the
 * arrows, the menu dialog and a local broadcast receiver. The listeners and the receiver call back
 * into storeCurrentSet, reloadPanels, openSubPanel and closeSubPanel, which share currentSet,
 * panels, subPanels and pageViews. onDestroy clears the pref flag and unregisters the receiver
 * that onCreate set up.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.ItemPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of one saved panel set (extra "fileref", the save folder) in a pager, with a menu to load,
 * delete or save it, or to open the save list. Sub panels open over the pager on the local action
 * "ShowSavePanelSet". While it is shown the pref "ShowSavePanelSetOn" is true.
 */
public class ShowSavePanelSet extends Activity {

    Context context;
    String logTag = "ShowSavePanelSet";
    String lastMessageId = "";
    String fileRef, saveName;
    String savePath;
    ItemPageSet currentSet;
    /**
     * These are raw lists of ItemPanel, replaced as a whole by each reloadPanels call.
     */
    List panels = new ArrayList();
    List subPanels = new ArrayList();
    /**
     * This is cleared on every reload along with the panel lists.
     */
    SparseArray<View> pageViews = new SparseArray<View>();
    Dialog menu;
    ViewPager pager;
    RelativeLayout subPanel;
    private SavePanelPagerAdapter pagerAdapter;
    /**
     * The receiver is built with this activity at construction, registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new SavePanelMessageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.showsavepanelset);

        fileRef = getIntent().getStringExtra("fileref");
        saveName = fileRef;
        // The resource prefix and fileRef are joined with no separator, and the read below appends
        // "/" to the whole path.
        savePath = getString(R.string.panelsetsavespath) + fileRef;
        // The flag is set here and reset in onDestroy, so it stays true for this activity's
        // lifetime.
        PrefsHelper.putBoolean(context, "ShowSavePanelSetOn", true);

        // built in memory under the ref "temp"; nothing of the current set is overwritten
        String data = PrefsHelper.readFile(context, savePath + "/", "pagesetdata.txt");
        currentSet = new ItemPageSet(context, data);

        subPanel = (RelativeLayout) findViewById(R.id.subpanel);
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter must exist before reloadPanels, because reloadPanels calls
        // notifyDataSetChanged on it.
        pagerAdapter = new SavePanelPagerAdapter(this);
        reloadPanels();
        pager.setAdapter(pagerAdapter);

        ((ImageView) findViewById(R.id.previous)).setOnClickListener(new SavePanelPreviousListener(this));
        ((ImageView) findViewById(R.id.next)).setOnClickListener(new SavePanelNextListener(this));

        // The dialog is built once and shown again on each menu tap. onDestroy dismisses it so it
        // does not outlive the activity.
        menu = new Dialog(this);
        menu.setContentView(R.layout.savepanelmenu);
        menu.findViewById(R.id.load).setOnClickListener(new SavePanelLoadListener(this));
        menu.findViewById(R.id.delete).setOnClickListener(new SavePanelDeleteListener(this));
        menu.findViewById(R.id.save).setOnClickListener(new SavePanelSaveListener(this));
        menu.findViewById(R.id.select).setOnClickListener(new SavePanelOpenSelectListener(this));
        menu.findViewById(R.id.hide).setOnClickListener(new SavePanelHideListener(this));
        menu.findViewById(R.id.exit).setOnClickListener(new SavePanelFinishListener(this));
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menu.show();
            }
        });

        // logTag doubles as the filter action, so local broadcasts sent with action
        // "ShowSavePanelSet" reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(logTag));
    }

    /**
     * Writes the shown set back to its save folder.
     */
    void storeCurrentSet() {
        // The set is serialized with its panels and overwrites pagesetdata.txt in the folder it
        // came from.
        PrefsHelper.writeFile(context, currentSet.serializeWithPanels(context), "pagesetdata.txt", savePath);
    }

    /**
     * Rebuilds the pages and sub panels of the saved set (its panels hold their icons, not their views).
     */
    void reloadPanels() {
        panels = currentSet.getItemPanels();
        subPanels = currentSet.getSubPanels();
        for (Object panel : panels) ((ItemPanel) panel).inflateViews();
        for (Object panel : subPanels) ((ItemPanel) panel).inflateViews();
        // The cache is cleared before notifying the adapter, so no view of the previous panel list
        // stays cached.
        pageViews.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    void openSubPanel(String ref) {
        // The ref is first converted with toPanelRef, and each sub panel's ref is compared against
        // the converted key.
        String key = PrefsHelper.toPanelRef(ref);
        // The loop does not stop at a match. Each match clears the holder first, so the last
        // matching panel is the one shown. With no match, nothing changes.
        for (Object panelObj : subPanels) {
            ItemPanel panel = (ItemPanel) panelObj;
            if (panel.getRef().equals(key)) {
                subPanel.removeAllViews();
                subPanel.addView(panel.getView());
                subPanel.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
            }
        }
    }

    void closeSubPanel() {
        subPanel.removeAllViews();
        subPanel.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
    }

    void showNext() {
        // ViewPager clamps the index, so "next" on the last page stays there and "previous" on the
        // first page stays at 0.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    void showPrevious() {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        menu.dismiss();
        PrefsHelper.putBoolean(context, "ShowSavePanelSetOn", false);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
