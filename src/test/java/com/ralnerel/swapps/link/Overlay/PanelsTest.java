/*
 * Exercises the watch's slide panels, its edge hot zones and two phone-side handlers in one
 * Robolectric process. setUp captures every message the app hands its sender services into sent,
 * and resets AppOverlayService2.started so each test begins without a hot zone. push() sends tiles
 * as "NewIconData/" messages. tap() clicks a slot and idles the main looper so the click's work
 * finishes. opened() checks the next started activity and lets the host launch it. Each test sets
 * the devicetype preference before anything else, since that choice picks phone or watch
 * behaviour.
 */
package com.ralnerel.swapps.link.Overlay;

import static com.ralnerel.swapps.launcherwear.PairSteps.install;
import static com.ralnerel.swapps.launcherwear.PairSteps.find;
import static com.ralnerel.swapps.launcherwear.PairSteps.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.Host;
import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.SelectSubPanelIconActivity;
import com.ralnerel.swapps.launcherwear.ShowWearAppsList;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.launcherwear.WearAppsGridActivity;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.SubPanelItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J12-J16: the watch's panels open from the configured edge, tiles launch apps, lists and folders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class PanelsTest {
    private Application app;
    private Host host;
    /**
     * Filled by the capture set up in setUp. Tests read it after the app has acted, for example
     * the last element after a picker click.
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        // a new process; what the app hands its sender services for the other device
        app = PairSteps.capture(sent, "SendMessageService", "DataLayerListenerService");
        AppOverlayService2.started = false; // a new process: no hot zone yet
    }

    /** What the phone editor sends for a slot (PrefsHelper.saveLauncherItem). */
    private void push(LauncherItem item) {
        receive("NewIconData/" + item.serialize());
    }

    @Test
    public void watchPanelsOpenFromTheEdgeAndTilesLaunch() {
        PrefsHelper.putString(app, "devicetype", "2");
        install("com.example.notes", "com.example.notes.Notes");
        // a new user: the panels start empty, then the phone editor sends the user's tiles
        host = new Host(new Intent(app, WearActivity2.class));
        host.step();
        assertTrue(SlideViewService2.instance.slideView.hasNoItems());
        // Slot 1 is a watch app installed here. Slot 2 is a phone app, which on tap should only
        // send an open request, not start an activity.
        push(new LauncherItem("1;0;1", new AppItem("Notes", "watch", "com.example.notes", "com.example.notes.Notes")));
        push(new LauncherItem("1;0;2", new AppItem("Maps", "phone", "com.example.maps", "com.example.maps.Main")));
        push(new LauncherItem("1;0;3", new ActionItem("gridapps", app)));
        push(new LauncherItem("1;0;4", new ActionItem("applist", app)));
        // The folder sits in slot 5. Its panel ref "1;5" comes from the page set received next, so
        // its own tiles are pushed as "1;5;n".
        SubPanelItem folder = new SubPanelItem();
        folder.setIcon("number1.png");
        push(new LauncherItem("1;0;5", folder));
        // the phone's page set lists the folder's panel "1;5" (ItemPageSet.pushUpdate)
        receive("updateItemPageSet/1:" + new ItemPageSet(
                "::ref::1::ref::::alphabackground::100::alphabackground::::panelsRefList::::itemPanelRef::1;5::panelsRefList::")
                .serialize(app));
        push(new LauncherItem("1;5;1", new ActionItem("recentapps", app)));
        push(new LauncherItem("1;5;2", new ActionItem("recentphoneapps", app)));
        SlideAppView panels = SlideViewService2.instance.slideView;
        // Closing the launcher hides the panels, so the swipe below has to bring them back.
        PrefsHelper.closeLauncher(app);
        host.step();
        assertEquals(View.GONE, panels.getVisibility());

        // the phone's options put the hot zone at the bottom edge; a swipe up from it opens the panels
        receive("hotzonepref/1");
        host.step();
        BottomOverlayView edge = AppOverlayService2.instance.bottomOverlay;
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        // the zone's window takes the touch at the screen's bottom edge
        assertSame(edge, host.swipe(display.widthPixels / 2, display.heightPixels - 2, display.widthPixels / 2, 20));
        assertEquals(View.VISIBLE, panels.getVisibility());

        ItemPanel page = (ItemPanel) panels.pageItems.get(0);
        tap(page, 1);
        // A watch app tile starts its activity directly.
        assertEquals("com.example.notes.Notes", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(page, 2);
        // A phone app tile starts nothing locally. It sends OpenApplication with only the package
        // name.
        assertTrue(sent.toString(), sent.contains("OpenApplication/com.example.maps"));

        tap(page, 3);
        AbsListView grid = (AbsListView) opened(WearAppsGridActivity.class).findViewById(R.id.gridView);
        assertTrue(activities(grid.getAdapter()).contains("com.example.notes.Notes"));
        // the names are light on the watch's black
        TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.appname);
        // A red channel above 200 shows the name text is light against the black grid.
        assertTrue(Color.red(name.getCurrentTextColor()) > 200);
        tap(page, 4);
        assertTrue(activities(((ShowWearAppsList) opened(ShowWearAppsList.class)).getListAdapter()).contains("com.example.notes.Notes"));

        // Opening the folder shows the sub-panel container and hides the pager. The folder's page
        // is panelItems index 0.
        tap(page, 5);
        assertEquals(View.VISIBLE, panels.subPanelContainer.getVisibility());
        assertEquals(View.GONE, panels.pager.getVisibility());
        ItemPanel sub = (ItemPanel) panels.panelItems.get(0);
        tap(sub, 1);
        // Each sub-panel action opens a list headed by the matching app: the watch app for recent
        // apps, the phone app for recent phone apps.
        assertEquals("com.example.notes.Notes", activities(((ShowWearAppsList) opened(ShowWearAppsList.class)).getListAdapter()).get(0));
        tap(sub, 2);
        assertEquals("com.example.maps.Main", activities(((ShowWearAppsList) opened(ShowWearAppsList.class)).getListAdapter()).get(0));
        // Clicking the view with id p0 closes the folder, which brings the pager back.
        sub.getView().findViewById(R.id.p0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panels.subPanelContainer.getVisibility());
        assertEquals(View.VISIBLE, panels.pager.getVisibility());
    }

    @Test
    public void hotZoneFollowsTheOptionAndShortSwipesDoNothing() {
        PrefsHelper.putString(app, "devicetype", "2");
        // Creating the service alone puts a zone on the right edge before any option is received.
        ServiceController<AppOverlayService2> service = Robolectric.buildService(AppOverlayService2.class).create();
        AppOverlayService2 zones = service.get();
        assertEquals(Gravity.RIGHT, zones.rightOverlay.getLayoutGravity());
        receive("hotzonepref/3");
        assertEquals(Gravity.TOP, zones.topOverlay.getLayoutGravity());
        receive("hotzonepref/2");
        assertEquals(Gravity.LEFT, zones.leftOverlay.getLayoutGravity());
        // The current zone is stored as the last option number: 2, after the left-edge message.
        assertEquals(2, (int) PrefsHelper.getInt(app, "currenthotzone", -1));

        // 20 px is under swipedist_distance (30% of the screen)
        long t = SystemClock.uptimeMillis();
        // Down at x=0 and up at x=20 on the same row, 100 ms apart. This is too short, so no
        // service must start.
        zones.leftOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 100, 0));
        zones.leftOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // swipe switched off on the phone: the zone goes and none comes back
        PrefsHelper.putBoolean(app, "swipePrefenabled", false);
        receive("hotzonepref/0");
        assertEquals(-1, (int) PrefsHelper.getInt(app, "currenthotzone", 0));
        assertFalse(zones.leftOverlay.isAttachedToWindow());
        assertFalse(zones.rightOverlay.isAttachedToWindow());
        // the zones gone take no "update" any more; once the service ends, neither does it
        assertFalse(heard("AppOverlayViewRight") || heard("AppOverlayViewTop") || heard("AppOverlayViewLeft"));
        service.destroy();
        assertFalse(heard("AppOverlayService"));
    }

    private boolean heard(String action) {
        // LocalBroadcastManager.sendBroadcast returns true only if a registered receiver matched
        // the action. False means nothing listens for that action any more.
        return LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action).putExtra("Message", "update"));
    }

    @Test
    public void phoneOpensTheAppTheWatchAsksFor() {
        // Phone role: the package named in the watch's message is resolved to its launcher
        // activity, which is then started.
        PrefsHelper.putString(app, "devicetype", "0");
        install("com.example.maps", "com.example.maps.Main");
        receive("OpenApplication/com.example.maps");
        assertEquals("com.example.maps.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderPickedOnThePhoneBecomesASlotAndAPanel() {
        PrefsHelper.putString(app, "devicetype", "0");
        // Records each message the picker sends to the editor fragment as "Message:subpanelref".
        List<String> editor = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                editor.add(intent.getStringExtra("Message") + ":" + intent.getStringExtra("subpanelref"));
            }
        }, new IntentFilter("SetPieFragment"));
        Activity picker = Robolectric.buildActivity(SelectSubPanelIconActivity.class,
                new Intent(app, SelectSubPanelIconActivity.class).putExtra("iconref", "1;0;5")).setup().get();
        AbsListView grid = (AbsListView) picker.findViewById(R.id.gridView);
        // Clicks grid position 0 without a view. The picker is expected to make slot 5 a folder,
        // send the slot to the watch, tell the editor and finish.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Index 4 of the eight slots is slot 5.
        LauncherItem slot = (LauncherItem) PrefsHelper.loadIcons(app, "1;0", 8).get(4);
        assertTrue(slot.isSubPanel());
        // The last message sent must be the serialized slot, beginning with its ref.
        assertTrue(sent.get(sent.size() - 1).startsWith("NewIconData/::ref::1;0;5::ref::"));
        assertTrue(editor.toString(), editor.contains("updatesubpanel:1;0;5"));
        assertTrue(picker.isFinishing());
    }

    /** The activity a tile started, launched by the host. */
    private Activity opened(Class<? extends Activity> type) {
        // peek leaves the intent queued, so the host can take it and launch it on step(). The type
        // check after the step confirms the host put that activity on top.
        assertEquals(type.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        host.step();
        assertTrue(type.isInstance(host.top()));
        return host.top();
    }

    /**
     * Assumes every adapter row is an AppItem, and returns their activity names in adapter order.
     */
    private static List<String> activities(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((AppItem) adapter.getItem(i)).getActivity());
        }
        return names;
    }

    private static void tap(ItemPanel panel, int slot) {
        // find returns null for a missing slot. The assertion names that slot before performClick
        // would throw.
        View tile = find(panel.getView(), slot);
        assertNotNull("slot " + slot, tile);
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
