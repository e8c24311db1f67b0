package com.ralnerel.swapps.link.Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.android.gms.wearable.internal.WearLink;
import com.ralnerel.swapps.launcherwear.DataLayerListenerService;
import com.ralnerel.swapps.launcherwear.PairSteps;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.link.Receivers.ScreenOnOffService;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.BehaviorList;
import com.ralnerel.swapps.link.item.NotifItem;
import com.ralnerel.swapps.link.notifications.IconNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** J33 on the watch: widgets from the phone appear over the face on screen on, hide after their delay, follow notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class WatchWidgetsTest {
    private static final String CHAT = "com.example.chat";
    private Application app;

    private static String widget(String tag, String type, String itemTag, String item, String location, BehaviorList behavior) {
        return "::ref::" + tag + "::ref::::tag::" + tag + "::tag::::type::" + type + "::type::::location::" + location + "::location::"
                + "::" + itemTag + "::" + item + "::" + itemTag + "::::itemBehavior::" + behavior.serialize() + "::itemBehavior::";
    }

    private void fromPhone(String path) {
        WearLink.deliver(app, "phone", path + "$" + System.nanoTime(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screen(String action, long afterMillis) throws InterruptedException {
        // WidgetsReceiver times "on" by the wall clock: over 1 s after its last message, over 3 s after a notification
        Thread.sleep(afterMillis);
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(int index) {
        return ((OneWidgetOverlayView) WidgetsService.widgetList.get(index)).getVisibility();
    }

    @Test
    public void widgetsFromThePhoneFollowScreenAndNotifications() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PairSteps.fresh();
        PrefsHelper.putString(app, "devicetype", "2");
        Robolectric.buildService(DataLayerListenerService.class).create();
        // the screen events' service starts the widgets service
        Robolectric.buildService(ScreenOnOffService.class).create();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WidgetsService.class.getName(), start.getComponent().getClassName());
        ServiceController<WidgetsService> widgets = Robolectric.buildService(WidgetsService.class, start).create().startCommand(0, 1);

        // an app widget hidden 5 s after screen on, and a notification widget shown only with new notifications
        BehaviorList hideAfter5s = new BehaviorList("App", true);
        hideAfter5s.setBehaviorDelay("on", "5");
        BehaviorList onlyNew = new BehaviorList("Notif", true);
        fromPhone("WidgetListUpdate/"
                + widget("w1", "App", "itemApp", new AppItem("Chat", "watch", CHAT, CHAT + ".Main").serialize(), "30;40;0;100", hideAfter5s)
                + "::icon::" + widget("w2", "Notif", "itemNotif", new NotifItem(app, CHAT + ",app,0").serialize(), "60;40;0;100", onlyNew));
        assertEquals(2, WidgetsService.widgetList.size());
        assertEquals(View.INVISIBLE, visibility(0));
        assertEquals(View.INVISIBLE, visibility(1));

        screen(Intent.ACTION_SCREEN_ON, 1100);
        assertEquals(View.VISIBLE, visibility(0));
        assertEquals(View.INVISIBLE, visibility(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.INVISIBLE, visibility(0));

        // a notification from the chat app: the notification widget shows at the next screen on
        screen(Intent.ACTION_SCREEN_OFF, 0);
        fromPhone("NewNotification/" + new IconNotification("1" + CHAT, "app", CHAT, "Ann", "hi", "", 1L, "", "").serialize());
        screen(Intent.ACTION_SCREEN_ON, 3100);
        assertEquals(View.VISIBLE, visibility(1));

        // the system ends the service: the widgets leave the screen and its messages reach no one
        widgets.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((View) WidgetsService.widgetList.get(0)).isAttachedToWindow());
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("WidgetsService")));
    }
}
