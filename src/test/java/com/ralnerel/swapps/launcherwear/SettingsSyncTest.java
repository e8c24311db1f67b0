package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.awaitSent;
import static com.ralnerel.swapps.launcherwear.PairSteps.finishTasks;
import static com.ralnerel.swapps.launcherwear.PairSteps.idle;
import static com.ralnerel.swapps.launcherwear.PairSteps.receive;
import static com.ralnerel.swapps.launcherwear.PairSteps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.wearable.internal.WearLink;
import com.ralnerel.swapps.link.Overlay.AppOverlayService2;
import com.ralnerel.swapps.link.Overlay.EdgeOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** J11 the phone's settings screens and their sync to the watch, J13 the hot zone chosen on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsChangedOnThePhoneHoldOnTheWatch() throws Exception {
        // phone: a new user opens the three settings screens from the drawer
        PairSteps.start("0");
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        ListView list = open(phone, 2);
        click(list, 0, R.id.more);
        click(list, 0, R.id.swipefrombottom);
        click(list, 1, R.id.plus);
        click(list, 2, R.id.plus);
        click(list, 2, R.id.enabled);
        click(list, 0, R.id.lineenabled);
        list = open(phone, 3);
        click(list, 1, R.id.more);
        click(list, 1, R.id.plus);
        list = open(phone, 4);
        click(list, 1, R.id.lineenabled);

        List<String> changes = new ArrayList<>();
        changes.add(awaitSent("hotzonepref/"));
        changes.add(awaitSent("newpreference/options:part:swipedist_distance:part:"));
        changes.add(awaitSent("newpreference/options:part:areasize_thickness:part:"));
        changes.add(awaitSent("newpreference/options:part:areasize_showswitch:part:"));
        changes.add(awaitSent("newpreference/options:part:addvibrate_strengh:part:"));
        changes.add(awaitSent("newpreference/options:part:taptolaunchenabled:part:"));
        changes.add(awaitSent("updatehotzone"));
        String off = awaitSent("newpreference/options:part:swipePrefenabled:part:");
        assertEquals("[hotzonepref/1, newpreference/options:part:swipedist_distance:part:35, newpreference/options:part:areasize_thickness:part:110, "
                + "newpreference/options:part:areasize_showswitch:part:true, newpreference/options:part:addvibrate_strengh:part:5, "
                + "newpreference/options:part:taptolaunchenabled:part:true, updatehotzone]", changes.toString());
        // the handshake's "ok" sends the whole set
        WearLink.SENT.clear();
        receive("ok");
        String whole = awaitSent("curpref/");
        String zone = awaitSent("hotzonepref/");

        // watch: each change as it comes, then a fresh watch from the whole set
        watch();
        ServiceController<AppOverlayService2> overlay = Robolectric.buildService(AppOverlayService2.class).create();
        assertEquals("[RightOverlayView]", edges().toString());
        for (String change : changes) {
            receive(change);
        }
        assertWatchHolds();
        // the edge zone moved to the bottom, shows, and is thicker
        assertEquals("[BottomOverlayView]", edges().toString());
        assertEquals(View.VISIBLE, zone().findViewById(R.id.area).getVisibility());
        assertEquals((int) (1.1f * app.getResources().getDimensionPixelSize(R.dimen.defthickness)), zone().findViewById(R.id.area0).getLayoutParams().height);
        // the hot zone switched off
        receive(off);
        receive("updatehotzone");
        assertEquals("[]", edges().toString());
        overlay.destroy();

        watch();
        receive(whole);
        receive(zone);
        assertWatchHolds();
        finishTasks();
    }

    /** The watch starts after the phone, whose first launch waits for it: size and show changes keep its hot zone. */
    @Test
    public void aWatchStartedAfterThePhoneKeepsItsHotZoneThroughSizeChanges() throws Exception {
        PairSteps.start("0");
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // the watch's "/start", then the user makes the zone thicker and shows it
        receive("/start");
        ListView list = open(phone, 2);
        click(list, 2, R.id.plus);
        click(list, 2, R.id.enabled);
        PairSteps.settle();
        List<String> fromPhone = sent();
        assertTrue(fromPhone.toString(), fromPhone.contains("updatehotzone"));

        // the watch, up with the zone its settings show (the right edge), gets all the phone sent
        watch();
        ServiceController<AppOverlayService2> overlay = Robolectric.buildService(AppOverlayService2.class).create();
        for (String message : fromPhone) {
            receive(message);
        }
        assertEquals("[RightOverlayView]", edges().toString());
        assertEquals(View.VISIBLE, zone().findViewById(R.id.area).getVisibility());
        assertEquals((int) (1.1f * app.getResources().getDimensionPixelSize(R.dimen.defthickness)), zone().getWidth());
        overlay.destroy();
        finishTasks();
    }

    /** Settings → Background: the image and the colour buttons open their pickers, and the picked background reaches the watch's page set. */
    @Test
    public void theBackgroundPickedInSettingsReachesTheWatch() throws Exception {
        PairSteps.start("0");
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        ListView list = open(phone, 4);
        click(list, 0, R.id.more);
        click(list, 0, R.id.swapppng);
        pick(SelectSwappBackgroundActivity.class, 1);
        click(list, 0, R.id.colorpng);
        pick(SelectSwappBackgroundColorActivity.class, 4);
        PairSteps.settle();
        String background = PrefsHelper.getString(app, "panelbackground1", "");
        List<String> pushed = PairSteps.sent("updateItemPageSet");
        assertEquals(pushed.toString(), 2, pushed.size());
        assertTrue(pushed.get(1).contains("::background::" + background + "::background::"));

        watch();
        receive("updateItemPageSet/" + pushed.get(1));
        Bitmap shown = PrefsHelper.loadItemPageSet(app, "1").getBackgroundBitmap(app);
        assertEquals(Color.parseColor(PrefsHelper.getBackgroundColors()[4]) & 0xf0f0f0, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xf0f0f0);
    }

    /** Picks item n of the picker the row started. */
    private void pick(Class<? extends Activity> type, int n) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(n, null, grid), n, n);
        idle();
        assertTrue(picker.isFinishing());
    }

    /** SavePreferenceTask keeps one entry per setting in "thepreferences" and sends only a change. */
    @Test
    public void thePreferencesKeepOneEntryPerSettingAndOnlyChangesAreSent() throws Exception {
        PairSteps.start("0");
        save("35", "swipedist_distance");
        save("true", "taptolaunchenabled");
        save("35", "swipedist_distance");
        save("", "swipedist_distance");
        save("40", "swipedist_distance");
        assertEquals("options:part:swipedist_distance:part:40:pref:options:part:taptolaunchenabled:part:true",
                PrefsHelper.getString(app, "thepreferences", ""));
        awaitSent("newpreference/options:part:swipedist_distance:part:40");
        List<String> sent = sent();
        assertEquals(sent.toString(), 4, sent.size());
    }

    /** A time range is stored in minutes, in 24-hour and in 12-hour mode. */
    @Test
    public void timeRangesAreStoredInMinutes() throws Exception {
        OptionsListAdapter adapter = new OptionsListAdapter(app, R.layout.option_layout, new ArrayList());
        TextView label = new TextView(app);
        new StartTimeSetListener(adapter, label, "quiet").onTimeSet(null, 22, 30);
        new EndTimeSetListener(adapter, label, "quiet").onTimeSet(null, 7, 5);
        assertEquals(1350, PrefsHelper.getStringAsInt(app, "quietfrom", "-1"));
        assertEquals(7, PrefsHelper.getHourPref(app, "quietto"));
        assertEquals(5, PrefsHelper.getMinutePref(app, "quietto"));
        assertEquals("To 07:05", label.getText().toString());

        PrefsHelper.putBoolean(app, "timeas24", false);
        new StartTimeSetListener(adapter, label, "quiet").onTimeSet(null, 13, 0);
        assertEquals("From 1:00 PM", label.getText().toString());
        new EndTimeSetListener(adapter, label, "quiet").onTimeSet(null, 6, 45);
        assertEquals(780, PrefsHelper.getStringAsInt(app, "quietfrom", "-1"));
        assertEquals(405, PrefsHelper.getStringAsInt(app, "quietto", "-1"));
        finishTasks();
    }

    private void save(String value, String key) throws Exception {
        new SavePreferenceTask(app, value, "options", key).execute();
        finishTasks();
    }

    private void assertWatchHolds() {
        assertEquals("1", PrefsHelper.getString(app, "hotzonepref", ""));
        assertEquals("35", PrefsHelper.getString(app, "swipedist_distance", ""));
        assertEquals("5", PrefsHelper.getString(app, "addvibrate_strengh", ""));
        assertTrue(PrefsHelper.getBoolean(app, "areasize_showswitch", false));
        assertTrue(PrefsHelper.getBoolean(app, "taptolaunchenabled", false));
    }

    /** A watch that has none of the phone's settings yet. */
    private void watch() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        PrefsHelper.putString(app, "devicetype", "2");
        // a fresh process: the overlay service's static flag may be left over from an earlier test in this JVM
        AppOverlayService2.started = false;
    }

    /** The one hot zone on the watch's screen. */
    private static View zone() {
        for (View view : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (view instanceof EdgeOverlayView) {
                return view;
            }
        }
        return null;
    }

    /** The hot zones on the watch's screen. */
    private static List<String> edges() {
        List<String> edges = new ArrayList<>();
        for (View view : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (view instanceof EdgeOverlayView) {
                edges.add(view.getClass().getSimpleName());
            }
        }
        return edges;
    }

    /** Taps drawer item n (the row showing its name): the options screen's list. */
    private static ListView open(PhoneActivity phone, int item) {
        String name = phone.getResources().getStringArray(R.array.navigation_drawer_items_array)[item];
        View text = find(phone.findViewById(R.id.drawer), name);
        assertNotNull(name, text);
        ((View) text.getParent()).performClick();
        idle();
        return (ListView) phone.findViewById(android.R.id.list);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view of row n, the list being tall enough to hold all its rows. */
    private static void click(ListView list, int row, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }
}
