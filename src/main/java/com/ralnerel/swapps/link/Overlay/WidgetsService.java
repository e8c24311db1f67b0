/*
 * Keeps the watch-face widgets as overlay views, one OneWidgetOverlayView per saved LauncherItem,
 * and updates them from WidgetsReceiver messages. The saved item list is the source:
 * refreshWidgets destroys all views and loadWidgets builds new ones, while syncWidgetsFromData and
 * updateOneWidget rewrite the saved list first. Showing and hiding go through
 * updateWidgetVisibility. Screen events go through scheduleWidgetsDisplay and onScreenOff, which
 * post WidgetUpdateTask and WidgetHideTask to a Handler; those tasks compare against lastTime, so
 * only the newest screen event's delayed hides run.
 */
package com.ralnerel.swapps.link.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.link.item.BehaviorList;
import com.ralnerel.swapps.link.item.ConfigItem;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.notifications.IconNotification;

import java.util.ArrayList;
import java.util.List;

public class WidgetsService extends OverlayService {
    String logTag = "WidgetsService";
    /**
     * The id of the last handled broadcast, kept as a string; starting at "0" lets the first "on"
     * pass the receiver's 1000 gap check once its id is above 1000.
     */
    String lastId = "0";
    /**
     * The time of the last screen on or off message; a delayed hide runs only while this still
     * equals its own stamp.
     */
    long lastTime = 0;
    public static WidgetsService instance;
    static Context context;
    static Context appContext;
    public static Boolean isRunning;
    /**
     * Static lists shared by every service object: the views on screen and the items they were
     * built from.
     */
    static ArrayList widgetList;
    static List itemList;
    float scale;
    private BroadcastReceiver receiver = new WidgetsReceiver(this);

    public void onCreate() {

        super.onCreate();
        instance = this;

        appContext = this;
        logTag = "WidgetsService";
        PrefsHelper.logInfo(appContext, logTag, "WidgetsService", "WidgetsService");
        scale = PrefsHelper.getScale(appContext);

        context = WearActivity2.activity;

        loadWidgets();

        //Register receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("WidgetsService"));
    }

    private void loadWidgets() {
        // When loadWidgetItems returns null, widgetList keeps its previous object.
        itemList = PrefsHelper.loadWidgetItems(appContext);
        if (itemList != null) {
            widgetList = new ArrayList<OneWidgetOverlayView>();
            for (LauncherItem item : (List<LauncherItem>) itemList) {
                addWidget(item);
            }
        }
    }

    public void updateIconNotifs(String data) {
        IconNotification notif = new IconNotification(data);

        for (OneWidgetOverlayView view : (ArrayList<OneWidgetOverlayView>) widgetList) {
            // Only the views that isVisibleFor accepts for the parsed notification are attached
            // again; the others stay as they are.
            if (view.isVisibleFor(notif)) {
                view.attachView(appContext);
            }
        }
    }

    public void notifyAllWidgets() {
        for (OneWidgetOverlayView view : (ArrayList<OneWidgetOverlayView>) widgetList) {
            view.attachView(appContext);
        }
    }

    public void removeWidget(LauncherItem item) {
        // Updates are paused on the passed item, then each view whose icon matches its tag is
        // destroyed; the last match found is removed from widgetList.
        item.pauseUpdates();
        OneWidgetOverlayView found = null;
        for (OneWidgetOverlayView view : (ArrayList<OneWidgetOverlayView>) widgetList) {
            if (view.getItemIcon().matchesTag(item)) {
                found = view;
                view.destroy();
            }
        }
        if (found != null) {
            widgetList.remove(found);
        }
    }

    public void addWidget(LauncherItem item) {
        // Compass items keep 9999 for both coordinates. Other items take column / 100 × scale,
        // truncated, then halved by integer division: column 50 with scale 400 gives 200 / 2 =
        // 100, and column 33 with scale 320 gives 105 / 2 = 52.
        int iconPosX = 9999;
        int iconPosY = 9999;
        if (!item.isCompass()) {
            iconPosX = (int) ((item.getColumn() / 100.0f) * scale) / 2;
            iconPosY = (int) ((item.getRow() / 100.0f) * scale) / 2;
        }
        OneWidgetOverlayView oneWidget = new OneWidgetOverlayView(instance, iconPosX, iconPosY);
        oneWidget.bindItem(item, scale);
        // The result of isItemShown becomes the initial show request; shouldShow can still keep
        // the view hidden.
        Boolean status = oneWidget.isItemShown();
        updateWidgetVisibility(oneWidget, status);
        widgetList.add(oneWidget);
    }

    void syncWidgetsFromData(String data) {
        PrefsHelper.logValue(appContext, logTag, "WidgetViewList.size() 1", widgetList.size());
        // Empty data saves an empty list, so the refresh below leaves no widgets.
        List newList = new ArrayList<LauncherItem>();
        if (!data.equals("")) {
            List<LauncherItem> itemsReceived = PrefsHelper.parseWidgetItems(appContext, data);
            List<LauncherItem> currentItems = PrefsHelper.loadWidgetItems(appContext);
            Boolean found = false;
            for (LauncherItem newItem : itemsReceived) {
                // Each received item starts from a reset state and takes shown and enabled from a
                // saved item with the same tag. With several matches the last one wins, and
                // unmatched items keep the reset state.
                newItem.resetState();
                for (LauncherItem oldItem : currentItems) {
                    if (newItem.matchesTag(oldItem)) {
                        found = true;
                        newItem.setShown(oldItem.isShown());
                        newItem.setEnabled(oldItem.isEnabled());
                    }
                }
                newList.add(newItem);
            }
        }
        PrefsHelper.saveWidgetItems(appContext, newList);

        refreshWidgets();
        PrefsHelper.logValue(appContext, logTag, "WidgetViewList.size() 2", widgetList.size());
    }

    public void refreshWidgets() {
        for (OneWidgetOverlayView oneView : (ArrayList<OneWidgetOverlayView>) widgetList) {
            oneView.destroy();
        }
        loadWidgets();
        PrefsHelper.logValue(appContext, logTag, "WidgetViewList.size()", widgetList.size());
    }

    final void hideAllWidgets() {
        for (OneWidgetOverlayView oneView : (ArrayList<OneWidgetOverlayView>) widgetList) {
            updateWidgetVisibility(oneView, false);
        }
    }

    final void hideNotifiedWidgets() {
        for (OneWidgetOverlayView view : (ArrayList<OneWidgetOverlayView>) widgetList) {
            // Only widgets whose behavior has isNotifOff set are hidden; the rest keep their
            // state.
            if ((view.getItemIcon().getBehavior().isNotifOff())) {
                updateWidgetVisibility(view, false) ;
            }
        }
    }

    /**
     * show is only a request. A view becomes visible only if shouldShow agrees, with its display
     * refreshed first. Hiding always happens and pauses the icon's updates.
     */
    void updateWidgetVisibility(OneWidgetOverlayView view, Boolean show) {
        PrefsHelper.logValue(appContext, logTag, "updateOneDisplayedWidgets "+view.getItemIcon().getLabel(appContext), show);
        if (show) {
            if ((view.shouldShow())) {
                PrefsHelper.logValue(appContext, logTag, "view.getItemIcon().isTime()", view.getItemIcon().isTime());
                view.getItemIcon().resumeUpdates();
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
            view.getItemIcon().pauseUpdates();
        }
    }

    final void scheduleWidgetsDisplay() {
        for (OneWidgetOverlayView oneView : (ArrayList<OneWidgetOverlayView>) widgetList) {
            BehaviorList itemBehavior = oneView.getitemBehavior();
            // Widgets whose behavior is not on but has its off state enabled wait 2000 ms before
            // WidgetUpdateTask applies the on state; all others are posted with no delay.
            Integer delay = 0;
            if (!itemBehavior.isOn()) {
                if (itemBehavior.isOffEnabled()) {
                    delay = 2000;
                }
            }
            // new Handler() binds to the calling thread's Looper, so the task later runs on that
            // thread.
            new Handler().postDelayed(new WidgetUpdateTask(this, oneView, itemBehavior), delay);
        }
    }

    final void onScreenOff() {
        for (OneWidgetOverlayView oneView : (ArrayList<OneWidgetOverlayView>) widgetList) {
            // A widget stays shown after the screen turns off only if its icon has a screen-off
            // behavior and that behavior is enabled. With a delay set, a hide is scheduled too,
            // stamped with the lastTime that the receiver has just set.
            Boolean status = false;
            if (oneView.getItemIcon().hasScreenOffBehavior()) {
                ConfigItem offBehavior = oneView.getitemBehavior().getOffBehavior();
                status = offBehavior.isEnabled();
                if (status) {
                    if (offBehavior.isDelayEnabled()) {
                        scheduleHide(oneView, offBehavior.getDelay(), lastTime);
                    }
                }
            }
            updateWidgetVisibility(oneView, status);
        }
    }

    void scheduleHide (OneWidgetOverlayView oneView, int duration, long time) {
        // duration is in seconds: 5 posts the hide 5000 ms later.
        new Handler().postDelayed(new WidgetHideTask(this, time, oneView), duration * 1000);
    }

    final void updateOneWidget(String item) {
        LauncherItem itemReceived = new LauncherItem(appContext, item, false);
        List<LauncherItem> currentItems = PrefsHelper.loadWidgetItems(appContext);
        List newList = new ArrayList<LauncherItem>();
        List<LauncherItem> newInserts = new ArrayList<LauncherItem>();
        Boolean found = false;
        for (LauncherItem oldItem : currentItems) {
            // A saved item with the same tag is replaced in place and passes its state to the
            // received item; otherwise the received item is reset and appended.
            if (oldItem.matchesTag(itemReceived)) {
                itemReceived.copyStateFrom(oldItem);
                found = true;
                newList.add(itemReceived);
            } else {
                newList.add(oldItem);
            }
        }

        if (found) {
            // A found item's old view is taken down first; in both cases the list is saved and a
            // new view is built from the received item.
            removeWidget(itemReceived);
        } else {
            itemReceived.resetState();
            newList.add(itemReceived);
        }

        PrefsHelper.saveWidgetItems(appContext, newList);
        addWidget(itemReceived);
    }


    /**
     * "newtimervalue" from SetTimerActivity2: the countdown tiles with that tag, on the watch face and
     * in the panels, count from the new value.
     */
    final void setTimerValue(String tag, String value) {
        // No picker changed yet: no new value.
        if (value == null) {
            return;
        }
        for (OneWidgetOverlayView view : (ArrayList<OneWidgetOverlayView>) widgetList) {
            view.getItemIcon().setTimerValue(tag, value);
        }
        // Panels are updated only while a SlideViewService2 object exists; both pageItems and
        // panelItems get the value.
        if (SlideViewService2.instance != null) {
            for (ItemPanel itemPanel : (List<ItemPanel>) SlideViewService2.instance.slideView.pageItems) {
                itemPanel.setTimerValue(tag, value);
            }
            for (ItemPanel itemPanel : (List<ItemPanel>) SlideViewService2.instance.slideView.panelItems) {
                itemPanel.setTimerValue(tag, value);
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // The widgets leave the window; a new start loads them again.
        for (OneWidgetOverlayView oneView : (ArrayList<OneWidgetOverlayView>) widgetList) {
            oneView.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        isRunning = false;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHelper.logInfo(instance, "WidgetsService", "WidgetsService", "ServiceStarted");

        isRunning = true;
        return START_STICKY;
    }

}
