/*
 * Drives a Compass LauncherItem on a watch activity with a shadow orientation sensor: resuming the
 * tile makes the activity listen to the sensor, each event updates the tile's label, and pausing
 * stops the listening. The second test reads the label straight from the stored "compassvalue"
 * pref.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** J36: a compass tile shows the heading of the watch's orientation sensor while it is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class CompassTest {

    @Test
    public void compassTileFollowsTheSensorWhileShown() throws Exception {
        Context c = PairSteps.start("2");
        ShadowSensorManager sensors = shadowOf((SensorManager) c.getSystemService(Context.SENSOR_SERVICE));
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor must be added before the activity and tile start, or no listener could attach
        // to it.
        sensors.addSensor(orientation);
        WearActivity2 watch = Robolectric.buildActivity(WearActivity2.class).setup().get();

        LauncherItem compass = new LauncherItem(c, "::type::Compass::type::::showtext::1::showtext::", false);
        TextView label = (TextView) compass.buildIcon(c, 320, false).findViewById(R.id.t);
        // Listening starts on resume, after buildIcon has made the label view, and the looper must
        // run before the listener is checked.
        compass.resumeUpdates();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sensors.hasListener(watch, orientation));

        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {93.6f, 0f, 0f}).build());
        // The label update is waited for with 200 ms of looper time rather than a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // 93.6° is shown truncated to 93, with E as its point.
        assertEquals("E 93°", label.getText().toString());

        compass.pauseUpdates();
        shadowOf(Looper.getMainLooper()).idle();
        // No listener is left on the activity for any sensor.
        assertFalse(sensors.hasListener(watch));
    }

    @Test
    public void headingsAreNamedByTheNearestPoint() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        LauncherItem compass = new LauncherItem(c, "::type::Compass::type::", false);
        // 338° is shown as N, 22° short of 360.
        PrefsHelper.putInt(c, "compassvalue", 338);
        assertEquals("N 338°", compass.getLabel(c));
        // A negative value wraps: -90 + 360 = 270, shown as W.
        PrefsHelper.putInt(c, "compassvalue", -90);
        assertEquals("W 270°", compass.getLabel(c));
    }
}
