package com.ralnerel.swapps.launcherwear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.android.gms.wearable.internal.WearLink;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's part of a start (the OS's part, under Robolectric): launches an activity, creates and starts the
 * services the app starts, launches the activities it starts, runs the main looper and draws the windows on screen at
 * each turn, and at the end prints the top screen's visible texts and saves a PNG of it under target/ (the windows
 * stacked and placed as the window manager would: activity, dialogs, overlays, toasts), with the messages the app sent
 * over the Wear link and its `isconnected` pref and the notifications it posted. Broadcasts reach their receivers
 * through Robolectric.
 */
public final class Host {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final DisplayMetrics metrics = app.getResources().getDisplayMetrics();
    private final Canvas display = new Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
    private final Set<View> drawnAtFrames = new HashSet<>();
    private int startId;
    private final String name;
    private int sentShown;
    private Boolean connected;

    public Host(Intent first) {
        this(null, first);
    }

    /** A named host also prints, as they happen, the messages the app sends over the Wear link and its link state. */
    public Host(String name, Intent first) {
        this.name = name;
        launch(first);
    }

    /**
     * Starts what the app asked for (the services and activities it starts, on a slow machine this takes a while),
     * then runs the host for the given time, doing the OS's part as the app asks for it.
     */
    public void runFor(Duration time) throws InterruptedException {
        ShadowApplication shadow = shadowOf(app);
        int turns = 0;
        do {
            step();
        } while (++turns < 50 && (shadow.peekNextStartedService() != null || shadow.peekNextStartedActivity() != null));
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            step();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** One turn: the main looper's due work, then the services and activities the app started meanwhile. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            startService(intent);
        }
        while ((intent = shadow.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(className(intent));
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = shadow.getNextStartedActivity()) != null) {
            launch(intent);
        }
        Activity top = top();
        for (ActivityController<? extends Activity> activity : new ArrayList<>(activities)) {
            if (activity.get().isFinishing()) {
                activities.remove(activity);
                activity.pause().stop().destroy();
            }
        }
        // the activity under a closed one comes back to the front
        if (top() != top && top() != null) {
            activities.get(activities.size() - 1).resume();
        }
        frame();
        shadowOf(Looper.getMainLooper()).idle();
        if (name != null) {
            showLink();
        }
    }

    /**
     * A display frame: the windows on screen are drawn, which moves their scrolls and animations on as a device's
     * frames do; from then on each window is also drawn at each frame the looper runs for it (its traversals).
     */
    private void frame() {
        for (View view : screen()) {
            if (drawnAtFrames.add(view)) {
                view.getViewTreeObserver().addOnPreDrawListener(() -> {
                    if (view.isShown()) {
                        view.draw(display);
                    }
                    return true;
                });
            }
            view.draw(display);
        }
    }

    private void showLink() {
        synchronized (WearLink.SENT) {
            for (; sentShown < WearLink.SENT.size(); sentShown++) {
                System.out.println("[" + name + "] sent: " + shorten(WearLink.SENT.get(sentShown).path));
            }
        }
        boolean now = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isconnected", false);
        if (connected == null || now != connected) {
            System.out.println("[" + name + "] isconnected: " + now);
            connected = now;
        }
    }

    private static String shorten(String path) {
        return path.length() > 80 ? path.substring(0, 80) + "..." : path;
    }

    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    private String className(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        return component == null ? null : component.getClassName();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = className(intent);
        try {
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        } catch (ClassNotFoundException e) {
            System.out.println("[host] service outside the app: " + intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        String name = className(intent);
        // outside the app: no class of it answers the intent; an activity of the app that throws while it starts is a crash
        if (name == null) {
            System.out.println("[host] activity outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            if (activities.isEmpty() || !type.isInstance(top()) || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                if (!activities.isEmpty() && !top().isFinishing()) {
                    // the new activity covers the one on top (paused: it stays created and started)
                    activities.get(activities.size() - 1).pause();
                }
                activities.add(Robolectric.buildActivity(type, intent).setup());
            } else {
                activities.get(activities.size() - 1).newIntent(intent);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("[host] activity outside the app: " + intent);
        }
    }

    /** The views on screen: the top activity's window and the overlays the app added to the window manager. */
    public List<View> screen() {
        List<View> under = new ArrayList<>();
        for (ActivityController<? extends Activity> activity : activities) {
            if (activity.get() != top()) {
                under.add(activity.get().getWindow().getDecorView());
            }
        }
        List<View> views = new ArrayList<>();
        for (View view : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (!under.contains(view) && view.isShown() && view.getWidth() > 0) {
                views.add(view);
            }
        }
        // windows stack by type: the activity's window under its dialogs, overlays and toasts above
        views.sort(Comparator.comparingInt(view -> params(view).type));
        return views;
    }

    /**
     * A one-finger gesture as the OS sends it, in screen pixels (x, y pairs: down, moves, up): the whole gesture
     * goes to the top window on screen that takes touches and holds the down point, in that window's coordinates.
     * Returns that window, or null when none takes it.
     */
    public View swipe(int... points) {
        View target = null;
        Rect at = null;
        List<View> views = screen();
        for (int i = views.size() - 1; i >= 0 && target == null; i--) {
            at = place(views.get(i));
            if ((params(views.get(i)).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0 && at.contains(points[0], points[1])) {
                target = views.get(i);
            }
        }
        long down = SystemClock.uptimeMillis();
        for (int p = 0; target != null && p < points.length; p += 2) {
            int action = p == 0 ? MotionEvent.ACTION_DOWN : p == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + p * 50, action, points[p] - at.left, points[p + 1] - at.top, 0));
        }
        step();
        return target;
    }

    private static WindowManager.LayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) params : new WindowManager.LayoutParams();
    }

    /** Where the window manager puts a window: by its gravity and offsets on the display. */
    private Rect place(View view) {
        WindowManager.LayoutParams params = params(view);
        Rect at = new Rect();
        Gravity.apply(params.gravity, view.getWidth(), view.getHeight(),
                new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), params.x, params.y, at);
        return at;
    }

    /** Prints the visible texts of the screen and saves it as &lt;start.out or target&gt;/&lt;name&gt;-screen.png. */
    public void report(String name) throws Exception {
        Activity top = top();
        System.out.println("[" + name + "] top activity: " + (top == null ? "none" : top.getClass().getSimpleName()));
        List<String> sent = new ArrayList<>();
        synchronized (WearLink.SENT) {
            for (WearLink.Sent message : WearLink.SENT) {
                sent.add(shorten(message.path));
            }
        }
        System.out.println("[" + name + "] sent over the Wear link: " + sent);
        System.out.println("[" + name + "] isconnected: "
                + PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isconnected", false));
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("[" + name + "] notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        }
        List<View> views = screen();
        int width = 0;
        int height = 0;
        for (View view : views) {
            Rect at = place(view);
            width = Math.max(width, at.right);
            height = Math.max(height, at.bottom);
            printTexts(name, view);
        }
        if (width == 0 || height == 0) {
            return;
        }
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("[" + name + "] no screen PNG: drawing needs Robolectric's native graphics (x86_64 Linux)");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View view : views) {
            if ((params(view).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params(view).dimAmount * 255), 0, 0, 0));
            }
            Rect at = place(view);
            canvas.save();
            canvas.translate(at.left, at.top);
            view.draw(canvas);
            canvas.restore();
        }
        File file = new File(System.getProperty("start.out", "target"), name + "-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[" + name + "] screen saved: " + file.getAbsolutePath());
    }

    private static void printTexts(String name, View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("[" + name + "] text: " + text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(name, group.getChildAt(i));
            }
        }
    }
}
