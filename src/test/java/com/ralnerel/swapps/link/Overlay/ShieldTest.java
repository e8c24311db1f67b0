package com.ralnerel.swapps.link.Overlay;

import static com.ralnerel.swapps.launcherwear.PairSteps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralnerel.swapps.launcherwear.Host;
import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.WearActivity2;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J18 the shield: a window over the panels that only a swipe left then right takes away. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp-watch")
public class ShieldTest {
    private final Application app = PairSteps.app();

    @Test
    public void theShieldCoversThePanelsOutlivesARestartAndUnlocksWithTheGesture() {
        PairSteps.start("2");
        // a fresh process: the services' static flags may be left over from an earlier test in this JVM
        LockScreenOverlayService2.started = false;
        AppOverlayService2.started = false;
        // the shield tile, as the phone's editor sends it; the launcher opens the panels
        PairSteps.receive("NewIconData/" + new LauncherItem("1;0;1", new ActionItem("shield", app)).serialize());
        Host host = new Host(new Intent(app, WearActivity2.class));
        host.step();
        SlideAppView panels = SlideViewService2.instance.slideView;

        find(((ItemPanel) panels.pageItems.get(0)).getView(), 1).performClick();
        host.step();
        assertEquals(app.getString(R.string.shieldwarning2), ShadowToast.getTextOfLatestToast());
        assertCovers(LockScreenOverlayService2.instance.lockOverlay, panels);

        // the services start again (a new launch of the launcher, which opens the panels): the shield is rebuilt
        LockScreenOverlayView before = LockScreenOverlayService2.instance.lockOverlay;
        app.stopService(new Intent(app, LockScreenOverlayService2.class));
        host.step();
        assertFalse(before.isAttachedToWindow());
        app.startActivity(new Intent(app, WearActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.step();
        host.step();
        LockScreenOverlayView shield = LockScreenOverlayService2.instance.lockOverlay;
        assertCovers(shield, panels);

        // the swipes over the open panels go to the shield: left then not far enough back, then far enough
        assertTrue(panels.isShown());
        assertSame(shield, host.swipe(300, 150, 120, 150, 130, 150));
        assertTrue(shield.isAttachedToWindow());
        assertSame(shield, host.swipe(300, 150, 120, 150, 290, 150));
        assertFalse(shield.isAttachedToWindow());
        assertFalse(PrefsHelper.getBoolean(app, "wearshieldon", true));
        // neither shield, the one of the ended service nor the one unlocked, takes broadcasts any more
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("LockScreenAppOverlayView")));
        assertEquals(app.getString(R.string.unlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());

        app.stopService(new Intent(app, LockScreenOverlayService2.class));
        app.stopService(new Intent(app, AppOverlayService2.class));
        host.step();
    }

    /** On screen in a window that takes touches, over the whole display and above the panels' window. */
    private void assertCovers(LockScreenOverlayView shield, SlideAppView panels) {
        assertTrue(shield.isShown());
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        assertTrue(shield.getWidth() >= display.widthPixels && shield.getHeight() >= display.heightPixels);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) shield.getLayoutParams();
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertTrue(window.type > ((WindowManager.LayoutParams) panels.getLayoutParams()).type);
    }
}
