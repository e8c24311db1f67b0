/*
 * Watch tests for stopwatch and countdown tiles on the first panel. Host.step advances the scene,
 * and the tiles' time text is read after a given number of steps. The countdown value is set
 * through the NumberPickers of SetTimerActivity2, which opens on a long press. A second test
 * checks how that screen folds 60 minutes into an hour.
 */
package com.ralnerel.swapps.link.item;

import static com.ralnerel.swapps.launcherwear.PairSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralnerel.swapps.launcherwear.Host;
import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.SetTimerActivity2;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.link.Overlay.SlideViewService2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J31 on the watch: stopwatch and countdown tiles on a panel, the countdown set in SetTimerActivity2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class TimerTilesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Each test starts from fresh state, so tiles and prefs from another test do not leak in.
        PairSteps.fresh();
    }

    @Test
    public void stopwatchRunsAndCountdownCountsDownFromTheValueSet() {
        // The device type is set before the tiles arrive and before the launcher starts.
        PrefsHelper.putString(app, "devicetype", "2");
        // the slots as the phone editor sends them
        PairSteps.receive("NewIconData/" + new LauncherItem("1;0;1", new TimeItem("stopwatch", "0")).serialize());
        PairSteps.receive("NewIconData/" + new LauncherItem("1;0;2", new TimeItem("countdown", "300000")).serialize());
        Host host = new Host(new Intent(app, WearActivity2.class));
        host.step();
        // Two steps: one to launch the activity and one for the panels to be built.
        host.step();
        // Read by reflection through slideView and its pageItems. Item 0 is the panel holding
        // slots 1 and 2.
        ItemPanel page = (ItemPanel) ReflectionHelpers.<List<?>>getField(
                ReflectionHelpers.getField(SlideViewService2.instance, "slideView"), "pageItems").get(0);

        // the tiles show the time every 100 ms: after 2 s, 1.9 s to 2 s
        tile(page, 1).performClick();
        steps(host, 20);
        String stopped = time(page, 1);
        assertTrue(stopped, hundredths(stopped) >= 190 && hundredths(stopped) <= 200);
        // The second click stops the stopwatch. Ten more steps must leave the text unchanged.
        tile(page, 1).performClick();
        steps(host, 10);
        assertEquals(stopped, time(page, 1));

        tile(page, 2).performLongClick();
        host.step();
        // The long press must have put the timer screen on top.
        SetTimerActivity2 set = (SetTimerActivity2) host.top();
        pick(set, R.id.numberPicker2, 1);
        pick(set, R.id.numberPicker3, 30);
        TextView timer = (TextView) set.findViewById(R.id.timer);
        // Minutes picker 1 and seconds picker 30 read as 00:01:30, that is 90 s.
        assertEquals("00:01:30", timer.getText().toString());
        // Clicking the timer text applies the value to the tile, and the following step returns to
        // the panels.
        timer.performClick();
        host.step();

        tile(page, 2).performClick();
        steps(host, 20);
        // 90 s is 9000 hundredths. After 20 steps (2 s) that leaves 8800, and the upper bound of
        // 8810 allows one update of slack.
        assertTrue(time(page, 2), hundredths(time(page, 2)) >= 8800 && hundredths(time(page, 2)) <= 8810);

        // a long press on the stopwatch resets it
        tile(page, 1).performLongClick();
        host.step();
        assertEquals("0:00:00", time(page, 1));

        // a countdown set to 1 s stops at 0:00:00
        tile(page, 2).performLongClick();
        host.step();
        set = (SetTimerActivity2) host.top();
        pick(set, R.id.numberPicker2, 0);
        pick(set, R.id.numberPicker3, 1);
        set.findViewById(R.id.timer).performClick();
        host.step();
        tile(page, 2).performClick();
        steps(host, 5);
        // A 1 s countdown after 5 steps (0.5 s) must be strictly between 0 and 1 s.
        assertTrue(time(page, 2), hundredths(time(page, 2)) > 0 && hundredths(time(page, 2)) < 100);
        steps(host, 15);
        // After 20 steps in all, it must show 0:00:00 and not keep counting below zero.
        assertEquals("0:00:00", time(page, 2));
    }

    @Test
    public void theTimerScreenRollsSixtyMinutesOverToAnHour() {
        Intent intent = new Intent(app, SetTimerActivity2.class).putExtra("tag", "").putExtra("value", "0");
        SetTimerActivity2 set = Robolectric.buildActivity(SetTimerActivity2.class, intent).setup().get();
        // the seconds alone: no minutes that the minutes picker (0) does not show
        pick(set, R.id.numberPicker3, 5);
        assertEquals("00:00:05", ((TextView) set.findViewById(R.id.timer)).getText().toString());
        // 60 minutes plus the 5 seconds left on the seconds picker must read 01:00:05, with the
        // minutes moved into the hour.
        pick(set, R.id.numberPicker2, 60);
        pick(set, R.id.numberPicker3, 5);
        assertEquals("01:00:05", ((TextView) set.findViewById(R.id.timer)).getText().toString());
    }

    private static void steps(Host host, int n) {
        for (int i = 0; i < n; i++) {
            host.step();
        }
    }

    private static void pick(SetTimerActivity2 set, int id, int value) {
        NumberPicker picker = (NumberPicker) set.findViewById(id);
        picker.setValue(value);
        // NumberPicker.setValue does not notify the listener, so the screen's listener is called
        // by hand, with 0 as the old value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    /** A tile's time (m:ss:hh) in hundredths of a second. */
    private static int hundredths(String time) {
        String[] parts = time.split(":");
        // For example, "1:28:05" gives (1*60 + 28)*100 + 5 = 8805.
        return (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 100 + Integer.parseInt(parts[2]);
    }

    private static String time(ItemPanel panel, int slot) {
        // The time text is the tile's view with id p.
        return ((TextView) tile(panel, slot).findViewById(R.id.p)).getText().toString();
    }

    private static View tile(ItemPanel panel, int slot) {
        // Finds the tile for the given slot number inside the panel's view.
        return find(panel.getView(), slot);
    }
}
