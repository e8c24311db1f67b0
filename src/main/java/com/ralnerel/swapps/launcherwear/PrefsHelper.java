/*
 * Static helper shared by both sides of a phone and watch pair; it keeps no instance state, only a
 * few static caches: the open camera, the application context and screen shape set by initialize,
 * the last timestamp issued, and the parsed theme. Most data lives in the default
 * SharedPreferences: settings, serialized records built from "::key::" tags and separator-joined
 * lists, and icon layouts under "IconsData" plus a panel ref, while contacts and received photos
 * go to a private SQLite file. Peer traffic leaves through sendMessage as a local broadcast to
 * whichever sender service is running, and screens are told to redraw through local broadcasts
 * carrying an "id" from getTimestamp. Many public methods are plain aliases forwarding to one
 * implementation. initialize should run first, since isRound, isAutoBrightnessSupported and the
 * device role read what it stores.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.util.Xml;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.FilterSet;
import com.ralnerel.swapps.link.item.ItemDetails;
import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.ItemRecord;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.ThemeConfig;
import com.ralnerel.swapps.link.item.TitledSetting;
import com.ralnerel.swapps.link.item.TitledValue;
import com.ralnerel.swapps.link.notifications.ContactInfo;
import com.ralnerel.swapps.link.notifications.NotificationsDataSource;
import org.xmlpull.v1.XmlPullParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnerel.swapps.link.Overlay.LockScreenOverlayService2;
import com.ralnerel.swapps.link.Overlay.SlideViewService2;
import com.ralnerel.swapps.link.Receivers.NLService;
import com.ralnerel.swapps.link.Receivers.SMSUtils;
import com.ralnerel.swapps.link.Receivers.TaptoLaunchService;
import com.ralnerel.swapps.link.item.ContactItem;
import com.ralnerel.swapps.link.item.SosItem;
import com.ralnerel.swapps.link.item.SysInfoItem;
import com.ralnerel.swapps.link.notifications.IconNotification;
import com.ralnerel.swapps.link.notifications.MessageInfo;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's one helper: preferences, tagged strings, refs, device state and toggles, messages to
 * the paired device and in-app local broadcasts.
 */
public class PrefsHelper {

    /**
     * Non-null means the torch is on and this class holds the camera; setFlashlight(false)
     * releases it and sets it back to null.
     */
    public static Camera camera;
    /**
     * A public switch for callers; log() itself does not read it, and writeLog takes its own
     * enabled argument instead.
     */
    public static boolean logEnabled = true;
    public static final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
    public static final Uri phonesUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    // Keys written by the Select* activities (value = field name without its doubled first letter).
    public static final String bbackgroundColorName = "backgroundColorName";
    public static final String bbackgroundFilenameName = "backgroundFilenameName";
    public static final String bbackgroundIsColor = "backgroundIsColor";
    public static final String brightnessPressIconFilenameName = "rightnessPressIconFilenameName";
    public static final String ccallemergencyphoneTaskerName = "callemergencyphoneTaskerName";
    public static final String cnewemergencyphoneIconFilenameName = "newemergencyphoneIconFilenameName";
    public static final String fdesignColorName = "designColorName";
    public static final String ffolder = "folder";
    public static final String ffoldericonColorName = "foldericonColorName";
    public static final String ffoldertextColorName = "foldertextColorName";
    public static final String iicons = "icons";
    public static final String ninfoIconFilenameName = "infoIconFilenameName";
    public static final String nnotificationinfoTaskerName = "notificationinfoTaskerName";
    public static final String ppreferredColorName = "preferredColorName";
    /**
     * As with every constant in this block, the value is the field name minus its first character:
     * "pwatchfacefolderIconFilenameName" gives "watchfacefolderIconFilenameName".
     */
    public static final String pwatchfacefolderIconFilenameName = "watchfacefolderIconFilenameName";
    public static final String pwatchfacefolderTapIconFilenameName = "watchfacefolderTapIconFilenameName";
    public static final String qquickactionFilenameName = "quickactionFilenameName";
    public static final String qquickactionTaskerName = "quickactionTaskerName";
    public static final String rbrightnessHidemusicControlFilenameName = "brightnessHidemusicControlFilenameName";
    public static final String rbrightnessPressIconFilenameName = "brightnessPressIconFilenameName";
    public static final String rbrightnessPressTaskerName = "brightnessPressTaskerName";

    /**
     * Default log tag, used by log() when the caller passes a null or empty tag, and by the error
     * logs in this class.
     */
    private static final String TAG = "PrefsHelper";
    /**
     * Set only by initialize; until then isAutoBrightnessSupported reports false.
     */
    private static Context appContext;
    /**
     * Null until initialize stores the shape of the app's own configuration; isRound falls back to
     * the system configuration while it is null.
     */
    private static Boolean roundScreen;
    /**
     * Last value handed out by getTimestamp; only read and written inside that static synchronized
     * method, so the class lock guards it.
     */
    private static long lastTimestamp;

    // ---- Preferences ----

    private static SharedPreferences prefs(Context c) {
        // Every getter and setter goes through the app's default preferences file, so keys from
        // all screens and both roles share one namespace.
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    /**
     * The primitive result is boxed to Boolean; a key already holding another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Boolean getBoolean(Context c, String key, boolean def) {
        return prefs(c).getBoolean(key, def);
    }
    /**
     * These nine aliases forward to getBoolean unchanged and differ only in name.
     */
    public static Boolean getBooleanPref(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean getStoredBoolean(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean readBoolean(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean getSavedBoolean(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean getPrefBoolean(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean isFlagSet(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean getSwitchPref(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean getBooleanSetting(Context c, String key, boolean def) { return getBoolean(c, key, def); }
    public static Boolean getStoredFlag(Context c, String key, boolean def) { return getBoolean(c, key, def); }

    /**
     * apply() queues the disk write in the background but updates the in-memory map at once, so a
     * read right after returns v.
     */
    public static void putBoolean(Context c, String key, boolean v) {
        prefs(c).edit().putBoolean(key, v).apply();
    }
    /**
     * These ten aliases forward to putBoolean; savePref is overloaded, and a boolean value picks
     * this form while a String value picks the String form further down.
     */
    public static void setBoolean(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void setBooleanPref(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void saveBoolean(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void putBooleanPref(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void storeBoolean(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void saveBooleanPref(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void writeBoolean(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void storeBooleanPref(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void setBooleanSetting(Context c, String key, boolean v) { putBoolean(c, key, v); }
    public static void savePref(Context c, String key, boolean v) { putBoolean(c, key, v); }

    /**
     * The default is returned when the key is absent; a key stored with another type throws
     * ClassCastException.
     */
    public static String getString(Context c, String key, String def) {
        return prefs(c).getString(key, def);
    }
    public static String getStringPref(Context c, String key, String def) { return getString(c, key, def); }
    public static String getPrefString(Context c, String key, String def) { return getString(c, key, def); }
    public static String getStoredString(Context c, String key, String def) { return getString(c, key, def); }
    public static String getSavedString(Context c, String key, String def) { return getString(c, key, def); }
    public static String readString(Context c, String key, String def) { return getString(c, key, def); }
    public static String getSettingString(Context c, String key, String def) { return getString(c, key, def); }

    // Returns the value written (a null value removes the key).
    public static String putString(Context c, String key, String v) {
        prefs(c).edit().putString(key, v).apply();
        return v;
    }
    public static void setStringPref(Context c, String key, String v) { putString(c, key, v); }
    public static void saveString(Context c, String key, String v) { putString(c, key, v); }
    public static void putStringPref(Context c, String key, String v) { putString(c, key, v); }
    public static void setPrefString(Context c, String key, String v) { putString(c, key, v); }
    public static void setString(Context c, String key, String v) { putString(c, key, v); }
    public static void writeString(Context c, String key, String v) { putString(c, key, v); }
    public static void saveStringPref(Context c, String key, String v) { putString(c, key, v); }
    /**
     * Because savePref is overloaded by value type, savePref(c, key, "true") stores the text
     * "true" rather than a boolean, and getBoolean on that key then throws.
     */
    public static void savePref(Context c, String key, String v) { putString(c, key, v); }

    /**
     * Boxed like getBoolean; a key stored as a string, as the numeric settings read by
     * getStringAsInt are, throws ClassCastException here.
     */
    public static Integer getInt(Context c, String key, int def) {
        return prefs(c).getInt(key, def);
    }
    public static Integer getIntPref(Context c, String key, int def) { return getInt(c, key, def); }
    public static Integer getPrefInt(Context c, String key, int def) { return getInt(c, key, def); }
    public static Integer getIntegerPref(Context c, String key, int def) { return getInt(c, key, def); }

    public static void putInt(Context c, String key, int v) {
        prefs(c).edit().putInt(key, v).apply();
    }
    public static void setInt(Context c, String key, int v) { putInt(c, key, v); }
    public static void setIntPref(Context c, String key, int v) { putInt(c, key, v); }

    // Numbers kept as strings (hot zone, area sizes, minutes, steps).
    public static int getStringAsInt(Context c, String key, String def) {
        // The default is text as well and is parsed the same way; a stored value that is not a
        // whole number, e.g. "" or "3.5", throws NumberFormatException to the caller.
        return Integer.parseInt(getString(c, key, def));
    }
    public static int getStringPrefAsInt(Context c, String key, String def) { return getStringAsInt(c, key, def); }
    /**
     * getIntPref has two overloads: an int default reads an int preference, a String default reads
     * a string and parses it, so the default's type chooses which storage is read.
     */
    public static int getIntPref(Context c, String key, String def) { return getStringAsInt(c, key, def); }

    // Start/end times are stored as total minutes.
    public static int getHourPref(Context c, String key) {
        // Integer division of the stored total: "90" gives hour 1, and "0" (the default for a
        // missing key) gives 0.
        return getStringAsInt(c, key, "0") / 60;
    }

    public static int getMinutePref(Context c, String key) {
        // Remainder of the same total: "90" gives minute 30; toMinutes(1, 30) turns the pair back
        // into 90.
        return getStringAsInt(c, key, "0") % 60;
    }

    public static int toMinutes(int hour, int minute) {
        return hour * 60 + minute;
    }

    // The put methods apply() at once; this writes the file synchronously.
    public static void commitPrefs(Context c) {
        prefs(c).edit().commit();
    }

    public static String getCallSetting(Context c, String key) {
        // A missing key counts as enabled, and the answer is the text "true" or "false", not a
        // boolean.
        return String.valueOf(getBoolean(c, key, true));
    }

    // Every synced setting is kept in "thepreferences", so a reconnect ("curpref/") resends it.
    public static boolean isPersistentPref(String key) {
        return key != null && !key.equals("");
    }

    public static void setRefreshPending(Context c, boolean pending) {
        putBoolean(c, "refreshpending", pending);
    }

    // ---- Time, ids, formatting ----

    // Numeric and unique per call: receivers drop a repeated "id".
    public static synchronized String getTimestamp() {
        long now = System.currentTimeMillis();
        // Strictly increasing even within one millisecond or when the clock moves back: with
        // lastTimestamp 1000 and two calls at now 1000, the first returns 1001 and the second
        // 1002.
        lastTimestamp = now > lastTimestamp ? now : lastTimestamp + 1;
        return String.valueOf(lastTimestamp);
    }
    /**
     * Four aliases below, all returning getTimestamp's unique value, not a plain clock read.
     */
    public static String now() { return getTimestamp(); }
    public static String generateId() { return getTimestamp(); }
    public static String getMessageId() { return getTimestamp(); }
    public static String newMessageId() { return getTimestamp(); }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    // "" or a bad value counts as 0, i.e. very long ago.
    public static long elapsedSince(String storedMillis) {
        // Example: a stored "" fails to parse, counts as 0, and the result is the full current
        // time in milliseconds, larger than any real delay.
        return System.currentTimeMillis() - parseLongOrZero(storedMillis);
    }
    public static long millisSince(String storedMillis) { return elapsedSince(storedMillis); }

    public static long getElapsedTime(Context c, String key) {
        return elapsedSince(getString(c, key, "0"));
    }

    public static long parseLongValue(String s) {
        // Unlike parseLongOrZero, this does not trim and throws NumberFormatException for bad
        // input.
        return Long.parseLong(s);
    }

    private static long parseLongOrZero(String s) {
        try {
            // Surrounding spaces are trimmed first; catching RuntimeException covers both a null
            // argument (NullPointerException from trim) and NumberFormatException.
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String formatDate(Date d, String pattern) {
        // A new formatter per call, using the default locale and time zone; SimpleDateFormat is
        // not thread-safe, so not sharing one lets this be called from any thread.
        return new SimpleDateFormat(pattern).format(d);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    // ---- Serialized strings ----

    // Closed tags: "::key::VALUE::key::"; "" when absent.
    public static String getField(String data, String key) {
        // A null string yields "" just like a missing tag, so callers need no separate null check.
        if (data == null) return "";
        String tag = "::" + key + "::";
        int start = data.indexOf(tag);
        // Example: data "::ref::1;0;3::ref::::name::A::name::" with key "ref" finds the first tag,
        // skips past it, and ends at the second, returning "1;0;3".
        if (start < 0) return "";
        start += tag.length();
        // The closing tag is searched only after the value starts; an opening tag with no matching
        // close yields "".
        int end = data.indexOf(tag, start);
        return end < 0 ? "" : data.substring(start, end);
    }
    /**
     * Two aliases of getField, with the same closed-tag rule.
     */
    public static String getValue(String data, String key) { return getField(data, key); }
    public static String getTaggedValue(String data, String key) { return getField(data, key); }

    // Open tags: "::key::VALUE" up to the next "::" or the end; "" when absent.
    public static String getKeyedValue(String data, String key) {
        if (data == null) return "";
        String tag = "::" + key + "::";
        int start = data.indexOf(tag);
        if (start < 0) return "";
        start += tag.length();
        int end = data.indexOf("::", start);
        // Example: "::a::x::b::y" gives "x" for key "a" and "y" for key "b", which runs to the
        // end; a value containing "::" is cut at that point.
        return end < 0 ? data.substring(start) : data.substring(start, end);
    }
    public static String getLegacyValue(String data, String key) { return getKeyedValue(data, key); }

    public static String appendToList(String list, String sep, String item) {
        // An empty list returns the item alone, so no leading separator appears: appendToList("",
        // ";", "A") is "A", and then appendToList("A", ";", "B") is "A;B".
        return (list == null || list.equals("")) ? item : list + sep + item;
    }
    /**
     * Five aliases, all the same append rule.
     */
    public static String appendItem(String list, String sep, String item) { return appendToList(list, sep, item); }
    public static String appendTagged(String list, String sep, String item) { return appendToList(list, sep, item); }
    public static String appendWithSeparator(String list, String sep, String item) { return appendToList(list, sep, item); }
    public static String appendName(String list, String sep, String item) { return appendToList(list, sep, item); }
    public static String joinNames(String list, String sep, String item) { return appendToList(list, sep, item); }

    public static String[] splitList(String s, String sep) {
        // Pattern.quote makes separators such as "::icon::" match literally rather than as regex;
        // split drops trailing empty strings, and an empty input gives one "" element, which
        // callers skip.
        return s.split(Pattern.quote(sep));
    }
    public static String[] splitBy(String s, String sep) { return splitList(s, sep); }
    public static String[] splitTagged(String s, String sep) { return splitList(s, sep); }
    public static String[] splitNames(String s, String sep) { return splitList(s, sep); }

    // Drops every element equal to item; a leading separator stays.
    public static String removeFromList(String list, String sep, String item) {
        // The limit of -1 keeps trailing empty pieces, so separators at the end survive unless the
        // removed item was the last piece.
        String[] parts = list.split(Pattern.quote(sep), -1);
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String part : parts) {
            // Example: removeFromList("A;B;A;C", ";", "A") gives "B;C"; every match is dropped,
            // not just the first.
            if (part.equals(item)) continue;
            if (!first) result.append(sep);
            result.append(part);
            first = false;
        }
        return result.toString();
    }

    // "+" travels as "@@@@@@" in missed-call lists.
    public static String decode(String s) {
        // Reverses the replacement made in sendMissedCallsUpdate before the list is read on the
        // receiving side.
        return s.replace("@@@@@@", "+");
    }

    public static String getLastCallInfo(String missedCallList) {
        if (missedCallList == null) return "";
        // lastIndexOf gives -1 when there is no comma, so +1 starts at 0 and the whole string is
        // returned; "r1,r2" gives "r2".
        return missedCallList.substring(missedCallList.lastIndexOf(",") + 1);
    }

    // ---- Panel / icon refs ("page;level", icon = panel ref + ";" + slot) ----

    public static String getItemRef(String iconRef) {
        int firstSep = iconRef.indexOf(";");
        int secondSep = firstSep < 0 ? -1 : iconRef.indexOf(";", firstSep + 1);
        // Keeps everything before the second ";": icon ref "2;0;5" gives panel ref "2;0", and a
        // ref with fewer than two separators is returned unchanged.
        return secondSep < 0 ? iconRef : iconRef.substring(0, secondSep);
    }

    public static boolean isPageRef(String panelRef) {
        int p = panelRef.indexOf(";");
        // True only when the text after the first ";" is exactly "0": "1;0" is a page, "1;3" is
        // not, and a full icon ref "1;0;5" is not either because the tail is "0;5".
        return p >= 0 && panelRef.substring(p + 1).equals("0");
    }

    public static boolean isFirstPageRef(String iconRef) {
        // Example: icon "1;0;5" maps to "1;0", a page, so true; an icon "1;5;2" inside a sub panel
        // maps to "1;5" and gives false.
        return isPageRef(getItemRef(iconRef));
    }

    // Sub panel of icon "page;0;slot" is "page;slot": never a page ref, and its icons map back to it.
    public static String toPanelRef(String iconRef) {
        String[] parts = iconRef.split(";");
        // Example: "1;0;5" gives "1;5"; refs with fewer than three parts come back unchanged.
        return parts.length < 3 ? iconRef : parts[0] + ";" + parts[2];
    }

    // Folders only on main pages: no sub panel inside a sub panel.
    public static boolean isSubPanelAllowed(String iconRef) {
        return isFirstPageRef(iconRef);
    }

    // ---- Device identity & screen ----

    public static boolean isPhone(Context c) {
        // Role codes in "devicetype": "0" phone, "2" watch, "-1" not yet set by initialize; while
        // unset both isPhone and isWatch return false.
        return getString(c, "devicetype", "-1").equals("0");
    }
    public static boolean isPhoneDevice(Context c) { return isPhone(c); }

    public static boolean isWatch(Context c) {
        return getString(c, "devicetype", "-1").equals("2");
    }
    public static boolean isWatchDevice(Context c) { return isWatch(c); }
    public static boolean isWearSide(Context c) { return isWatch(c); }

    // Both callers need true on the phone (the side running the Wear companion editor).
    public static boolean isWearDevice(Context c) {
        return isPhone(c);
    }

    public static String getDeviceTarget(Context c) {
        // Anything not marked as the watch, the unset role included, is treated as the phone.
        return isWatch(c) ? "watch" : "phone";
    }

    public static String getDevicePrefix(Context c) {
        // Also forms the key getAllApps reads, "watchAllApp" or "phoneAllApp".
        return getDeviceTarget(c);
    }

    public static boolean isRound() {
        if (roundScreen != null) return roundScreen;
        // Before initialize has stored the app's shape, the system configuration is asked on each
        // call.
        return Resources.getSystem().getConfiguration().isScreenRound();
    }

    public static boolean is360() {
        // A plain substring test on the model name.
        return Build.MODEL.contains("360");
    }
    public static boolean isMoto360() { return is360(); }

    // Large screens get the fixed 320x290 panel window.
    public static boolean useCompactLayout() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    // The Moto 360's flat bottom edge needs a spacer.
    public static boolean isSpaceEnabled() {
        return is360();
    }

    public static Boolean isNavigationBarEnabled() {
        Resources res = Resources.getSystem();
        // Looks up a framework boolean resource by name; an id of 0, when the platform lacks it,
        // gives false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static boolean isAutoBrightnessSupported() {
        // Depends on initialize having set appContext; until then the answer is false even on
        // devices with a light sensor.
        if (appContext == null) return false;
        SensorManager sm = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        return sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    public static int dpToPx(Context c, int dp) {
        // Rounded to the nearest pixel: 16 dp at density 2.0 gives 32 px, and at 1.5 gives 24 px.
        return Math.round(dp * c.getResources().getDisplayMetrics().density);
    }

    // Widget positions are hundredths of the screen's smaller side.
    public static float getScale(Context c) {
        // Returns the smaller side in pixels; on a 320 x 360 screen that is 320, so a position of
        // 25 hundredths maps to 80 px.
        return smallerSide(c);
    }

    public static int getScreenWidth(Context c) {
        int side = smallerSide(c);
        // The side is also stored under "widthdisplay", overwriting the previous value on each
        // call.
        putInt(c, "widthdisplay", side);
        return side;
    }

    private static int smallerSide(Context c) {
        int w = c.getResources().getDisplayMetrics().widthPixels;
        int h = c.getResources().getDisplayMetrics().heightPixels;
        // Taking the minimum makes the result the same in portrait and landscape.
        return Math.min(w, h);
    }

    public static boolean isDeviceSupported(Context c) {
        // API level 18 or newer.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static String getBatteryLevel(Context c) {
        // With a null receiver, registerReceiver returns the last sticky battery broadcast without
        // registering anything; no sticky intent gives "", and a missing level extra gives "-1".
        Intent battery = c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? "" : String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
    }

    public static int getWifiLevel(Context c) {
        WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The RSSI is bucketed into 5 levels, so the result is 0 to 4.
        return WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
    }

    public static String getRingMode(Context c) {
        // The ringer mode as text: "0" silent, "1" vibrate, "2" normal, as AudioManager numbers
        // them.
        return String.valueOf(audio(c).getRingerMode());
    }

    public static String getRingVolume(Context c) {
        return String.valueOf(audio(c).getStreamVolume(AudioManager.STREAM_RING));
    }

    private static AudioManager audio(Context c) {
        return (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    private static WifiManager wifi(Context c) {
        // Taken from the application context rather than c, so the manager is not tied to an
        // activity.
        return (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context c) {
        return wifi(c).isWifiEnabled();
    }

    public static boolean isWifiHotspotEnabled(Context c) {
        try {
            // Reflection on a hidden platform method; any failure, a missing method or a security
            // error included, reports false.
            Method m = WifiManager.class.getDeclaredMethod("isWifiApEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(wifi(c));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBluetoothEnabled(Context c) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter is null on devices without Bluetooth, which also counts as off.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isMobileDataEnabled(Context c) {
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Hidden method again; any reflection or permission failure reports false.
            Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            return (Boolean) m.invoke(cm);
        } catch (Exception e) {
            return false;
        }
    }

    // ---- Device actions / toggles ----

    // The torch is released after 30 s by FlashlightTimerRunnable.
    public static void setFlashlight(Context c, boolean on) {
        if (on) {
            // The camera is opened only if not already held, so repeated "on" calls reuse it;
            // Camera.open throws a RuntimeException when another app holds the camera.
            if (camera == null) {
                camera = Camera.open();
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                camera.startPreview();
            }
            putString(c, "flashlight", "1");
            // Each "on" call starts its own timer thread, even when the torch was already lit.
            new Thread(new FlashlightTimerRunnable(c)).start();
        } else {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            // The stored state is set to "0" even when the camera was not held.
            putString(c, "flashlight", "0");
        }
    }

    // 0..255 sets manual brightness, -1 switches to automatic.
    public static void setBrightness(Context c, int value) {
        ContentResolver cr = c.getContentResolver();
        if (value < 0) {
            // Any negative value switches to automatic mode, leaving the manual level untouched;
            // writing system settings needs the WRITE_SETTINGS permission.
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            // Values above 255 are clamped, e.g. 300 is written as 255; manual mode is set before
            // the level.
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, Math.min(value, 255));
        }
    }

    // "vibratetime" lets tap-to-launch ignore the jolt of the vibration.
    public static void vibrate(Context c, int ms) {
        Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(ms);
        putString(c, "vibratetime", getTimestamp());
    }

    // Strength setting in 50 ms steps.
    public static void vibrate(Context c) {
        // Example: strength "4" gives 200 ms, and the default "2" gives 100 ms.
        vibrate(c, getStringAsInt(c, "addvibrate_strengh", "2") * 50);
    }

    // Find my phone: loud default ringtone for 30 s, then the ringer mode is restored.
    public static void ringPhone(Context c) {
        AudioManager am = audio(c);
        // The previous mode is kept before forcing normal mode so RingtoneStopRunnable can put it
        // back after the ring.
        int previousMode = am.getRingerMode();
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        Ringtone ringtone = RingtoneManager.getRingtone(c, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // Without a default ringtone the mode is restored at once and nothing is scheduled.
        if (ringtone == null) {
            am.setRingerMode(previousMode);
            return;
        }
        ringtone.play();
        // Posted on the main looper, so the stop runs even when this is called from a worker
        // thread that ends; 30000 ms is the 30 s ring.
        new Handler(Looper.getMainLooper()).postDelayed(new RingtoneStopRunnable(ringtone, am, previousMode), 30000);
    }

    public static void wakeScreen(Context c) {
        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        // The flags turn the screen on as well as keep it bright; the lock is acquired without a
        // timeout and handed to WakeLockTimerRunnable.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "swapps:wake");
        wl.acquire();
        new Thread(new WakeLockTimerRunnable(wl, c)).start();
    }

    // The shield overlay; a stopped service builds it from "wearshieldon" when it starts.
    public static void lockScreen(Context c) {
        // The stored "LockScreenOverlayServiceOn" flag decides between starting the service and
        // messaging one already running.
        if (!getBoolean(c, "LockScreenOverlayServiceOn", false)) {
            putBoolean(c, "wearshieldon", true);
            c.startService(new Intent(c, LockScreenOverlayService2.class));
        } else {
            sendLocalMessage(c, "LockScreenOverlayService", "Message", "lock");
        }
    }

    public static void activateShield(Context c) {
        lockScreen(c);
    }

    public static void unlock(Context c) {
        sendLocalMessage(c, "LockScreenOverlayService", "Message", "unlock");
    }
    public static void unlockScreen(Context c) { unlock(c); }

    public static void refreshToggles(Context c, boolean send) {
        // With send false this does nothing.
        if (send) sendQuickSettingsState(c, true);
    }

    // "quicksetting/<key>:<state>" from the watch; state is the wanted state.
    public static void applyQuickSetting(Context c, String payload) {
        // Examples: "quick_wifi:1" turns Wi-Fi on; "quick_ring:2" sets ringer mode 2;
        // "phoneluminosity:-1" selects automatic brightness. Without a colon the state is "", so
        // toggles go off, and the two numeric keys throw NumberFormatException.
        int p = payload.indexOf(":");
        String key = p < 0 ? payload : payload.substring(0, p);
        String state = p < 0 ? "" : payload.substring(p + 1);
        // Only the exact text "1" means on; "true" or "2" count as off for the switch-style keys.
        boolean on = state.equals("1");
        if (key.equals("quick_wifi")) {
            wifi(c).setWifiEnabled(on);
        } else if (key.equals("quick_wifi_hotspot")) {
            setWifiHotspot(c, on);
        } else if (key.equals("quick_flashlightphone")) {
            setFlashlight(c, on);
        } else if (key.equals("quick_3g")) {
            setMobileData(c, on);
        } else if (key.equals("quick_bt")) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (on) adapter.enable(); else adapter.disable();
            }
        } else if (key.equals("quick_ring")) {
            // The state text is used directly as the AudioManager ringer mode.
            audio(c).setRingerMode(Integer.parseInt(state));
        } else if (key.equals("phonescreenon")) {
            wakeScreen(c);
        } else if (key.equals("phoneluminosity")) {
            setBrightness(c, Integer.parseInt(state));
        }
        // Radios take a few seconds: the new state is sent back after 4 s (and 6 s for the hotspot).
        new Thread(new WifiHotspotRunnable(c, key)).start();
    }

    private static void setWifiHotspot(Context c, boolean on) {
        WifiManager wm = wifi(c);
        try {
            // Client Wi-Fi is switched off first when enabling the hotspot, because the radio
            // cannot run both at once.
            if (on) wm.setWifiEnabled(false);
            Method m = WifiManager.class.getMethod("setWifiApEnabled", android.net.wifi.WifiConfiguration.class, boolean.class);
            m.invoke(wm, null, on);
        } catch (Exception e) {
            // Failures are only logged; the caller still sends the state back afterwards.
            Log.e(TAG, "setWifiApEnabled", e);
        }
    }

    private static void setMobileData(Context c, boolean on) {
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            m.setAccessible(true);
            m.invoke(cm, on);
        } catch (Exception e) {
            Log.e(TAG, "setMobileDataEnabled", e);
        }
    }

    private static SysInfoItem remoteSysInfo(Context c) {
        // "RemoteSysInfo" holds the peer's last reported status in SysInfoItem's serialized form;
        // "" gives an item built from empty text.
        return new SysInfoItem(c, getString(c, "RemoteSysInfo", ""));
    }

    // Flips the stored state of the peer's toggle (shown at once) and returns the wanted state.
    public static String getQuickSettingState(Context c, String key) {
        SysInfoItem info = remoteSysInfo(c);
        // Read, flip and write back: the flipped value is stored at once so the tile shows the new
        // state before the peer confirms it.
        String newValue = info.toggleField(c, key);
        putString(c, "RemoteSysInfo", info.serialize());
        return newValue;
    }

    public static String getStatus(Context c, String field, String def) {
        String v = remoteSysInfo(c).getValue(field);
        // An empty field means unknown, and the caller's default is returned instead.
        return v.equals("") ? def : v;
    }

    public static void setStatus(Context c, String field, String value) {
        // updateField returns the serialized record with the one field replaced, which is stored
        // in place of the old one.
        putString(c, "RemoteSysInfo", remoteSysInfo(c).updateField(field, value));
    }

    // "local" is the phone's data and "remote" the watch's, whichever side asks.
    public static String readInfoValue(Context c, String what, String suffix, String where) {
        // Three request names map to stored field names (battery, calls, nextalarm); any other
        // name is used as the field itself.
        String field = what.equals("battery") ? "batlevel"
                : what.equals("calls") ? "nbmissedcalls"
                : what.equals("nextalarm") ? "alarm" : what;
        // Example: on the watch, where "local" gives own false, so the phone's battery is read
        // from RemoteSysInfo; a level "80" with suffix "%" returns "80%", and an empty value
        // returns "" without the suffix.
        boolean own = isWatch(c) ? where.equals("remote") : where.equals("local");
        SysInfoItem info = own ? new SysInfoItem(c) : remoteSysInfo(c);
        String v = info.getValue(field);
        return v.equals("") ? "" : v + suffix;
    }

    public static void notifyStateChanged(Context c, String ref) {
        // Each message carries a fresh timestamp "id", so a repeated update is not taken for a
        // duplicate.
        sendLocalMessage(c, "SlideAppView", "Message", "updateref", "id", getTimestamp(), "reftoupdate", ref);
    }

    public static void sendQuickSettingsState(Context c, boolean confirm) {
        // The confirm flag only picks the path prefix; the payload is this device's current status
        // either way.
        sendMessage(c, (confirm ? "QuickSettingsStateOk/" : "QuickSettingsState/") + new SysInfoItem(c).serialize());
    }

    // The ring tile cycles from the phone's reported ringer mode.
    public static void updateQuickSettings(Context c) {
        String ring = getStatus(c, "ring", "");
        // The pattern guards the parse: only "0", "1" or "2" are stored, so "" or "5" leave "ring"
        // as it was.
        if (ring.matches("[0-2]")) putInt(c, "ring", Integer.parseInt(ring));
        sendLocalMessage(c, "SlideAppView", "Message", "updatequicksettings", "id", getTimestamp());
    }

    // Location runs in PhoneActivity (BTStatus 10 start, 13 stop).
    public static void startGps(Context c) {
        updateStatus(c, 10, 0);
    }

    public static void stopGps(Context c) {
        updateStatus(c, 13, 0);
    }

    public static void sendSms(Context c, String number, String text) {
        SMSUtils.sendSms(c, number, text);
    }

    // ---- Messages to the paired device ----

    // The sender services take LBM "Send" with the text in "Data" (path of the Wear message).
    public static void sendMessage(Context c, String message) {
        // "SendMessageServiceOn" picks which service's action receives the broadcast; both get the
        // same "Message" and "Data" extras.
        String sender = getBoolean(c, "SendMessageServiceOn", false) ? "SendMessageService" : "DataLayerListenerService";
        Intent intent = new Intent(sender);
        intent.putExtra("Message", "Send");
        intent.putExtra("Data", message);
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }
    /**
     * Six aliases, all sending to the paired device; the four-argument sendMessage further down is
     * a different, local operation.
     */
    public static void sendWearMessage(Context c, String message) { sendMessage(c, message); }
    public static void sendToWear(Context c, String message) { sendMessage(c, message); }
    public static void sendToPeer(Context c, String message) { sendMessage(c, message); }
    public static void sendToRemote(Context c, String message) { sendMessage(c, message); }
    public static void sendRemoteCommand(Context c, String message) { sendMessage(c, message); }
    public static void sendBroadcastAction(Context c, String message) { sendMessage(c, message); }

    // A command for this side's own handler, which passes it on to the other device as its
    // "...Request" (MediaControl/next -> MediaControlRequest/next, RemoteClipBoardSend -> ...Received).
    public static void sendRemoteMessage(Context c, String prefix, String value) {
        // The prefix and value are joined into one message text, e.g. "MediaControl/" and "next"
        // give "MediaControl/next", and handled through processMessage.
        processMessage(c, new MessageInfo(c, prefix + value));
    }

    public static void launchOnPhone(Context c, String pkg) {
        // The package name is the whole payload after "OpenApplication/".
        sendMessage(c, "OpenApplication/" + pkg);
    }

    private static Bitmap loadFacePreview(Context c, String face) {
        // The leading "/" still resolves under the external storage root through extFile.
        return loadExternalBitmap(c, "/BeautifulWatches/preview/" + face + ".jpg");
    }

    // Face previews live on the phone: make the icon file there directly.
    public static void requestFaceIcon(Context c, String face) {
        Bitmap preview = loadFacePreview(c, face);
        // A face without a preview file is skipped silently.
        if (preview == null) return;
        String path = c.getString(R.string.watchmakericonspath);
        createDir(c, path);
        // The file name keeps the ".jpg" ending, so saveBitmap writes JPEG into the folder named
        // by the icons path resource.
        saveBitmap(preview, path + face + ".jpg");
    }

    public static void sendFaceIcon(Context c, String face) {
        Bitmap preview = loadFacePreview(c, face);
        if (preview == null) return;
        // Payload "NewFaceIcon/<face>.jpg:<Base64 JPEG at quality 70>"; the receiver splits at the
        // first ":".
        sendMessage(c, "NewFaceIcon/" + face + ".jpg:" + encodeBitmap(preview, 70));
    }

    // Payload "<name>;<number>".
    public static void sendContactPhoto(Context c, String payload) {
        int p = payload.indexOf(";");
        // Example: "Ann;+123" gives name "Ann" and number "+123"; with no ";" the whole payload is
        // the name and the number is "".
        String name = p < 0 ? payload : payload.substring(0, p);
        String number = p < 0 ? "" : payload.substring(p + 1);
        replyContactPhoto(c, name, number, null);
    }

    // A contact tile's photo: the generic avatar for a contact without one.
    public static void sendContactPhotoByName(Context c, String name) {
        replyContactPhoto(c, name, "", getDefaultContactPhoto(c));
    }

    private static void replyContactPhoto(Context c, String name, String number, Bitmap fallback) {
        Bitmap photo = null;
        // Lookup order: by number through the phone lookup URI, then by exact display name, then
        // the fallback; each later step runs only if the earlier one found nothing.
        if (!number.equals("")) {
            photo = queryContactPhoto(c, Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), null, null);
        }
        if (photo == null && !name.equals("")) {
            photo = queryContactPhoto(c, contactsUri, ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{name});
        }
        if (photo == null) photo = fallback;
        if (photo == null) return;
        // Scaled only when both sides exceed 400, and then to exactly 400 x 400, so 800 x 600 is
        // squeezed while 800 x 300 is sent as is.
        if (photo.getWidth() > 400 && photo.getHeight() > 400) {
            photo = scaleBitmap(photo, 400, 400);
        }
        // The photo is keyed by name, or by number when the name is empty, so the receiver can
        // match it.
        sendMessage(c, "NewContactBitmap/" + (name.equals("") ? number : name) + ":" + encodeBitmap(photo, 70));
    }

    private static Bitmap queryContactPhoto(Context c, Uri uri, String selection, String[] args) {
        ContentResolver cr = c.getContentResolver();
        Cursor cur = cr.query(uri, new String[]{ContactsContract.Contacts.PHOTO_URI}, selection, args, null);
        if (cur == null) return null;
        String photoUri = null;
        try {
            // Takes the first non-null photo URI among the matching rows; rows without a photo are
            // skipped.
            while (photoUri == null && cur.moveToNext()) {
                photoUri = cur.getString(0);
            }
        } finally {
            cur.close();
        }
        if (photoUri == null) return null;
        try {
            // Decodes the photo at full size; any failure is logged and treated as no photo.
            return MediaStore.Images.Media.getBitmap(cr, Uri.parse(photoUri));
        } catch (Exception e) {
            Log.e(TAG, "contact photo", e);
            return null;
        }
    }

    public static void sendMissedCallsUpdate(Context c) {
        // "+" is replaced so it survives inside the message path; decode() turns it back.
        sendMessage(c, "missedcallsupdate/" + getMissedCalls(c).replace("+", "@@@@@@"));
    }

    public static void sendUpdatedApps(Context c) {
        sendMessage(c, "remoteallApp/" + getAllApps(c));
    }

    // Package of the most recently used app (usage access needed).
    public static void sendCurrentApp(Context c) {
        UsageStatsManager usm = (UsageStatsManager) c.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last minute of usage is queried; without usage access the list comes back empty
        // and the reply carries "".
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60000, now);
        UsageStats latest = null;
        for (UsageStats s : stats) {
            // The entry used most recently wins; ties keep the earlier one.
            if (latest == null || s.getLastTimeUsed() > latest.getLastTimeUsed()) latest = s;
        }
        sendMessage(c, "CurrentApp/" + (latest == null ? "" : latest.getPackageName()));
    }

    public static void sendNotification(Context c, IconNotification n) {
        sendMessage(c, "NewNotification/" + n.serialize());
    }

    // SMS with the location to every SOS contact; SMSUtils flags send errors.
    public static void sendSos(Context c) {
        SosItem sos = getSosSettings(c);
        String text = sos.getMessageWithLocation(c);
        // One SMS per SOS contact, all with the same text built once before the loop.
        for (Object o : sos.getContacts()) {
            sendSms(c, ((ContactItem) o).getNumber(), text);
        }
        // The flag is set even when the contact list is empty and nothing was sent.
        putBoolean(c, "soshasbeensent", true);
    }

    // Phone side of the watch's "SOS": location first (10), then the SOS (9) that sends on the next fix.
    public static void startSos(Context c) {
        putBoolean(c, "onGoingSOS", true);
        updateStatus(c, 10, 0);
        // The order matters: location is started before the SOS request so a fix can arrive for
        // it.
        updateStatus(c, 9, 0);
    }

    public static void stopSos(Context c) {
        putBoolean(c, "onGoingSOS", false);
        updateStatus(c, 14, 0);
    }

    public static void updateSosState(Context c) {
        sendLocalMessage(c, "SlideAppView", "Message", "updatesos", "id", getTimestamp());
    }

    // Phone after the handshake: settings, hot zone, background and quick-settings state, and
    // the watch's app list (as on resume: "getupdatedapps").
    public static void syncState(Context c, boolean force) {
        if (force) putString(c, "lastsentmessage", "");
        sendMessage(c, "curpref/" + getString(c, "thepreferences", ""));
        // "0", the default when no hot zone was ever chosen, is the same value hot-zone choice 0
        // stores.
        sendMessage(c, "hotzonepref/" + getString(c, "hotzonepref", "0"));
        sendMessage(c, "updateBackgroundtimecheck/" + getString(c, "piebackgroundupdatetime", ""));
        sendQuickSettingsState(c, false);
        // The app-list request goes last, after all settings have been pushed.
        sendMessage(c, "getupdatedapps");
    }

    // "curpref/" list joined by ":pref:".
    public static void applyPreferences(Context c, String all) {
        // Example: "s:part:swipedist_distance:part:40:pref:s:part:areasize_show:part:true" stores
        // the string "40" and the boolean true; empty entries are skipped.
        for (String entry : all.split(":pref:")) {
            if (!entry.equals("")) applyPreference(c, entry);
        }
        // The whole text is kept after applying so syncState can resend it on reconnect.
        putString(c, "thepreferences", all);
    }

    // "section:part:key:part:value".
    public static void applyPreference(Context c, String entry) {
        String[] parts = entry.split(":part:", -1);
        // An entry without a key part is skipped; a missing value part is stored as "".
        if (parts.length < 2) return;
        String key = parts[1];
        String value = parts.length > 2 ? parts[2] : "";
        // Only the exact lower-case words become booleans; "True" or "1" stay strings.
        if (value.equals("true") || value.equals("false")) {
            putBoolean(c, key, Boolean.parseBoolean(value));
        } else {
            putString(c, key, value);
        }
    }

    public static void processMessage(Context c, MessageInfo m) {
        // The handler's constructor does the work; the object is not kept.
        new WearMessageHandler(c, m);
    }

    public static void startNotificationForwarding(Context c) {
        c.startService(new Intent(c, NLService.class));
    }

    // ---- In-process messages ----

    // Action = receiver name; key/value then further key/value pairs, all as String extras.
    public static void sendLocalMessage(Context c, String action, String key, Object value, Object... morePairs) {
        Intent intent = new Intent(action);
        // Every value goes through String.valueOf, so numbers and booleans arrive as text and
        // receivers read them with getStringExtra; a null value stays null.
        intent.putExtra(key, value == null ? null : String.valueOf(value));
        // Pairs are read two at a time, so an odd trailing element is ignored: ("id", 5, "x") adds
        // only id = "5".
        for (int i = 0; i + 1 < morePairs.length; i += 2) {
            Object v = morePairs[i + 1];
            intent.putExtra(String.valueOf(morePairs[i]), v == null ? null : String.valueOf(v));
        }
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }
    public static void sendToReceiver(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void sendSimpleMessage(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void sendServiceMessage(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void broadcastToActivity(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void sendToFragment(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void sendToFragmentWithRef(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void sendLocalMessageWithExtras(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void sendLocalBroadcast(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    public static void sendMessageWithTwoExtras(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }
    /**
     * This sendMessage overload with four or more arguments is a local broadcast within the app,
     * not a message to the paired device; only the two-argument form reaches the peer.
     */
    public static void sendMessage(Context c, String action, String key, Object value, Object... more) { sendLocalMessage(c, action, key, value, more); }

    // PhoneActivity's "BTStatus" receiver: int "action", text "info".
    public static void updateStatus(Context c, int action, int info) {
        Intent intent = new Intent("BTStatus");
        intent.putExtra("action", action);
        // "action" goes as an int extra but "info" as text, so the receiver reads them with
        // different getters.
        intent.putExtra("info", String.valueOf(info));
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

    public static void updateWidgetList(Context c, String data) {
        sendLocalMessage(c, "WidgetsService", "Message", "updatefromphone", "data", data, "id", getTimestamp());
    }

    public static void updateOneWidget(Context c, String data) {
        sendLocalMessage(c, "WidgetsService", "Message", "updateOneWidgetFromPhone", "data", data, "id", getTimestamp());
    }

    public static void refreshItemPage(Context c, String pageRef) {
        sendLocalMessage(c, "SlideAppView", "Message", "updatePageSet", "reftoupdate", pageRef, "id", getTimestamp());
    }

    public static void refreshAppIcon(Context c, String componentKey) {
        sendLocalMessage(c, "SlideAppView", "Message", "updateIconApp", "Apptoupdate", componentKey, "id", getTimestamp());
    }

    public static void refreshContact(Context c, String name) {
        // The two receivers use different extra names for the same contact: "contacttoupdate" and
        // "contact".
        sendLocalMessage(c, "SlideAppView", "Message", "updateIconContact", "contacttoupdate", name, "id", getTimestamp());
        sendLocalMessage(c, "SetPieFragment", "Message", "updateIconContact", "contact", name, "id", getTimestamp());
    }

    // The peer's shape changed: the phone editor builds its panels again, pie and icon layout in that shape.
    public static void updatePie(Context c) {
        sendLocalMessage(c, "SetPieFragment", "Message", "updateIconLayout", "id", getTimestamp());
    }

    public static void notifyIncomingNotification(Context c) {
        sendLocalMessage(c, "WidgetsService", "Message", "updateAllIconNotifs", "id", getTimestamp());
        sendLocalMessage(c, "SlideAppView", "Message", "updateIconNotifs", "id", getTimestamp());
    }

    // The overlay service may not be created yet: the "open" goes with its start command.
    public static void showPanels(final Context c) {
        c.startService(new Intent(c, SlideViewService2.class).putExtra("Message", "open"));
    }

    // A lasting notification (the toast goes by): add shortcuts from the phone.
    public static void showAddShortcutHint(Context c) {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not make a second one, so repeated calls
            // are harmless; low importance keeps it silent.
            nm.createNotificationChannel(new NotificationChannel("hints", c.getString(R.string.setshorcutfirst), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(c, "hints");
        } else {
            builder = new Notification.Builder(c);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(c.getString(R.string.setshorcutfirst))
                .setAutoCancel(true);
        // The resource id doubles as the notification id, so a repeated hint replaces the earlier
        // one instead of adding another.
        nm.notify(R.string.setshorcutfirst, builder.build());
    }

    public static void closeLauncher(Context c) {
        sendLocalMessage(c, "SlideViewService", "Message", "close");
    }

    public static void handleScreenOff(Context c) {
        sendLocalMessage(c, "WidgetsService", "Message", "off", "id", getTimestamp());
    }

    // Tap-to-launch listens only while the screen is on, unless "taptolaunchasleepswitch" keeps it.
    public static void triggerSleepAction(Context c) {
        c.stopService(new Intent(c, TaptoLaunchService.class));
    }

    public static void triggerWakeAction(Context c) {
        c.startService(new Intent(c, TaptoLaunchService.class));
    }

    // A swipe longer than "swipedist_distance" percent of the screen opens the panels.
    public static void handleSwipeDistance(Context c, int distance) {
        int percent = getStringAsInt(c, "swipedist_distance", "30");
        // Compared by multiplying, not dividing, to avoid integer rounding: with 30 percent and a
        // 320 px side, a distance of 96 px (9600 >= 9600) opens the panels and 95 px does not.
        if (distance * 100 >= percent * smallerSide(c)) {
            showPanels(c);
        }
    }

    public static void handleTapToLaunch(Context c) {
        putBoolean(c, "doshowpanels", true);
        Intent intent = new Intent(c, WearActivity2.class);
        // NEW_TASK is required because c may be a service or other non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    public static void handleTapToLaunchInWear(Context c) {
        sendLocalMessage(c, "WearActivity", "Message", "exit");
    }

    public static void handleTapToLaunchDisabled(Context c) {
        c.stopService(new Intent(c, TaptoLaunchService.class));
    }

    // ---- Logging and feedback ----

    public static void log(Context c, String tag, String key, Object value) {
        // The type in the alias names below does not change anything: every value is turned into
        // text through string concatenation.
        Log.d(tag == null || tag.equals("") ? TAG : tag, key + ": " + value);
    }
    public static void logInt(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logBoolean(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logValue(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logMessage(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logInfo(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logDebug(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logString(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logText(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logEvent(Context c, String tag, String key, Object value) { log(c, tag, key, value); }
    public static void logFloat(Context c, String tag, String key, Object value) { log(c, tag, key, value); }

    public static void writeLog(Context c, boolean enabled, String key, String value) {
        // Uses the passed flag, not logEnabled.
        if (enabled) log(c, TAG, key, value);
    }

    public static void showMessage(Context c, int resId) {
        new Thread(new ShowResToastTask(c, resId)).start();
    }

    public static void showToast(Context c, int resId) {
        new Thread(new ShowShortResToastTask(c, resId)).start();
    }

    public static void showNotice(Context c, String text) {
        new Thread(new ShowToastTask(c, text)).start();
    }
    public static void displayMessage(Context c, String text) { showNotice(c, text); }

    public static boolean isMessageDisplayEnabled(Context c) {
        return getBoolean(c, "showmessagesenabled", false);
    }

    public static boolean isRecordingMessages(Context c) {
        return getBoolean(c, "recordmessagesenabled", false);
    }

    // Keeps the last 50 sent messages, newest last.
    public static void recordMessage(Context c, String message) {
        List<String> lines = new ArrayList<>();
        // Blank lines are dropped on reading; a message containing a line break is split into
        // several entries on the next read.
        for (String line : getString(c, "messagehistory", "").split("\n")) {
            if (!line.equals("")) lines.add(line);
        }
        lines.add(getTimestamp() + " " + message);
        while (lines.size() > 50) lines.remove(0);
        putString(c, "messagehistory", android.text.TextUtils.join("\n", lines));
    }

    // ---- Startup & flags ----

    // First call of both start activities: context, screen shape, device role, API level.
    public static void initialize(Context c) {
        // The application context is preferred so this static field does not keep an activity
        // alive.
        appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        roundScreen = c.getResources().getConfiguration().isScreenRound();
        // The role is decided only while unset: a watch UI mode stores "2", anything else "0", and
        // later calls keep the stored role.
        if (getString(c, "devicetype", "-1").equals("-1")) {
            boolean watch = (c.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH;
            putString(c, "devicetype", watch ? "2" : "0");
        }
        // The watch's screens are dark: its theme texts take their night colours.
        if (isWatch(c)) putBoolean(c, "nighttheme", true);
        putInt(c, "buildversion", Build.VERSION.SDK_INT);
        putInt(c, "builversion", Build.VERSION.SDK_INT); // key as ActionItem reads it
        // The watch builds its app list once (as PhoneActivity does on the phone); package
        // changes refresh it (ModApkReceiver), and a new list goes to the phone ("remoteallApp/").
        if (isWatch(c) && getAllApps(c).equals("")) updateAppList(c);
    }

    public static void applyInitialSettings(Context c) {
        putBoolean(c, "mustexit", false);
        putBoolean(c, "doshowpanels", true);
        putBoolean(c, "wearactivityshown", false);
    }

    // Phone: fill the contact store and move old page-set folders.
    public static void initDevice(Context c) {
        // Both tasks run asynchronously; this returns before contacts are loaded or folders moved.
        new LoadContactsTask(c).execute();
        new MigrateOldDirsTask(c).execute();
    }

    public static boolean isEnabled(Context c) {
        return getBoolean(c, "enableswapp", true);
    }

    // Boot / screen events open the launcher only on a device set up as the watch.
    public static boolean isConfigured(Context c) {
        return isEnabled(c) && isWatch(c);
    }

    // An app was added or removed.
    public static void refreshState(Context c) {
        updateAppList(c);
    }

    public static boolean isFestival(Context c) {
        return getBoolean(c, "festivalenabled", false);
    }

    public static boolean isAddIconShown(Context c) {
        return getBoolean(c, "showaddiconenabled", true);
    }

    public static boolean isCompactMode(Context c) {
        return getBoolean(c, "compacttimerlistenabled", false);
    }

    public static boolean isExitEnabled(Context c) {
        return getBoolean(c, "showexitenabled", true);
    }

    public static Boolean isSimpleMode(Context c) {
        return getBoolean(c, "simpleactionlistenabled", false);
    }

    public static String getScreenName(Context c, String name) {
        return name;
    }

    // ---- Activities, apps ----

    // Extras arrive as key/value pairs and are read back as Strings.
    public static void launchActivity(Context c, Class<?> cls, Object... extraPairs) {
        Intent intent = new Intent(c, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i + 1 < extraPairs.length; i += 2) {
            Object v = extraPairs[i + 1];
            intent.putExtra(String.valueOf(extraPairs[i]), v == null ? (String) null : String.valueOf(v));
        }
        c.startActivity(intent);
    }
    public static void startActivity(Context c, Class<?> cls, Object... extraPairs) { launchActivity(c, cls, extraPairs); }
    public static void startActivityWithExtra(Context c, Class<?> cls, Object... extraPairs) { launchActivity(c, cls, extraPairs); }
    public static void startActivityWithExtras(Context c, Class<?> cls, Object... extraPairs) { launchActivity(c, cls, extraPairs); }
    public static void launchActivityWithExtra(Context c, Class<?> cls, Object... extraPairs) { launchActivity(c, cls, extraPairs); }
    public static void launchActivityWithExtras(Context c, Class<?> cls, Object... extraPairs) { launchActivity(c, cls, extraPairs); }
    public static void openActivity(Context c, Class<?> cls, Object... extraPairs) { launchActivity(c, cls, extraPairs); }
    // WearActivity2 calls it where WearActivity launches the class.
    public static void setActivityClass(Context c, Class<?> cls) { launchActivity(c, cls); }

    public static void launchApp(Context c, String pkg, String activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(pkg, activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    public static void launchPackage(Context c, String pkg) {
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
    public static void openApplication(Context c, String pkg) { launchPackage(c, pkg); }

    public static boolean isAppInstalled(Context c, String pkg) {
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Time of the last item launch from the panels.
    public static void prepareLaunch(Context c) {
        putString(c, "lastitemlaunchtime", getTimestamp());
    }

    // Recent lists ("recentapps" watch apps, "recentPhoneapps" phone apps), newest first.
    private static final int RECENT_APPS_MAX = 10;

    public static void recordAppLaunch(Context c, AppItem app) {
        // A target of "phone" goes to the phone list; any other target, including none, goes to
        // the watch list.
        String key = "phone".equals(app.getTarget()) ? "recentPhoneapps" : "recentapps";
        String list = app.serialize();
        // Example: stored [B, A, C] and launching A gives "A::oneapp::B::oneapp::C": the new app
        // first, its old copy skipped, the rest kept in order; count starting at 1 caps the list
        // at 10 entries.
        int count = 1;
        for (AppItem old : parseApps(getString(c, key, ""))) {
            if (count >= RECENT_APPS_MAX) break;
            if (old.getActivity().equals(app.getActivity()) && old.getPackage().equals(app.getPackage())) continue;
            list = appendToList(list, "::oneapp::", old.serialize());
            count++;
        }
        putString(c, key, list);
    }
    public static void prepareApp(Context c, AppItem app) { recordAppLaunch(c, app); }
    public static void prepareInteractiveApp(Context c, AppItem app) { recordAppLaunch(c, app); }

    private static List<AppItem> parseApps(String list) {
        List<AppItem> result = new ArrayList<AppItem>();
        if (list == null || list.equals("")) return result;
        // Empty pieces, such as the "" an empty split yields, are skipped.
        for (String one : splitList(list, "::oneapp::")) {
            if (!one.equals("")) result.add(new AppItem(one));
        }
        return result;
    }

    public static List getRecentApps(Context c) {
        return parseApps(getString(c, "recentapps", ""));
    }

    public static List getRecentPhoneApps(Context c) {
        return parseApps(getString(c, "recentPhoneapps", ""));
    }

    // The watch's apps: its own list on the watch, the list it sent ("remoteallApp/") on the phone.
    public static List<AppItem> getApps(Context c) {
        // On the phone this reads the copy showAllApps stored under "remoteAllApp".
        return parseApps(isWatch(c) ? getAllApps(c) : getString(c, "remoteAllApp", ""));
    }
    public static List<AppItem> getWearApps(Context c) { return getApps(c); }

    public static String getAllApps(Context c) {
        return getString(c, getDevicePrefix(c) + "AllApp", "");
    }

    public static void showAllApps(Context c, String payload) {
        // The raw payload is stored before any screen is told to refresh, so receivers read the
        // new list.
        putString(c, "remoteAllApp", payload);
        sendLocalMessage(c, "ShowWearAppsList", "Receipt", "refresh", "id", getTimestamp());
        sendLocalMessage(c, "FirstLaunch", "Message", "list", "size", String.valueOf(parseApps(payload).size()), "id", getTimestamp());
        // A waiting FirstLaunch now asks for the icons of these apps; one opened later asks at once.
        putBoolean(c, "firstwearrundone", true);
        sendLocalMessage(c, "FirstLaunch", "Message", "update", "id", getTimestamp());
        // After the first launch, an app new on the watch gets its icon too.
        if (getBoolean(c, "firstlaunchdone", false)) {
            for (AppItem app : parseApps(payload)) {
                // Only apps without a stored icon are requested, one message per app.
                if (getAppBitmap(c, app.getPackage(), app.getActivity()).equals("")) {
                    sendMessage(c, "RequestAppBitmap/" + app.getPackage() + ":" + app.getActivity());
                }
            }
        }
    }

    public static void updateAppList(Context c) {
        // The flag is set before the task is started, so a reader sees the update as running even
        // before it begins.
        putBoolean(c, "updateapplistdatarunning", true);
        new UpdateAppListTask(c).execute();
    }

    // Selected activities of SelectAppsActivity: "fwd" (forwarded) and "vibrate", ";"-joined.
    // ListenToNotifications forwards the first; NLService vibrates the watch ("DoVibrate") for the second.
    public static String getOtherApps(Context c) {
        return getString(c, "fwdapps", "");
    }
    public static String getForwardApps(Context c) { return getVibrateApps(c); }
    public static String getNotificationApps(Context c) { return getOtherApps(c); }

    public static String getVibrateApps(Context c) {
        return getString(c, "vibrateapps", "");
    }

    private static void setAppSelected(Context c, String key, String activity, boolean on) {
        // Removing first prevents duplicates; turning an item on again moves it to the end:
        // "a;b;c" with "a" on gives "b;c;a", with "a" off gives "b;c".
        String list = removeFromList(getString(c, key, ""), ";", activity);
        if (on) list = appendToList(list, ";", activity);
        putString(c, key, list);
    }

    public static void setOtherApp(Context c, AppItem a, boolean on) {
        setAppSelected(c, "fwdapps", a.getActivity(), on);
    }

    public static void setVibrateApp(Context c, AppItem a, boolean on) {
        setAppSelected(c, "vibrateapps", a.getActivity(), on);
    }

    // Icons are stored as key + "Bitmap": the activity, or the package for package-only requests.
    public static String getAppKey(String pkg, String activity) {
        // Example: ("com.x", "") and ("com.x", "noactivity") give "com.x", while ("com.x",
        // "com.x.Main") gives "com.x.Main".
        return (activity == null || activity.equals("") || activity.equals("noactivity")) ? pkg : activity;
    }

    // ---- Bitmaps ----

    private static Bitmap readAssetBitmap(Context c, String path) {
        // A missing asset gives null through the IOException; a file that is not an image gives
        // null from decodeStream.
        InputStream in = null;
        try {
            in = c.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
    }

    // Bare names are drawables (then assets name.png); names with a folder or extension are assets.
    public static Bitmap getAssetBitmap(Context c, String name) {
        if (name == null || name.equals("")) return null;
        Bitmap result = null;
        // Example: "avatar" tries the drawable "avatar", then asset "avatar", then "avatar.png";
        // "icons/x.png" tries only the asset, since it has a folder and the ending.
        if (!name.contains("/") && !name.contains(".")) {
            int id = c.getResources().getIdentifier(name, "drawable", c.getPackageName());
            if (id != 0) result = drawableToBitmap(c.getResources().getDrawable(id));
        }
        if (result == null) result = readAssetBitmap(c, name);
        if (result == null && !name.endsWith(".png")) result = readAssetBitmap(c, name + ".png");
        return result;
    }
    public static Bitmap getNamedBitmap(Context c, String name) { return getAssetBitmap(c, name); }
    public static Bitmap getBitmap(Context c, String name) { return getAssetBitmap(c, name); }
    public static Bitmap loadIconBitmap(Context c, String name) { return getAssetBitmap(c, name); }
    public static Bitmap getDrawableBitmap(Context c, String name) { return getAssetBitmap(c, name); }
    public static Bitmap getIconBitmap(Context c, String name) { return getAssetBitmap(c, name); }
    public static Bitmap loadBitmap(Context c, String name) { return getAssetBitmap(c, name); }
    public static Bitmap loadAssetBitmap(Context c, String name) { return getAssetBitmap(c, name); }

    public static Bitmap getIconBitmap(Context c, String key, int color) {
        return scaleBitmap(c, getAssetBitmap(c, key), color);
    }

    // Toggle actions (iconFlag other than "1"): "<key>_on" / "<key>_off" by the state the phone
    // reported (the watch's own for quick_stayon); without that art the plain icon, faded when off.
    public static Bitmap getIconBitmapVariant(Context c, String key, String iconFlag, int color) {
        // Example: "quick_3g" reads status field "data", "quick_flashlightphone" reads
        // "flashlight", and "quick_ring" reads "ring"; "quick_stayon" reads this device's own pref
        // instead.
        String field = key.startsWith("quick_") ? key.substring(6) : key;
        if (field.equals("flashlightphone")) field = "flashlight";
        else if (field.equals("3g")) field = "data";
        else if (field.equals("wifi_hotspot")) field = "wifihotspot";
        String state = key.equals("quick_stayon") ? getString(c, key, "0") : getStatus(c, field, "0");
        // ring: 0 silent, 1 vibrate, 2 normal
        boolean on = state.equals("1") || state.equals("2") || state.equals("true");
        Bitmap variant = getAssetBitmap(c, key + (on ? "_on" : "_off"));
        if (variant != null) return scaleBitmap(c, variant, color);
        Bitmap icon = getIconBitmap(c, key, color);
        if (on || icon == null) return icon;
        // The faded copy is drawn at alpha 80 of 255, roughly a third of full strength, onto a
        // transparent bitmap of the same size.
        Bitmap faded = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(80);
        new Canvas(faded).drawBitmap(icon, 0, 0, paint);
        return faded;
    }

    private static String getThemePath(Context c) {
        // A stored "themepath" overrides the default path resource.
        return getString(c, "themepath", c.getString(R.string.themepath));
    }

    // Theme art: assets <themepath>images/<name>.png, else a bundled image of that name.
    public static Bitmap getThemeBitmap(Context c, String name) {
        Bitmap result = readAssetBitmap(c, getThemePath(c) + "images/" + name + ".png");
        // Without theme art of that name, the bundled lookup of getAssetBitmap is used.
        return result != null ? result : getAssetBitmap(c, name);
    }

    public static Bitmap scaleBitmap(Bitmap b, int w, int h) {
        if (b == null) return null;
        // Filtered scaling to exactly w x h; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(b, w, h, true);
    }
    // Item icons: the int their callers pass is the item's icon colour (LauncherItem.getIconColorInt),
    // drawn over the icon's shape.
    public static Bitmap scaleBitmap(Context c, Bitmap b, int color) {
        if (b == null) return null;
        Bitmap result = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps only the source's alpha: transparent pixels stay transparent, opaque ones
        // take the colour exactly, and the size is unchanged despite the method name.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(b, 0, 0, paint);
        return result;
    }
    /**
     * These three aliases resize to w x h; only the (Context, Bitmap, int) form tints.
     */
    public static Bitmap scaleBitmap(Context c, Bitmap b, int w, int h) { return scaleBitmap(b, w, h); }
    public static Bitmap resizeBitmap(Bitmap b, int w, int h) { return scaleBitmap(b, w, h); }
    public static Bitmap resizeBitmap(Context c, Bitmap b, int w, int h) { return scaleBitmap(b, w, h); }

    private static String encode(Bitmap b, Bitmap.CompressFormat format, int quality) {
        if (b == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(format, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // Photos (JPEG); the text travels in message paths and prefs, so no line breaks.
    public static String encodeBitmap(Bitmap b, int quality) {
        return encode(b, Bitmap.CompressFormat.JPEG, quality);
    }
    /**
     * Quality 80 when none is given.
     */
    public static String encodeBitmap(Bitmap b) { return encodeBitmap(b, 80); }

    // App icons: PNG keeps transparency.
    public static String encodeIcon(Bitmap b, int size) {
        // Example: size 96 gives a 96 x 96 PNG; the quality 100 has no effect on PNG.
        return encode(scaleBitmap(b, size, size), Bitmap.CompressFormat.PNG, 100);
    }
    public static String encodeScaledBitmap(Bitmap b, int size) { return encodeIcon(b, size); }

    public static Bitmap decodeBitmap(String base64) {
        if (base64 == null || base64.equals("")) return null;
        // DEFAULT decoding also accepts the NO_WRAP text produced here; malformed Base64 throws
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap drawableToBitmap(Drawable d) {
        if (d == null) return null;
        // A bitmap drawable's own bitmap is returned directly, with no copy.
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so at least 1 x 1 is used.
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return b;
    }
    // UpdateAppListTask passes getAppIcon's Bitmap.
    public static Bitmap drawableToBitmap(Bitmap b) { return b; }

    // Installed package: its icon; otherwise the icon the peer sent ("<pkg>Bitmap").
    public static Bitmap getAppIcon(Context c, String pkg) {
        try {
            // An installed package gives its own icon; the fallback runs only on
            // NameNotFoundException.
            return drawableToBitmap(c.getPackageManager().getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            // getAppKey(pkg, "") is pkg itself, so the key read is "<pkg>Bitmap".
            return decodeBitmap(getString(c, getAppKey(pkg, "") + "Bitmap", ""));
        }
    }

    // Stored Base64 icon, "" when missing.
    public static String getAppBitmap(Context c, String pkg, String comp) {
        return getString(c, getAppKey(pkg, comp) + "Bitmap", "");
    }

    // Icon from this device's package manager.
    public static Bitmap loadAppIcon(Context c, String pkg, String comp) {
        PackageManager pm = c.getPackageManager();
        try {
            // A key different from pkg means a real activity was given, so that activity's icon is
            // used instead of the app's.
            if (!getAppKey(pkg, comp).equals(pkg)) {
                return drawableToBitmap(pm.getActivityIcon(new ComponentName(pkg, comp)));
            }
            return drawableToBitmap(pm.getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    public static Bitmap getLocalAppIcon(Context c, String pkg, String comp) { return loadAppIcon(c, pkg, comp); }

    // The other device's app: the icon it sent; the watch asks the phone for a missing one.
    public static Bitmap getRemoteAppIcon(Context c, String pkg, String comp) {
        Bitmap icon = decodeBitmap(getAppBitmap(c, pkg, comp));
        // Only the watch asks for a missing icon; on the phone the result is simply null.
        if (icon == null && isWatch(c)) sendMessage(c, "RequestAppBitmap/" + pkg + ":" + comp);
        return icon;
    }

    public static void saveAppBitmap(Context c, String pkg, String comp, String base64) {
        // The same key rule as getAppBitmap, so a saved icon is found by the matching package and
        // activity pair.
        putString(c, getAppKey(pkg, comp) + "Bitmap", base64);
    }

    // During the first run, icons are served once the app list exists.
    public static boolean canSendAppBitmap(Context c) {
        return !getAllApps(c).equals("");
    }

    // Pie background ("piebackground", Base64), else the default background asset.
    public static Bitmap getBackgroundBitmap(Context c) {
        Bitmap result = decodeBitmap(getString(c, "piebackground", ""));
        // A missing or undecodable stored background falls back to the asset named by
        // "currentbgdfilename", "material1.png" when unset.
        return result != null ? result : readAssetBitmap(c, "backgrounds/" + getString(c, "currentbgdfilename", "material1.png"));
    }

    // The background image was reset: store, push to the watch, redraw the editor.
    public static void updateBackground(Context c) {
        // The order is store, send image and time to the peer, then redraw locally; one timestamp
        // serves as both the update time and the message id.
        Bitmap b = readAssetBitmap(c, "backgrounds/" + getString(c, "currentbgdfilename", "material1.png"));
        String data = encodeBitmap(b, 80);
        String date = getTimestamp();
        putString(c, "piebackground", data);
        putString(c, "piebackgroundupdatetime", date);
        sendMessage(c, "updateBackground/" + data);
        sendMessage(c, "updateBackgroundtime/" + date);
        sendLocalMessage(c, "SetPieFragment", "Message", "updatebackground", "id", date);
    }

    public static String getPanelBackground(Context c, String pageRef) {
        return getString(c, "panelbackground" + pageRef, "");
    }

    // Photo of the last missed caller, null when none is known.
    public static Bitmap getMissedCallsBitmap(Context c) {
        // On the watch the list came from the phone and still carries "@@@@@@" for "+", so it is
        // decoded before parsing.
        String list = isWatch(c) ? decode(getString(c, "remotemissedcalllist", "")) : getMissedCallList(c);
        if (list.equals("")) return null;
        ItemRecord last = new ItemRecord(list);
        // The number is tried before the name; an empty field skips its lookup.
        Bitmap photo = last.getNumber().equals("") ? null : getContactPhoto(c, last.getNumber());
        return photo != null ? photo : (last.getName().equals("") ? null : getContactPhoto(c, last.getName()));
    }

    public static Bitmap getColoredBitmap(Context c, String name, String color) {
        // parseColor throws IllegalArgumentException for text that is not a colour.
        return scaleBitmap(c, getAssetBitmap(c, name), android.graphics.Color.parseColor(color));
    }

    // ---- Files (paths relative to external storage) ----

    private static File extFile(String path) {
        File root = Environment.getExternalStorageDirectory();
        // Paths already under the storage root are used as given; others, with or without a
        // leading "/", are resolved under the root.
        if (path.startsWith(root.getAbsolutePath())) return new File(path);
        return new File(root, path);
    }

    public static String readFile(Context c, String dir, String name) {
        File f = extFile(dir + name);
        // A missing file has length 0; opening it then throws, which is caught and gives "".
        byte[] data = new byte[(int) f.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            int read = 0;
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Only the bytes actually read are decoded, as UTF-8.
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readFile " + f, e);
            return "";
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
    }

    public static void writeFile(Context c, String content, String name, String dir) {
        File folder = extFile(dir);
        // Missing folders are created; an existing file of the same name is overwritten.
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "writeFile " + dir + name, e);
        } finally {
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }
    }

    public static void createDir(Context c, String path) {
        extFile(path).mkdirs();
    }
    public static void createDirectory(Context c, String path) { createDir(c, path); }

    public static boolean fileExists(Context c, String dir, String name) {
        return extFile(dir + name).exists();
    }

    public static Boolean folderExists(Context c, String path) {
        return extFile(path).isDirectory();
    }

    public static File getStorageDir(Context c, String path) {
        return extFile(path);
    }

    // WatchMaker face previews (<face>.jpg), the faces a task can set.
    public static File getBackgroundFolder(Context c) {
        return getStorageDir(c, "BeautifulWatches/preview");
    }

    public static File getFile(Context c, String path) {
        return extFile(path);
    }

    public static void copyFile(File src, String destPath) {
        File dest = extFile(destPath);
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            // Copied in 8 KiB chunks; a failure part way leaves a partial destination file and is
            // only logged.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (IOException e) {
            Log.e(TAG, "copyFile " + src + " -> " + destPath, e);
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }
    }

    private static void deleteRecursive(File f) {
        // listFiles is null for plain files and missing paths, which ends the recursion; children
        // are deleted first because a directory must be empty to delete.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursive(child);
        }
        f.delete();
    }

    public static void deleteDir(Context c, String path) {
        deleteRecursive(extFile(path));
    }

    // PNG for ".png" paths, JPEG otherwise.
    public static void saveBitmap(Bitmap b, String path) {
        if (b == null) return;
        File f = extFile(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // The ending test ignores case, so ".PNG" also writes PNG; quality 90 matters only for
            // JPEG.
            b.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap " + path, e);
        } finally {
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }
    }
    public static void writeBitmap(Bitmap b, String path) { saveBitmap(b, path); }

    // null when the file is missing or not an image.
    public static Bitmap loadExternalBitmap(Context c, String path) {
        if (path == null || path.equals("")) return null;
        File f = extFile(path);
        // isFile is false for missing paths and directories, both giving null.
        return f.isFile() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }

    // Decoded subsampled, then scaled to fit w x h keeping its shape.
    public static Bitmap loadExternalBitmap(Context c, String path, int w, int h) {
        if (path == null || path.equals("")) return null;
        File f = extFile(path);
        if (!f.isFile()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a 2000 x 1500 image for 300 x 300 doubles the sample size while half the next
        // step still fits, stopping at 4, which decodes about 500 x 375; the ratio min(0.6, 0.8) =
        // 0.6 then scales it to 300 x 225.
        while (bounds.outWidth / (options.inSampleSize * 2) >= w && bounds.outHeight / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        if (b == null) return null;
        float ratio = Math.min((float) w / b.getWidth(), (float) h / b.getHeight());
        // Images already within the box are returned as decoded, never enlarged.
        if (ratio >= 1f) return b;
        return scaleBitmap(b, Math.max(1, Math.round(b.getWidth() * ratio)), Math.max(1, Math.round(b.getHeight() * ratio)));
    }
    public static Bitmap loadBitmap(Context c, String path, int w, int h) { return loadExternalBitmap(c, path, w, h); }
    public static Bitmap loadBitmapFile(Context c, String path, int size) { return loadExternalBitmap(c, path, size, size); }

    // Newest picture in the WhatsApp images folder, "" when there is none.
    public static String getImagePath(Context c) {
        String folder = "/WhatsApp/Media/WhatsApp Images/";
        File[] files = extFile(folder).listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                // Directories are skipped; among files the latest modification time wins.
                if (f.isFile() && (newest == null || f.lastModified() > newest.lastModified())) newest = f;
            }
        }
        // The returned path is relative to the storage root, ready for loadExternalBitmap.
        return newest == null ? "" : folder + newest.getName();
    }

    public static void deleteSave(Context c, String saveName) {
        // The save folder is the page-set saves path resource plus the save name.
        deleteDir(c, c.getString(R.string.panelsetsavespath) + saveName);
    }

    // ---- Launcher items, panels, page sets ----

    // Main pages "1;0".."3;0" (the phone editor's three pages).
    private static final int PAGE_COUNT = 3;

    public static ItemPageSet loadItemPageSet(Context c, String ref) {
        String spec = getString(c, "ItemPageSet" + ref, "");
        if (spec.equals("")) {
            // A page set never saved gets a default spec: its own ref, full background alpha, not
            // starred and no panel refs.
            spec = "::ref::" + ref + "::ref::" + "::alphabackground::100::alphabackground::"
                    + "::starred::0::starred::" + "::panelsRefList::::panelsRefList::";
        }
        return new ItemPageSet(spec);
    }

    // Main panels: the fixed pages plus any page refs in the list; the watch drops empty pages.
    public static List loadPageItems(Context c, String panelsRefList) {
        List<String> refs = new ArrayList<String>();
        // The three fixed pages come first; extra page refs follow in list order, and duplicates
        // or non-page refs are skipped.
        for (int i = 1; i <= PAGE_COUNT; i++) refs.add(i + ";0");
        if (panelsRefList != null) {
            for (String ref : splitList(panelsRefList, "::itemPanelRef::")) {
                if (!ref.equals("") && isPageRef(ref) && !refs.contains(ref)) refs.add(ref);
            }
        }
        List result = new ArrayList();
        for (String ref : refs) {
            ItemPanel panel = new ItemPanel(c, ref);
            // The phone keeps empty pages so they can be edited; the watch leaves out pages whose
            // icons are all empty.
            if (isPhone(c) || !panel.allIconsEmpty()) result.add(panel);
        }
        return result;
    }
    public static List loadPanels(Context c, String panelsRefList) { return loadPageItems(c, panelsRefList); }

    // Sub panels of a "::itemPanelRef::"-joined list (or one ref); "" and page refs give none.
    public static List loadPanelItems(Context c, String refList) {
        List result = new ArrayList();
        if (refList == null) return result;
        List<String> seen = new ArrayList<String>();
        for (String ref : splitList(refList, "::itemPanelRef::")) {
            // Example: "1;2::itemPanelRef::1;0::itemPanelRef::1;2" gives one panel, "1;2": the
            // page ref and the repeat are dropped.
            if (ref.equals("") || isPageRef(ref) || seen.contains(ref)) continue;
            seen.add(ref);
            result.add(new ItemPanel(c, ref));
        }
        return result;
    }

    public static List loadIcons(Context c, String panelRef, int count) {
        return buildIcons(c, panelRef, count, getString(c, "IconsData" + panelRef, ""));
    }

    // Exactly count slots, item i at index i-1 by its ref index; gaps are empty slots.
    public static List buildIcons(Context c, String panelRef, int count, String iconsData) {
        LauncherItem[] slots = new LauncherItem[count];
        if (iconsData != null && !iconsData.equals("")) {
            for (String one : splitList(iconsData, "::icon::")) {
                if (one.equals("")) continue;
                LauncherItem item = new LauncherItem(c, one, false);
                int index = item.getRefIndex();
                // Example with count 8: an item with ref index 3 fills slot 3, one with index 9 or
                // 0 is dropped, and a later item with the same index replaces the earlier one.
                if (index >= 1 && index <= count) slots[index - 1] = item;
            }
        }
        List result = new ArrayList();
        for (int i = 1; i <= count; i++) {
            // Empty slots become items with ref panelRef;i at the default circle position for i.
            result.add(slots[i - 1] != null ? slots[i - 1] : new LauncherItem(c, panelRef + ";" + i, getDefaultLocation(c, i)));
        }
        return result;
    }

    public static List loadDefaultIcons(Context c, String panelRef, int count) {
        return buildIcons(c, panelRef, count, "");
    }

    // "column;row;third;scale" in percent of the panel: 8 slots clockwise on a circle from just
    // right of the top (as ItemPanel.computeRoundPositions), icons 18% wide.
    public static String getDefaultLocation(Context c, int slot) {
        // Example, slot 1: angle 22.5 degrees gives column 50 + 14.73 - 9 = 55.73, rounded to 56,
        // and row 50 - 35.57 - 9 = 5.43, rounded to 5, so "56;5;0;100"; slot 5 gives
        // "26;77;0;100".
        double angle = Math.toRadians(22.5 + (slot - 1) * 45.0);
        int column = (int) Math.round(50 + 38.5 * Math.sin(angle) - 9);
        int row = (int) Math.round(50 - 38.5 * Math.cos(angle) - 9);
        // Clamping to 82 keeps an 18 wide icon inside the panel, since 82 + 18 = 100.
        column = Math.max(0, Math.min(82, column));
        row = Math.max(0, Math.min(82, row));
        return column + ";" + row + ";0;100";
    }

    // Replaces (or with an invalid item, clears) the item's slot in "IconsData" + panel ref.
    private static String storeIcon(Context c, LauncherItem item) {
        // The list is stored per panel, taken from the first two parts of the item's ref.
        String panelRef = getItemRef(item.getRef());
        String list = "";
        String data = getString(c, "IconsData" + panelRef, "");
        if (!data.equals("")) {
            for (String one : splitList(data, "::icon::")) {
                // Any stored entry with the same ref is dropped; the new one is appended at the
                // end, so list order is not slot order, which buildIcons does not need.
                if (one.equals("") || getField(one, "ref").equals(item.getRef())) continue;
                list = appendToList(list, "::icon::", one);
            }
        }
        if (item.isValid()) list = appendToList(list, "::icon::", item.serialize());
        putString(c, "IconsData" + panelRef, list);
        return panelRef;
    }

    // Phone editor: store, push to the watch, redraw the icon.
    public static void saveLauncherItem(Context c, LauncherItem item) {
        storeIcon(c, item);
        // Stored locally first, then sent to the watch as "NewIconData/", then the editor redraws
        // that one ref.
        sendMessage(c, "NewIconData/" + item.serialize());
        sendLocalMessage(c, "SetPieFragment", "Message", "updateref", "reftoupdate", item.getRef(), "id", getTimestamp());
    }

    // Watch side of "NewIconData/": "updatePage" also brings in a page that was empty (not shown) until now.
    public static void saveIcon(Context c, LauncherItem item) {
        String panelRef = storeIcon(c, item);
        sendLocalMessage(c, "SlideAppView", "Message", "updatePage", "reftoupdate", panelRef, "id", getTimestamp());
    }

    // "NewIconListData/<panelRef>:<iconsData>": a whole panel's icons.
    public static void saveIconList(Context c, String payload) {
        int split = payload.indexOf(":");
        // The panel ref contains ";" but no ":", so the first ":" separates it from the data, e.g.
        // "1;0:<data>"; a payload without ":" is ignored.
        if (split < 0) return;
        String panelRef = payload.substring(0, split);
        putString(c, "IconsData" + panelRef, payload.substring(split + 1));
        sendLocalMessage(c, "SlideAppView", "Message", "updatePage", "reftoupdate", panelRef, "id", getTimestamp());
    }

    // "NewItemPanelData/<spec with icons>".
    public static void saveItemPanelData(Context c, String payload) {
        ItemPanel panel = new ItemPanel(payload, c);
        panel.saveItemPanel(c);
        sendLocalMessage(c, "SlideAppView", "Message", "updatePage", "reftoupdate", panel.getRef(), "id", getTimestamp());
    }

    private static LauncherItem emptySlot(Context c, LauncherItem item) {
        // An empty item at the same ref, placed at the default circle position for its index.
        return new LauncherItem(c, item.getRef(), getDefaultLocation(c, item.getRefIndex()));
    }

    // Watch side of "ResetOneIcon/".
    public static void resetIcon(Context c, LauncherItem item) {
        String panelRef = storeIcon(c, emptySlot(c, item));
        sendLocalMessage(c, "SlideAppView", "Message", "updatePage", "reftoupdate", panelRef, "id", getTimestamp());
    }

    // Watch side of "ResetOneWidget/": drop the widget with that tag.
    public static void resetWidget(Context c, LauncherItem item) {
        List<LauncherItem> kept = new ArrayList<LauncherItem>();
        for (LauncherItem old : loadWidgetItems(c)) {
            // Every widget matching the given item's tag is removed; the rest keep their order.
            if (!old.matchesTag(item)) kept.add(old);
        }
        saveWidgetItems(c, kept);
        sendLocalMessage(c, "WidgetsService", "Message", "update", "id", getTimestamp());
    }

    // Phone editor delete: empty the slot here and on the watch; "updatePage" clears the pending flag.
    public static void deleteItem(Context c, LauncherItem item) {
        String panelRef = storeIcon(c, emptySlot(c, item));
        // The peer is sent the old item, so it knows which slot to reset.
        sendMessage(c, "ResetOneIcon/" + item.serialize());
        sendLocalMessage(c, "SetPieFragment", "Message", "updatePage", "reftoupdate", panelRef, "id", getTimestamp());
    }

    // The item being edited, handed between the editor screens through prefs.
    public static void setEditedIcon(Context c, LauncherItem item) {
        putString(c, "editediconitem", item.serialize());
    }
    public static void saveEditedItem(Context c, LauncherItem item) { setEditedIcon(c, item); }
    public static void stashIconData(Context c, LauncherItem item) { setEditedIcon(c, item); }

    public static LauncherItem loadEditedItem(Context c) {
        return new LauncherItem(c, getString(c, "editediconitem", ""), true);
    }
    public static LauncherItem loadIconData(Context c) { return loadEditedItem(c); }
    public static LauncherItem getLauncherItem(Context c) { return loadEditedItem(c); }

    // Editor "finish": commit the edited icon to its slot.
    public static void saveIconData(Context c, LauncherItem item) {
        // The item is stashed first, so the editor's shared copy matches what is saved.
        setEditedIcon(c, item);
        saveLauncherItem(c, item);
    }

    // Editor "update": same commit, the editor stays open.
    public static void applyIconData(Context c, LauncherItem item) {
        // Identical to saveIconData; both names keep their own call sites.
        saveIconData(c, item);
    }

    /**
     * Cache of the last parsed theme, valid only for the path stored beside it.
     */
    private static ThemeConfig themeConfig;
    private static String themeConfigPath;

    // Assets <themepath>theme.xml: <theme name author version> with <string title value/>,
    // <color title subtitle value/> (day subtitle, night value) and
    // <entry title icon subtitle description/> (font, day colour, night colour).
    public static ThemeConfig getThemeConfig(Context c) {
        String path = getThemePath(c);
        // A cache hit needs the same theme path; changing "themepath" triggers a new parse on the
        // next call.
        if (themeConfig != null && path.equals(themeConfigPath)) return themeConfig;
        ThemeConfig config = new ThemeConfig();
        List<TitledValue> strings = new ArrayList<TitledValue>();
        List<TitledSetting> colors = new ArrayList<TitledSetting>();
        List<ItemDetails> entries = new ArrayList<ItemDetails>();
        InputStream in = null;
        try {
            in = c.getAssets().open(path + "theme.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags matter: end tags, text and unknown tags are passed over, and a
                // missing attribute reads as null.
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if (tag.equals("theme")) {
                    config.setName(parser.getAttributeValue(null, "name"));
                    config.setAuthor(parser.getAttributeValue(null, "author"));
                    config.setVersion(parser.getAttributeValue(null, "version"));
                } else if (tag.equals("string")) {
                    TitledValue v = new TitledValue();
                    v.setTitle(parser.getAttributeValue(null, "title"));
                    v.setValue(parser.getAttributeValue(null, "value"));
                    strings.add(v);
                } else if (tag.equals("color")) {
                    TitledSetting s = new TitledSetting();
                    s.setTitle(parser.getAttributeValue(null, "title"));
                    s.setSubtitle(parser.getAttributeValue(null, "subtitle"));
                    s.setValue(parser.getAttributeValue(null, "value"));
                    colors.add(s);
                } else if (tag.equals("entry")) {
                    ItemDetails d = new ItemDetails();
                    d.setTitle(parser.getAttributeValue(null, "title"));
                    d.setIconName(parser.getAttributeValue(null, "icon"));
                    d.setSubtitle(parser.getAttributeValue(null, "subtitle"));
                    d.setDescription(parser.getAttributeValue(null, "description"));
                    entries.add(d);
                }
            }
        } catch (Exception e) {
            // A parse error is logged, and whatever was read before it is kept and cached like a
            // full read.
            Log.e(TAG, "theme " + path, e);
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
        config.setStrings(strings);
        config.setColorEntries(colors);
        config.setThemeEntries(entries);
        themeConfig = config;
        themeConfigPath = path;
        return config;
    }
    public static ThemeConfig loadThemeConfig(Context c) { return getThemeConfig(c); }

    // Widget overlay items, "::icon::"-joined LauncherItem.serialize() under "WidgetItems".
    public static List<LauncherItem> parseWidgetItems(Context c, String data) {
        List<LauncherItem> result = new ArrayList<LauncherItem>();
        if (data == null || data.equals("")) return result;
        for (String one : splitList(data, "::icon::")) {
            if (!one.equals("")) result.add(new LauncherItem(c, one, false));
        }
        return result;
    }

    public static List<LauncherItem> loadWidgetItems(Context c) {
        return parseWidgetItems(c, getString(c, "WidgetItems", ""));
    }

    public static void saveWidgetItems(Context c, List items) {
        String data = "";
        for (Object item : items) {
            // Each element is cast to LauncherItem, and the list order is kept.
            data = appendToList(data, "::icon::", ((LauncherItem) item).serialize());
        }
        putString(c, "WidgetItems", data);
    }

    public static void saveCurrentFilters(Context c, String filters) {
        putString(c, "currentfilterslist", filters);
    }

    // Custom notification filters, "::filterset::"-joined FilterSet.serialize(), one per name.
    public static void updateCustomFilter(Context c, FilterSet set, boolean add) {
        String list = "";
        String stored = getString(c, "customfilterlist", "");
        if (!stored.equals("")) {
            for (String one : splitList(stored, "::filterset::")) {
                // Sets are matched by name: an old set with the same name is removed, the new one
                // appended when add is true, so add false just deletes it.
                if (one.equals("") || new FilterSet(one).getName().equals(set.getName())) continue;
                list = appendToList(list, "::filterset::", one);
            }
        }
        if (add) list = appendToList(list, "::filterset::", set.serialize());
        putString(c, "customfilterlist", list);
    }

    public static List<FilterSet> loadCustomFilters(Context c) {
        List<FilterSet> sets = new ArrayList<FilterSet>();
        String stored = getString(c, "customfilterlist", "");
        if (stored.equals("")) return sets;
        for (String one : splitList(stored, "::filterset::")) {
            if (!one.equals("")) sets.add(new FilterSet(one));
        }
        return sets;
    }

    public static SosItem getSosSettings(Context c) {
        String stored = getString(c, "sossettings", "");
        // Without stored settings a fresh default SosItem is built from the context.
        return stored.equals("") ? new SosItem(c) : new SosItem(stored);
    }

    public static void saveSosSettings(Context c, SosItem s) {
        saveSosItem(c, s.serialize());
    }

    public static void saveSosItem(Context c, String serialized) {
        putString(c, "sossettings", serialized);
    }

    // Resource string by name; the name itself when there is none.
    public static String getStringByName(Context c, String name) {
        int id = c.getResources().getIdentifier(name, "string", c.getPackageName());
        // A missing resource returns the name itself: getStringByName(c, "about") gives the
        // translated text, an unknown name comes back as typed.
        return id == 0 ? name : c.getString(id);
    }

    // Colour grids: grid position = array index.
    public static String[] getIconColors() {
        // Both arrays hold 21 entries; a stored index only means something against the same array
        // and order.
        return new String[]{"#ffffff", "#000000", "#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3",
                "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107",
                "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b"};
    }

    public static String[] getBackgroundColors() {
        return new String[]{"#000000", "#212121", "#424242", "#b71c1c", "#880e4f", "#4a148c", "#311b92", "#1a237e",
                "#0d47a1", "#01579b", "#006064", "#004d40", "#1b5e20", "#33691e", "#827717", "#f57f17",
                "#ff6f00", "#e65100", "#bf360c", "#3e2723", "#263238"};
    }

    // ---- Notifications, contacts, calls ----

    private static NotificationsDataSource openNotifications(Context c) {
        NotificationsDataSource ds = new NotificationsDataSource(c);
        // The source is opened here; closing it is left to the caller.
        ds.open();
        return ds;
    }

    // Unread stored notifications.
    public static List<IconNotification> getIconNotifications(Context c) {
        NotificationsDataSource ds = openNotifications(c);
        List list = ds.getUnreadNotifications();
        ds.close();
        // A null result becomes an empty list, so callers can iterate without a check.
        return list == null ? new ArrayList<IconNotification>() : (List<IconNotification>) list;
    }

    // Launcher start: re-store each unread notification and refresh its badges.
    public static void saveIconNotification(Context c, IconNotification n) {
        openNotifications(c);
        NotificationsDataSource.updateNotification(n);
        updateBadge(c, n);
    }

    public static void saveNotification(Context c, IconNotification n) {
        NotificationsDataSource ds = openNotifications(c);
        ds.insertNotification(n);
        ds.close();
    }

    private static void markSentToWear(Context c, String id) {
        NotificationsDataSource ds = openNotifications(c);
        IconNotification stored = ds.getNotificationById(id);
        if (stored != null) {
            stored.setSentToWear("1");
            NotificationsDataSource.updateNotification(stored);
        }
    }

    // Watch: the notification was acknowledged to the phone.
    public static void updateNotification(Context c, String id) {
        markSentToWear(c, id);
    }

    // Phone: "NotificationReceived/" from the watch.
    public static void confirmNotification(Context c, IconNotification n) {
        markSentToWear(c, n.getId());
    }

    // Watch: a new notification arrived; widgets and panel badges show it.
    public static void showNotification(Context c, IconNotification n) {
        sendLocalMessage(c, "WidgetsService", "Message", "updateIconNotifs", "data", n.serialize(), "id", getTimestamp());
        sendLocalMessage(c, "SlideAppView", "Message", "updateIconNotifs", "id", getTimestamp());
    }

    public static void updateBadge(Context c, IconNotification n) {
        sendLocalMessage(c, "WidgetsService", "Message", "updateIconNotifs", "data", n.serialize(), "id", getTimestamp());
    }

    // Contact store (phone: filled by LoadContactsTask; watch: "NewContact/") and received photos.
    private static SQLiteDatabase contactsDb(Context c) {
        SQLiteDatabase db = c.openOrCreateDatabase("contacts.db", Context.MODE_PRIVATE, null);
        // Both tables are created on first use, so every open also works on a fresh install.
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contactid TEXT, name TEXT, data TEXT)");
        // The photo key is the primary key, so saveContactBitmap's replace keeps one photo per
        // name or number.
        db.execSQL("CREATE TABLE IF NOT EXISTS photos (photokey TEXT PRIMARY KEY, data TEXT)");
        return db;
    }

    private static List<ContactInfo> queryContacts(Context c, String where, String[] args) {
        List<ContactInfo> result = new ArrayList<ContactInfo>();
        SQLiteDatabase db = contactsDb(c);
        // Rows come back in insertion order, so the first match is the oldest stored contact.
        Cursor cur = db.query("contacts", new String[]{"data"}, where, args, null, null, "_id");
        try {
            while (cur.moveToNext()) result.add(new ContactInfo(cur.getString(0)));
        } finally {
            cur.close();
            db.close();
        }
        return result;
    }

    private static ContactInfo findStoredContact(Context c, ContactInfo ci) {
        List<ContactInfo> found = new ArrayList<ContactInfo>();
        // The contact id is tried first; the name is used only when the id is empty or finds
        // nothing.
        if (!ci.getId().equals("")) found = queryContacts(c, "contactid = ?", new String[]{ci.getId()});
        if (found.isEmpty() && ci.getName() != null && !ci.getName().equals("")) {
            found = queryContacts(c, "name = ?", new String[]{ci.getName()});
        }
        return found.isEmpty() ? null : found.get(0);
    }

    // Exact name, else the longest stored name found inside the text; null if none.
    public static ContactInfo findContact(Context c, String name) {
        if (name == null || name.equals("")) return null;
        List<ContactInfo> exact = queryContacts(c, "name = ?", new String[]{name});
        if (!exact.isEmpty()) return exact.get(0);
        ContactInfo best = null;
        // Example: for the text "Call from Ann Lee" with stored names "Ann" and "Ann Lee", both
        // match and the longer "Ann Lee" wins; the match is case-sensitive.
        for (ContactInfo ci : queryContacts(c, null, null)) {
            String n = ci.getName();
            if (n != null && !n.equals("") && name.contains(n) && (best == null || n.length() > best.getName().length())) best = ci;
        }
        return best;
    }

    // Every contact whose name appears in the title or the text.
    public static List<ContactInfo> findContacts(Context c, String title, String text) {
        List<ContactInfo> result = new ArrayList<ContactInfo>();
        String titleText = title == null ? "" : title;
        String bodyText = text == null ? "" : text;
        for (ContactInfo ci : queryContacts(c, null, null)) {
            String n = ci.getName();
            // Matching is a case-sensitive substring test, so a short name may match inside a
            // longer word.
            if (n != null && !n.equals("") && (titleText.contains(n) || bodyText.contains(n))) result.add(ci);
        }
        return result;
    }

    public static ContactInfo getContactById(Context c, String id) {
        List<ContactInfo> found = queryContacts(c, "contactid = ?", new String[]{id});
        return found.isEmpty() ? null : found.get(0);
    }

    private static void storeContact(Context c, ContactInfo ci) {
        ContactInfo old = findStoredContact(c, ci);
        ContentValues values = new ContentValues();
        values.put("contactid", ci.getId());
        values.put("name", ci.getName());
        values.put("data", ci.serialize());
        SQLiteDatabase db = contactsDb(c);
        try {
            // A new contact is inserted; a known one is updated by its stored id, or by its name
            // when it has no id.
            if (old == null) {
                db.insert("contacts", null, values);
            } else if (!old.getId().equals("")) {
                db.update("contacts", values, "contactid = ?", new String[]{old.getId()});
            } else {
                db.update("contacts", values, "name = ?", new String[]{old.getName()});
            }
        } finally {
            db.close();
        }
    }

    public static void insertContact(Context c, ContactInfo ci) {
        storeContact(c, ci);
    }

    // An unchanged contact keeps its synced state; a changed one must be sent again.
    public static void updateContact(Context c, ContactInfo ci) {
        ContactInfo old = findStoredContact(c, ci);
        // The stored copy with its synced flag cleared is compared to the incoming contact's
        // serialization: equal keeps synced true, any difference sets it false; with no synced
        // stored copy the incoming flag is left as is.
        if (old != null && old.isSynced()) {
            ContactInfo plain = new ContactInfo(old.serialize());
            plain.setSynced(false);
            ci.setSynced(plain.serialize().equals(ci.serialize()));
        }
        storeContact(c, ci);
    }

    // Watch: "NewContact/".
    public static void saveContact(Context c, ContactInfo ci) {
        storeContact(c, ci);
    }

    // Phone: "ContactReceived/": the watch has it.
    public static void confirmContact(Context c, ContactInfo ci) {
        ContactInfo stored = findStoredContact(c, ci);
        if (stored == null) stored = ci;
        // A contact not yet stored is saved as a new entry already marked synced.
        stored.setSynced(true);
        storeContact(c, stored);
    }

    // Photo for a name or number ("A;B" contact lists use the first): received photos first,
    // then the contact store. null when none (callers then request it).
    public static Bitmap getContactPhoto(Context c, String nameOrNumber) {
        if (nameOrNumber == null || nameOrNumber.equals("")) return null;
        // In a list like "Ann;Bob" only "Ann" is looked up.
        String key = nameOrNumber.contains(";") ? nameOrNumber.substring(0, nameOrNumber.indexOf(";")) : nameOrNumber;
        String data = null;
        SQLiteDatabase db = contactsDb(c);
        Cursor cur = db.query("photos", new String[]{"data"}, "photokey = ?", new String[]{key}, null, null, null);
        try {
            if (cur.moveToFirst()) data = cur.getString(0);
        } finally {
            cur.close();
            db.close();
        }
        // A missing photo row leaves data null, which decodeBitmap turns into null.
        Bitmap photo = decodeBitmap(data);
        if (photo != null) return photo;
        List<ContactInfo> found = queryContacts(c, "name = ?", new String[]{key});
        if (found.isEmpty()) {
            for (ContactInfo ci : queryContacts(c, null, null)) {
                for (String number : ci.getPhoneNumbers()) {
                    // PhoneNumberUtils.compare tolerates formatting differences; a contact is
                    // added once for each of its numbers that matches.
                    if (!number.equals("") && PhoneNumberUtils.compare(number, key)) found.add(ci);
                }
            }
        }
        for (ContactInfo ci : found) {
            // The full photo is preferred, then the thumbnail.
            photo = decodeBitmap(ci.getPhoto());
            if (photo == null) photo = decodeBitmap(ci.getThumbnail());
            if (photo != null) return photo;
        }
        return null;
    }
    public static Bitmap getContactPhoto(Context c, String source, String activity) { return getContactPhoto(c, source); }

    // Notification source: contact photo, else the SMS icon or the app's icon.
    public static Bitmap getSourceIcon(Context c, String source, String activity) {
        Bitmap photo = getContactPhoto(c, source);
        if (photo != null) return photo;
        // The source "SMS" is matched ignoring case.
        if ("SMS".equalsIgnoreCase(source)) return getAssetBitmap(c, "notifsms");
        return getAppIcon(c, source);
    }

    public static Bitmap getDefaultContactPhoto(Context c) {
        return getAssetBitmap(c, "avatar");
    }

    // Picture forwarded with a "whatsappimage" notification: the newest WhatsApp image.
    public static Bitmap loadContactPhoto(Context c) {
        return loadExternalBitmap(c, getImagePath(c), 640, 640);
    }

    public static void saveContactBitmap(Context c, String name, Bitmap b) {
        if (b == null || name == null) return;
        ContentValues values = new ContentValues();
        values.put("photokey", name);
        // Stored as JPEG at quality 80, so transparency is not kept.
        values.put("data", encodeBitmap(b, 80));
        SQLiteDatabase db = contactsDb(c);
        try {
            db.insertWithOnConflict("photos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    public static boolean isValidPhoneNumber(Context c, String number) {
        if (number == null) return false;
        // Spaces, dashes, brackets, dots and slashes are stripped first: "(555) 123-4567" becomes
        // "5551234567".
        String digits = number.replaceAll("[\\s\\-()./]", "");
        return !digits.equals("") && PhoneNumberUtils.isGlobalPhoneNumber(digits);
    }

    public static Uri parseUri(String s) {
        return Uri.parse(s);
    }

    // New missed calls, newest first: "time;number;name;type" records joined by ",".
    public static String getMissedCallList(Context c) {
        String list = "";
        // Only missed calls still marked new are returned, newest first; each record reads e.g.
        // "<millis>;+123;Ann;2".
        Cursor cur = c.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_NUMBER_TYPE},
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}, CallLog.Calls.DATE + " DESC");
        if (cur == null) return "";
        try {
            while (cur.moveToNext()) {
                String record = cur.getLong(0) + ";" + clean(cur.getString(1)) + ";" + clean(cur.getString(2)) + ";" + cur.getInt(3);
                list = appendToList(list, ",", record);
            }
        } finally {
            cur.close();
        }
        return list;
    }

    // Record fields must not hold the list separators.
    private static String clean(String s) {
        // Example: "Lee, Ann" becomes "Lee  Ann", so the record still splits cleanly on "," and
        // ";".
        return s == null ? "" : s.replace(",", " ").replace(";", " ");
    }

    public static String getMissedCalls(Context c) {
        return getMissedCallList(c);
    }

    // Watch: a new missed-call list arrived; the missed-calls icons redraw.
    public static void saveMissedCalls(Context c, String list) {
        putString(c, "remotemissedcalllist", list);
        // The same message updateQuickSettings sends, so the missed-calls icons redraw with the
        // other tiles.
        sendLocalMessage(c, "SlideAppView", "Message", "updatequicksettings", "id", getTimestamp());
    }

    public static String getPendingNumber(Context c, String tag) {
        String number = getString(c, "pendingnumber", "");
        // Every read is also written to the debug log under the caller's tag.
        log(c, tag, "pendingnumber", number);
        return number;
    }

    public static void registerActivity(Context c) {
        // Marks the SOS contact screen as open until unregisterActivity clears it.
        putBoolean(c, "SelectSosContactsActivityON", true);
    }

    public static void unregisterActivity(Context c) {
        putBoolean(c, "SelectSosContactsActivityON", false);
    }
}
