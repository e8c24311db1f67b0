/*
 * Starts the phone and the watch through Host and checks what each start leaves running and shown.
 * The phone start must leave the panel editor under its toolbar, the wizard question and the
 * message service. The watch start must store device type "2", leave no activity on top, run five
 * services and show the panels overlay, or a notification when no shortcut exists. Each teardown
 * is then checked: once the components end, local broadcasts sent to them find no receiver.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.wearable.internal.WearLink;
import com.ralnerel.swapps.link.Overlay.AppOverlayService2;
import com.ralnerel.swapps.link.Overlay.LockScreenOverlayService2;
import com.ralnerel.swapps.link.Overlay.SlideAppView;
import com.ralnerel.swapps.link.Overlay.SlideViewService2;
import com.ralnerel.swapps.link.Receivers.ScreenOnOffService;
import com.ralnerel.swapps.link.Receivers.SendMessageService;
import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The two starts (README "Start"): PhoneActivity shows the panel editor, WearActivity2 opens the panels overlay. */
@RunWith(RobolectricTestRunner.class)
public class StartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * LocalBroadcastManager keeps a static instance holding receivers registered by earlier tests,
     * which would make later broadcasts still find them. Nulling it gives each test a fresh one,
     * and SENT is cleared for the same reason.
     */
    @Before
    public void setUp() {
        // the support library's local broadcasts outlive a test's application: start afresh
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        WearLink.SENT.clear();
    }

    @Test
    public void phoneStartShowsTheEditorUnderTheToolbarAndTheWizardDialog() {
        Host host = new Host(new Intent(app, PhoneActivity.class));
        host.step();

        PhoneActivity phone = (PhoneActivity) host.top();
        // The phone start stores device type "0"; the watch test below checks for "2".
        assertEquals("0", PrefsHelper.getString(app, "devicetype", ""));
        assertNotNull(host.service(SendMessageService.class));
        assertTrue(phone.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof PanelSetEditFragment);
        assertTrue(phone.findViewById(R.id.my_awesome_toolbar).isShown());
        // Only shown TextViews are gathered, so the wizard question must be visible, not merely
        // present in the tree.
        assertTrue(texts(host).contains(app.getString(R.string.doyouwantwizard)));

        // the editor closes and the message service ends: neither listens any more
        phone.finish();
        host.step();
        Robolectric.buildService(DataLayerListenerService.class).create().destroy();
        // The signal-strength change must not write a "SignalStrength" preference, which shows
        // that nothing from the ended editor still listens for it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("SignalStrength"));
        // LocalBroadcastManager.sendBroadcast returns false when no receiver matches, so false
        // means nothing still listens on that action.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("DataLayerListenerService")));
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchStartOpensThePanelsOverlay() {
        // a shortcut the phone's editor sent earlier
        WearLink.deliver(app, "phone", "NewIconData/" + new LauncherItem("1;0;1", new ActionItem("gridapps", app)).serialize() + "$1", null);

        Host host = new Host(new Intent(app, WearActivity2.class));
        host.step();
        host.step();

        assertEquals("2", PrefsHelper.getString(app, "devicetype", ""));
        // A null top means the watch start leaves no activity open, only its services.
        assertNull(host.top());
        for (Class<?> service : new Class<?>[] {SendMessageService.class, AppOverlayService2.class,
                LockScreenOverlayService2.class, ScreenOnOffService.class, SlideViewService2.class}) {
            // Using the simple name as the message tells which of the five services is missing.
            assertNotNull(service.getSimpleName(), host.service(service.asSubclass(android.app.Service.class)));
        }
        assertTrue(overlay(host) instanceof SlideAppView);

        // the system ends the panels' service: their window goes, and no broadcast reaches them any more
        app.stopService(new Intent(app, SlideViewService2.class));
        // After the stop settles, the SlideAppView is gone and both actions find no receiver; the
        // || is false only when both sends return false.
        host.step();
        assertNull(overlay(host));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        assertFalse(broadcasts.sendBroadcast(new Intent("SlideViewService")) || broadcasts.sendBroadcast(new Intent("SlideAppView")));
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchWithoutShortcutsShowsTheHintInstead() {
        Host host = new Host(new Intent(app, WearActivity2.class));
        host.step();

        // Without the delivered shortcut, the watch start shows no overlay.
        assertNull(overlay(host));
        // get(0) takes the first posted notification; its title must be the setshorcutfirst
        // string.
        Notification hint = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.setshorcutfirst), hint.extras.getString(Notification.EXTRA_TITLE));
    }

    /**
     * Returns the first SlideAppView among the Host's screen views, or null when there is none.
     */
    private static View overlay(Host host) {
        for (View view : host.screen()) {
            if (view instanceof SlideAppView) {
                return view;
            }
        }
        return null;
    }

    private static List<String> texts(Host host) {
        List<String> texts = new ArrayList<String>();
        for (View view : host.screen()) {
            collect(view, texts);
        }
        return texts;
    }

    /**
     * isShown requires the view and all its ancestors to be visible, so text inside a hidden group
     * is skipped even though the recursion still enters that group.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
