/*
 * Handles one launcher tile: it builds the tile's data and carries out what a tap on it does. The
 * source value set while building, "action", "information" or "notification", picks the branch
 * that perform() runs and decides whether getInfoValue() reads anything. Titles, tips and icons
 * are looked up through PrefsHelper by name from the key. Most actions only call PrefsHelper,
 * which sends messages, starts activities or reads and writes stored state, so most of the
 * behaviour sits in the if/else chain inside perform().
 */
package com.ralnerel.swapps.link.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.ralnerel.swapps.launcherwear.R;
import com.ralnerel.swapps.launcherwear.SplashScreen;
import com.ralnerel.swapps.launcherwear.PrefsHelper;
import com.ralnerel.swapps.launcherwear.SetLumActivity;
import com.ralnerel.swapps.launcherwear.WearAppsGridActivity;
import com.ralnerel.swapps.launcherwear.ShowWearAppsList;
import com.ralnerel.swapps.launcherwear.CallLastMissedActivity;
import com.ralnerel.swapps.link.Adapters.NotificationsArray;

/**
 * One action, information or notification entry. It is parsed from a comma-separated resource
 * row, or resolved by key from R.array.actions, then R.array.information, then
 * R.array.notifications.
 */
public class ActionItem
{
    /**
     * Layout code: "0" shows the tile on the watch, "1" on the phone and "2" on both, as read by
     * isWatchVisible and isPhoneVisible.
     */
    String layout;
    /**
     * "1" selects the key's base icon; any other value names a variant that is passed to
     * getIconBitmapVariant.
     */
    String iconFlag;
    /**
     * isOn compares this value with "1".
     */
    String iconName;
    /**
     * Optional fifth field; the value "1" makes isFlagSet true.
     */
    String flagIndicator;
    String key;
    /**
     * The value "1" makes isToggleable true even when iconFlag is "1".
     */
    String badge;
    String tipKey;
    /**
     * Holds "action", "information" or "notification", whether it comes from the constructor
     * argument or from resolve().
     */
    String source;

    /**
     * Log tag used for the quick_ring mode logs.
     */
    private String actionTag = "ItemAction";

    /**
     * The row needs at least four fields, or reading splitKey[3] throws
     * ArrayIndexOutOfBoundsException, and fields past the seventh are ignored. String.split drops
     * trailing empty strings, so "gohome,0,1,1,," counts as four fields and gives flagIndicator,
     * badge and tipKey all "0".
     */
    public ActionItem(Context context, String item, String sourc) {
        source = sourc;
        String[] splitKey = item.split(",");
        key = splitKey[0];
        layout = splitKey[1];
        iconFlag = splitKey[2];
        iconName = splitKey[3];

        if (splitKey.length > 4) {
            flagIndicator = splitKey[4];
        } else {
            flagIndicator = "0";
        }
        if (splitKey.length > 5) {
            badge = splitKey[5];
        } else {
            badge = "0";
        }
        if (splitKey.length > 6) {
            tipKey = splitKey[6];
        } else {
            tipKey = "0";
        }
    }

    /**
     * When key is in none of the arrays, every field except key stays null, source included.
     */
    public ActionItem(String key_, Context context) {
        key = key_;
        resolve(context);
    }

    public String getKey() {
        return key;
    }

    /**
     * Each row is parsed into a temporary ActionItem and compared by key. The loops do not break,
     * so when a key appears twice in one array the last row wins. The information array is
     * searched only when no action row matched, and the notification array only when neither of
     * them did.
     */
    public void resolve(Context context) {
        String[] listItems = context.getResources().getStringArray(R.array.actions);
        int arraySize = listItems.length;
        Boolean found = false;
        Boolean foundInformation = false;
        for (int i = 0; i < arraySize ; i++) {
            ActionItem actionRow = new ActionItem(context, listItems[i], "action");
            if (actionRow.getActionKey().equals(key)) {
                found = true;
                source = "action";
                iconName = actionRow.getIconName();
                layout = actionRow.getLayout();
                iconFlag = actionRow.getIconFlag();
                flagIndicator = actionRow.getFlagIndicator();
                badge = actionRow.getBadge();
                tipKey = actionRow.getTipKey();
            }
        }
        if (!found) {
            String[] listItemsInfo = context.getResources().getStringArray(R.array.information);
            int arraySizeInfo = listItemsInfo.length;
            for (int j = 0; j < arraySizeInfo; j++) {
                ActionItem infoRow = new ActionItem(context, listItemsInfo[j], "information");
                if (infoRow.getActionKey().equals(key)) {
                    foundInformation = true;
                    source = "information";
                    iconName = infoRow.getIconName();
                    layout = infoRow.getLayout();
                    iconFlag = infoRow.getIconFlag();
                    flagIndicator = infoRow.getFlagIndicator();
                    badge = infoRow.getBadge();
                    tipKey = infoRow.getTipKey();
                }
            }
        }
        // A notification key (R.array.notifications) takes only its source: LauncherItem turns
        // the item into a NotifItem.
        if (!found & !foundInformation) {
            for (String row : context.getResources().getStringArray(R.array.notifications)) {
                if (new ActionItem(context, row, "notification").getActionKey().equals(key)) {
                    source = "notification";
                }
            }
        }
    }

    /**
     * True when both fields are set and either the icon is a variant or badge is "1". For example,
     * iconFlag "1" with badge "0" gives false, while iconFlag "1" with badge "1", or iconFlag "2",
     * gives true.
     */
    public Boolean isToggleable() // based on iconFlag and badge
    {
        Boolean result = false;
            result = (iconFlag != null) & (badge != null);
            if (result) result = (!iconFlag.equals("1") | badge.equals("1"));
            return result;
    }

    public String getFlagIndicator() {
        return flagIndicator;
    }

    public Boolean isFlagSet() {
        Boolean isSet = false;
        // A null indicator, as left by an unmatched key, reads as not set.
        if (flagIndicator != null) {
            isSet = Boolean.valueOf(flagIndicator.equals("1"));
        }
        return isSet;
    }

    public String getTipKey() {
        return tipKey;
    }

    public String getBadge() {
        return badge;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * Expects iconName to be non-null.
     */
    public Boolean isOn()
    {
        Boolean result = this.iconName.equals("1");
        return result;
    }

    public String getActionKey()
    {
        return key;
    }

    /**
     * The title is the string named by the key; getTip uses the key with "tip" appended, for
     * example "gohometip".
     */
    public String getTitle(Context context)
    {
        return PrefsHelper.getStringByName(context, key);
    }

    public String getTip(Context context)
    {
        return PrefsHelper.getStringByName(context, key + "tip");
    }

    public String getLayout()
    {
        return layout;
    }

    public String getIconFlag() {
        return iconFlag;
    }

    public boolean isWatchVisible()
    {
        // Layout "2" makes a tile visible on both devices; a null layout makes it visible on
        // neither.
        return (layout != null ? (layout.equals("0") | layout.equals("2")) : false);
    }

    public boolean isPhoneVisible()
    {

        return layout != null ? (layout.equals("1") | layout.equals("2")) : false;
    }

    public boolean isInformation()
    {
        return (source != null ? source.equals("information") : false);
    }

    public boolean isNotification()
    {
        return (source != null ? source.equals("notification") : false);
    }

    /**
     * Returns "" unless the item came from the information array and the key is one of the four
     * handled here. Each read passes a category, a unit suffix ("%" for battery) and a side flag
     * to readInfoValue.
     */
    public String getInfoValue(Context context)
    {
        String result = "";
        if (isInformation())
        {
            String localFlag = "local";
            String remotFlag = "remote";

            // On a watch the two flags swap, so "batterylevel" reads the "remote" entry while
            // "missedcalls", "nextalarm" and "remotebatterylevel" read "local". On a phone it is
            // the other way round.
            if (PrefsHelper.isWatchDevice(context)) {
                localFlag = remotFlag;
                remotFlag = "local";
            }

            if (key != null)
            {
                if (key.equals("remotebatterylevel") )
                    result = PrefsHelper.readInfoValue(context, "battery", "%", remotFlag);
                else if (key.equals("batterylevel") )
                    result = PrefsHelper.readInfoValue(context, "battery", "%", localFlag);
                else if (key.equals("missedcalls") )
                    result = PrefsHelper.readInfoValue(context, "calls", "", remotFlag);
                else if (key.equals("nextalarm") )
                    result = PrefsHelper.readInfoValue(context, "nextalarm", "", remotFlag);
            }
        }

        return result;
    }


    public Bitmap getIcon(Context context, int size)
    {
		// Returns null when key or iconFlag is null. With iconFlag "1" it loads the key's base
		// icon; otherwise it loads the variant named by iconFlag, in both cases at the given size.
		return (key != null & iconFlag != null) ? (iconFlag.equals("1") ? PrefsHelper.getIconBitmap(context, key, size) : PrefsHelper.getIconBitmapVariant(context, key, iconFlag, size)) : null;
    }

    /**
     * source and key must be non-null, so an item resolved from a key found in no array must not
     * be performed. time is passed on to notifyStateChanged by the quick-setting branches.
     */
    public void perform(Context context, String time)
    {
        if(source.equals("notification"))
        {
            // Until a notification has arrived, which sets the "newnotifreceived" pref, every
            // notification key shows this message and opens nothing.
            if (!PrefsHelper.getBooleanPref(context, "newnotifreceived", Boolean.valueOf(false))) {
                PrefsHelper.showMessage(context, R.string.nonewnotificationyet);
            } else if (key.equals("notifications")) {
                PrefsHelper.startActivityWithExtra(context, NotificationsArray.class, "Action", "all");
            } else if (key.equals("notificationslastvisit")) {
                // This view opens only while "sincelastvisitdone" is unset; after that this key
                // shows the no-new-notification message instead.
                if (PrefsHelper.getBooleanPref(context, "sincelastvisitdone", Boolean.valueOf(false))) {
                    PrefsHelper.showMessage(context, R.string.nonewnotificationyet);
                } else {
                    PrefsHelper.startActivityWithExtra(context, NotificationsArray.class, "Action", "sincelastvisit");
                }
            } else if (key.equals("notificationsunread")) {
                PrefsHelper.startActivityWithExtra(context, NotificationsArray.class, "Action", "unread");
            }
        }
        else if(source.equals("information")) {
            if (key.equals("missedcalls")) {
                // The count is read as a string: both "" and "0" mean nothing to open, and the
                // vibration happens only after an actual launch.
                String missedCalls =  PrefsHelper.getStatus(context, "nbmissedcalls", "0");
                if (!missedCalls.equals("") & !missedCalls.equals("0")) {
                    PrefsHelper.launchActivity(context, CallLastMissedActivity.class);
                    if (PrefsHelper.getBooleanPref(context, "hapticiconfeedbackenabled", Boolean.valueOf(true))) {
                        PrefsHelper.vibrate(context, 100);
                    }
                }
            } else if (key.equals("nextalarm")) {
                // Opens the clock app's alarm list unconditionally, then vibrates if haptic
                // feedback is on, which it is by default.
                PrefsHelper.launchApp(context, "com.google.android.deskclock", "com.google.android.deskclock.ShowAlarmsActivity");

                if (PrefsHelper.getBooleanPref(context, "hapticiconfeedbackenabled", Boolean.valueOf(true))) {
                    PrefsHelper.vibrate(context, 100);
                }
            }
        }
        else {
            // Every action-source key vibrates first when haptic feedback is enabled, even a key
            // that matches no branch below.
            if (PrefsHelper.getBooleanPref(context, "hapticiconfeedbackenabled", Boolean.valueOf(true))) {
                PrefsHelper.vibrate(context, 100);
            }
            if (key.equals("ic_findmyphone")) {
                PrefsHelper.sendMessage(context, "FindMyPhone");
            } else if (key.equals("gohome")) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (key.equals("recentapps")) {
                String watchTask = PrefsHelper.getStoredString(context, "recentapps", "");
                if (watchTask.equals("")) {
                    PrefsHelper.showMessage(context, R.string.noapplaunchedyet);
                } else {
                    PrefsHelper.startActivityWithExtra(context, ShowWearAppsList.class, "action", "recent");
                }
            } else if (key.equals("recentphoneapps")) {
                String recentPhoneApps = PrefsHelper.getStoredString(context, "recentPhoneapps", "");
                if (recentPhoneApps.equals("")) {
                    PrefsHelper.showMessage(context, R.string.nophoneapplaunchedyet);
                } else {
                    PrefsHelper.startActivityWithExtra(context, ShowWearAppsList.class, "action", "recentphone");
                }
            } else if (key.equals("phonescreenon")) {
                PrefsHelper.sendMessage(context, "quicksetting/phonescreenon");
            } else if (key.equals("applist")) {
                PrefsHelper.startActivityWithExtra(context, ShowWearAppsList.class, "action", "all");
            } else if (key.equals("gridapps")) {
                PrefsHelper.launchActivity(context, WearAppsGridActivity.class);
            } else if (key.equals("lastwhatsapppic")) {
                PrefsHelper.showMessage(context, R.string.featureremoved);
            } else if (key.equals("phoneluminosity")) {
                PrefsHelper.startActivityWithExtra(context, SetLumActivity.class, "type", "phoneluminosity");
            } else if (key.equals("quick_wifi") |
                    key.equals("quick_wifi_hotspot") |
                    key.equals("quick_flashlightphone") |
                    key.equals("quick_3g") |
                    key.equals("quick_bt"))
            {
                // The message carries the state currently stored for the key, for example
                // "quicksetting/quick_wifi:1".
                String stateActive = PrefsHelper.getQuickSettingState(context, key);
                PrefsHelper.sendMessage(context, "quicksetting/"+key+":"+stateActive);
                // The hotspot toggle also moves the recorded Wi-Fi status. When the stored hotspot
                // status is "1", the current Wi-Fi status is saved and Wi-Fi is marked off.
                // Otherwise the saved status is restored, and if it was "1", a message asks for
                // Wi-Fi to switch back on.
                if (key.equals("quick_wifi_hotspot")){
                    String hotspotEnabled = PrefsHelper.getStatus(context, "wifihotspot", "0");
                    String wifiEnabled = PrefsHelper.getStatus(context, "wifi", "0");
                    if (hotspotEnabled.equals("1")) {
                        PrefsHelper.setPrefString(context, "wifistatebeforehotspot", wifiEnabled);
                        if (wifiEnabled.equals("1"))
                            PrefsHelper.setStatus(context, "wifi", "0");
                    } else {
                        PrefsHelper.setStatus(context, "wifi", PrefsHelper.getPrefString(context, "wifistatebeforehotspot", "0"));
                        if (PrefsHelper.getPrefString(context, "wifistatebeforehotspot", "0").equals("1"))
                            PrefsHelper.sendMessage(context, "quicksetting/quick_wifi:1");
                    }
                }
                PrefsHelper.notifyStateChanged(context, time);

                PrefsHelper.setBooleanPref(context, "quickstatechange", Boolean.valueOf(true));
                PrefsHelper.setPrefString(context, "quickstatechangetime", PrefsHelper.getTimestamp());
            } else if (key.equals("quick_ring")) {
                // Ring mode cycles 0 → 2 → 1 → 0. From 1 the next mode is 2 instead of 0 when the
                // stored "builversion" is above 20; its default is 17. Any other stored value
                // becomes 0.
                int actualRing = PrefsHelper.getIntPref(context, "ring", 0);
                PrefsHelper.logInt(context, actionTag, "mode", actualRing);
                int newRing = 0;
                switch (actualRing) {
                    case 0:
                        newRing = 2;
                        break;
                    case 1:
                        // With builversion 23 the cycle becomes 0 → 2 → 1 → 2, so mode 0 is never
                        // reached again once it has been left.
                        newRing = (PrefsHelper.getIntegerPref(context, "builversion", Integer.valueOf(17)).intValue() > 20 ? 2 : 0);
                        break;
                    case 2:
                        newRing = 1;
                        break;
                }
                PrefsHelper.logInt(context, actionTag, "newmode", newRing);
                PrefsHelper.setIntPref(context, "ring", newRing);
                PrefsHelper.notifyStateChanged(context, time);
                PrefsHelper.sendMessage(context, "quicksetting/"+key+":"+String.valueOf(newRing));
            } else if (key.equals("watchluminosity")) {
                PrefsHelper.startActivityWithExtra(context, SetLumActivity.class, "type", "watchluminosity");
            } else if (key.equals("watchluminosity0")) {
                // 0 here and 255 below are the two ends of Android's 0–255 screen brightness
                // scale.
                PrefsHelper.setBrightness(context, 0);
            } else if (key.equals("watchluminosity100")) {
                PrefsHelper.setBrightness(context, 255);
            } else if (key.equals("shield")) {
                // The first lock shows a warning once and records "firstshieldlockdone"; every
                // later lock shows the locked toast. The screen is locked in both cases.
                if (!(PrefsHelper.getStoredFlag(context, "firstshieldlockdone", Boolean.valueOf(false)))) {
                    Toast.makeText(context, R.string.shieldwarning2, Toast.LENGTH_SHORT).show();
                    PrefsHelper.setBooleanPref(context, "firstshieldlockdone", Boolean.valueOf(true));
                } else {
                    Toast.makeText(context, R.string.locked, Toast.LENGTH_SHORT).show();
                }
                PrefsHelper.lockScreen(context);
            } else if (key.equals("quick_stayon")) {
                // The stored state cycles 1 → 2 → 0 → 1 and defaults to "1". Moving to 1 or 2
                // sends "STAYON", and moving to 0 sends "STAYONOFF". The value must parse as an
                // integer; a number outside 0–2 changes nothing but still reaches
                // notifyStateChanged.
                int stayOnQuickLastState = Integer.parseInt(PrefsHelper.getPrefString(context, "quick_stayon", "1"));

                switch (stayOnQuickLastState) {
                    case 0:
                        PrefsHelper.broadcastToActivity(context, "WearActivity", "Message", "STAYON");
                        PrefsHelper.setPrefString(context, "quick_stayon", "1");
                        break;
                    case 1:
                        PrefsHelper.setPrefString(context, "quick_stayon", "2");
                        PrefsHelper.broadcastToActivity(context, "WearActivity", "Message", "STAYON");
                        break;
                    case 2:
                        PrefsHelper.setPrefString(context, "quick_stayon", "0");
                        PrefsHelper.broadcastToActivity(context, "WearActivity", "Message", "STAYONOFF");
                        break;

                }

                PrefsHelper.notifyStateChanged(context, time);
            } else if (key.equals("quick_flashlight")) {
                // Starts the splash screen with the action "FindMyPhoneReply" in a new task.
                Intent launcher = new Intent(context, SplashScreen.class);
                launcher.putExtra("Action", "FindMyPhoneReply");
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launcher);
            }
        }
    }
}
