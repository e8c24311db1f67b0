/*
 * Implements the sliding launcher panel as an overlay whose pages and sub-panels are ItemPanel
 * lists loaded through PrefsHelper for page set 1. onInflated runs during construction: it loads
 * the page set and both lists, sets the background, builds a ViewPager backed by SlidePagerAdapter
 * and wires click and page listeners. The constructor then registers SlideAppReceiver, and the
 * broadcasts it receives call back into the update, sub-panel and reload methods here. A sub-panel
 * is shown by hiding the pager and putting one ItemPanel view into a container. Touch callbacks
 * track the leftmost x of a gesture to detect an unlock swipe.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.ItemPanel;

import java.util.List;

public class SlideAppView extends LongPressHandler {
    /**
     * These three fields are static, so every instance shares the same empty flag, item count and
     * current page.
     */
    public static Boolean isEmpty;
    static int itemCount;
    static int currentPage;
    ImageView backgroundImage;
    SparseArray badgeViews;
    RelativeLayout subPanelContainer;
    ItemPanel subPanel;
    Boolean dragging;
    Context appContext;
    PagerAdapter pagerAdapter;
    ItemPageSet pageSet;
    ViewPager pager;
    RelativeLayout panelLayout;
    Boolean hidden = false;
    String lastId = "";
    String currentSubPanelRef = "";
    String tag = "SlideAppView";
    Context panelContext;
    String pageRef;
    private boolean enabled;
    private String defaultSide;
    private boolean animating;
    float lowestX;
    float downX;
    List pageItems;
    List panelItems;
    /**
     * This initializer runs after super returns, so receiver is still null while onInflated
     * executes during construction.
     */
    BroadcastReceiver receiver = new SlideAppReceiver(this);

    public SlideAppView(SlideViewService2 service) {
        super(service, R.layout.slideview_layout, 0x0001);
        panelContext = SlideViewService2.instance;
        // Registration happens after super returns. Only local broadcasts with action
        // "SlideAppView" reach the receiver, until SlideViewService2 ends and unregisters it.
        LocalBroadcastManager.getInstance(this.panelContext).registerReceiver(this.receiver,
                new IntentFilter("SlideAppView"));
    }

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.RIGHT;
    }

    @Override
    protected void onInflated() {
        panelContext = SlideViewService2.instance;
        appContext = WearActivity2.activity;
        panelLayout = (RelativeLayout) findViewById(R.id.panels);
        backgroundImage = (ImageView) findViewById(R.id.backgroundimage);
        subPanelContainer = (RelativeLayout) findViewById(R.id.subpanel);
        // The panel always shows page set 1 and records it as the last used set.
        pageRef = "1";
        PrefsHelper.saveString(panelContext, "lastItemPagesetref", pageRef);
        pageSet = PrefsHelper.loadItemPageSet(panelContext, pageRef);
        pageItems = PrefsHelper.loadPageItems(panelContext, pageSet.getPanelsRefList());
        panelItems = PrefsHelper.loadPanelItems(panelContext, pageSet.getPanelsRefList());
        updateBackground();
        itemCount = pageItems.size();
        if (itemCount == 0) {
            PrefsHelper.showAddShortcutHint(panelContext);
            PrefsHelper.showToast(panelContext, R.string.setshorcutfirst);
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        badgeViews = new SparseArray();
        this.pagerAdapter = new SlidePagerAdapter(this);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // With more than one page item the pager starts at index 1; with zero or one it starts at
        // index 0.
        if (itemCount > 1) {
            pager.setCurrentItem(1);
        } else {
            pager.setCurrentItem(0);
        }
        pager.setTag(Integer.valueOf(5));
        pager.setOnClickListener(new SlideAppClickListener(this));
        pager.setOnPageChangeListener(new SlideAppPageListener(this));
    }

    /**
     * Every ItemPanel in both lists reselects its active icon. The pending updatebadges flag that
     * SlideAppReceiver checks on open is then cleared before the pager redraws.
     */
    final void updateBadges() {
        for (ItemPanel itemPanel : (List<ItemPanel>) pageItems) {
            itemPanel.selectActiveIcon();
        }
        for (ItemPanel itemPanel : (List<ItemPanel>) panelItems) {
            itemPanel.selectActiveIcon();
        }
        PrefsHelper.saveBoolean(panelContext, "updatebadges", false);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * isFirstPageRef picks the list to search, and getItemRef maps the ref to its owning panel.
     * Every ItemPanel whose ref matches selects the icon named by the full ref.
     */
    public void updateItem(String ref) {
        if (PrefsHelper.isFirstPageRef(ref)) {
            for (ItemPanel itemPanel : (List<ItemPanel>) pageItems) {
                if (PrefsHelper.getItemRef(ref).equals(itemPanel.getRef())) {
                    itemPanel.selectIcon(ref);
                }
            }
        } else {
            for (ItemPanel itemPanel : (List<ItemPanel>) panelItems) {
                if (PrefsHelper.getItemRef(ref).equals(itemPanel.getRef())) {
                    itemPanel.selectIcon(ref);
                }
            }
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * A new ItemPanel is built for the converted ref, added to the page set, and the set is saved
     * and pushed. panelItems is then taken from the set, and nothing changes on screen.
     */
    public void setSubPanel(String ref) {
        String newpanelref = PrefsHelper.toPanelRef(ref);
        PrefsHelper.logMessage(panelContext, tag, "newpanelref", newpanelref);
        subPanel = new ItemPanel(panelContext, newpanelref, true);
        pageSet.addItemPanel(panelContext, subPanel);
        pageSet.saveItemPageSet(panelContext);
        pageSet.pushUpdate(panelContext);
        panelItems = pageSet.getSubPanels();
    }

    public void openSubPanel(String ref) {
        String newpanelref = PrefsHelper.toPanelRef(ref);
        PrefsHelper.logMessage(panelContext, tag, "newpanelref", newpanelref);
        // the last sub panel with a matching ref is shown
        ItemPanel subPanelItem = null;
        for (ItemPanel itemPanel : (List<ItemPanel>) panelItems) {
            if (itemPanel.getRef().equals(newpanelref)) {
                subPanelItem = itemPanel;
            }
        }
        if (subPanelItem != null) {
            // An empty sub-panel only produces a toast, and the pager stays visible.
            if (subPanelItem.allIconsEmpty()) {
                PrefsHelper.showToast(panelContext, R.string.subpanelisempty);
            } else {
                // Clearing first keeps a single sub-panel view in the container and detaches one
                // shown earlier, since addView fails for a view that still has a parent.
                subPanelContainer.removeAllViews();
                subPanelContainer.addView(subPanelItem.getView());
                subPanelContainer.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
                // The converted ref is stored, and reloadData and the receiver compare against it
                // to decide whether the shown sub-panel is affected.
                currentSubPanelRef = newpanelref;
            }
        }
    }

    /**
     * Calling this with no sub-panel open only re-applies the same visibilities.
     */
    public void closeSubPanel() {
        subPanelContainer.removeAllViews();
        subPanelContainer.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        currentSubPanelRef = "";
    }

    public Boolean hasNoItems() {
        return itemCount == 0;
    }

    final void updateBackground() {
        backgroundImage.setImageBitmap(pageSet.getBackgroundBitmap(this.panelContext));
        // alpha is stored as a percentage
        float f = pageSet.getAlphaBackground() / 100.0F * 255.0F;
        // The cast truncates: a stored 50 gives 127.5 and so 127, and 100 gives 255.
        backgroundImage.setImageAlpha((int) f);
    }

    private void getPrefs() {
        this.defaultSide = "Right";
        this.enabled = false;
        this.animating = false;
    }

    /**
     * Builds a new page set from data under the current ref, saves it with its filters, reloads
     * both lists and hands them back to the set. An open sub-panel is closed only when its ref no
     * longer appears among the set's panel refs.
     */
    void reloadData(String data) {
        PrefsHelper.logMessage(panelContext, tag, "data", "updateAll0");
        pageSet = new ItemPageSet(panelContext, pageSet.getRef(), data);
        pageSet.saveItemPageSet(panelContext);
        PrefsHelper.saveCurrentFilters(this.panelContext, pageSet.getCurrentFilters());
        PrefsHelper.logMessage(panelContext, tag, "data", "updateAll");
        pageItems = PrefsHelper.loadPageItems(panelContext, pageSet.getPanelsRefList());
        panelItems = PrefsHelper.loadPanelItems(panelContext, pageSet.getPanelsRefList());
        PrefsHelper.logMessage(panelContext, tag, "data", "updateAll2");
        pageSet.setItemPanels(pageItems);
        pageSet.setSubPanels(panelItems);
        if (!currentSubPanelRef.equals("")) {
            if (!pageSet.getPanelsRefList().contains(currentSubPanelRef)) {
                closeSubPanel();
            }
        }
        updateBackground();
        pagerAdapter.notifyDataSetChanged();
        itemCount = pageItems.size();
        if (itemCount == 0) {
            PrefsHelper.showAddShortcutHint(panelContext);
            PrefsHelper.showToast(panelContext, R.string.setshorcutfirst);
        }
    }

    @Override
    protected void onShow() {
    }

    @Override
    protected void onSwipeEnd(MotionEvent event) {
        float x = event.getX();
        // a swipe left then back right of more than 150 px unlocks the screen
        if ((downX - lowestX > 150) & (x - lowestX > 150)) {
            PrefsHelper.unlockScreen(this.panelContext);
            Toast.makeText(panelContext, R.string.unlocked, Toast.LENGTH_SHORT).show();
            PrefsHelper.vibrate(panelContext, 100);
        }
    }

    @Override
    protected void onTouchMove(MotionEvent event) {
        Log.i("onTouchEvent_Move3", String.valueOf(event.getX()));
        // lowestX keeps the leftmost x seen since the last down event.
        if (event.getX() < lowestX) {
            lowestX = event.getX();
        }
        if (dragging) {
        }
    }

    @Override
    protected void onTouchDown(MotionEvent event) {
        dragging = false;
        Log.i("onTouchEvent_Down x", String.valueOf(event.getX()));
        Log.i("onTouchEvent_Down y", String.valueOf(event.getY()));
        downX = event.getX();
        // Resetting lowestX to the down point starts each gesture fresh, so every unlock needs its
        // own leftward move.
        lowestX = downX;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
