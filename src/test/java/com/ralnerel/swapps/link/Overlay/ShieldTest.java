package com.ralnerel.swapps.link.Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ralnerel.swapps.launcherwear.Host;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J18 the shield: a window over the panels that only a swipe left then right takes away. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp-watch")
public class ShieldTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theShieldCoversThePanelsOutlivesARestartAndUnlocksWithTheGesture() {
        PrefsHelper.putString(app, "devicetype", "2");
        // a fresh process: the services' static flags may be left over from an earlier test in this JVM
        LockScreenOverlayService2.started = false;
        AppOverlayService2.started = false;
        Host host = new Host(new Intent(app, WearActivity2.class));
        host.step();
        SlideAppView panels = SlideViewService2.instance.slideView;

        new LauncherItem("1;0;1", new ActionItem("shield", app)).launch(app);
        host.step();
        assertEquals(app.getString(R.string.shieldwarning2), ShadowToast.getTextOfLatestToast());
        assertCovers(LockScreenOverlayService2.instance.lockOverlay, panels);

        // the services start again (a new launch of the launcher): the shield is rebuilt
        LockScreenOverlayView before = LockScreenOverlayService2.instance.lockOverlay;
        app.stopService(new Intent(app, LockScreenOverlayService2.class));
        host.step();
        assertFalse(before.isAttachedToWindow());
        app.startActivity(new Intent(app, WearActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.step();
        host.step();
        LockScreenOverlayView shield = LockScreenOverlayService2.instance.lockOverlay;
        assertCovers(shield, panels);

        swipe(shield, 300, 120, 130);
        host.step();
        assertTrue(shield.isAttachedToWindow());
        swipe(shield, 300, 120, 290);
        host.step();
        assertFalse(shield.isAttachedToWindow());
        assertFalse(PrefsHelper.getBoolean(app, "wearshieldon", true));
        assertEquals(app.getString(R.string.unlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());

        app.stopService(new Intent(app, LockScreenOverlayService2.class));
        app.stopService(new Intent(app, AppOverlayService2.class));
        host.step();
    }

    /** On screen, over the whole display, in a window layer above the panels' one. */
    private void assertCovers(LockScreenOverlayView shield, SlideAppView panels) {
        assertTrue(shield.isShown());
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) shield.getLayoutParams();
        assertTrue(window.width >= display.widthPixels && window.height >= display.heightPixels);
        assertTrue(window.type > ((WindowManager.LayoutParams) panels.getLayoutParams()).type);
    }

    /** Down at x, left to the turning point, back right and up at the end, one finger. */
    private static void swipe(LockScreenOverlayView shield, int x, int turn, int end) {
        long t = SystemClock.uptimeMillis();
        shield.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 150, 0));
        shield.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, turn, 150, 0));
        shield.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, end, 150, 0));
        shield.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, end, 150, 0));
    }
}
