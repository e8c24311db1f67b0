/*
 * Handles one message from the paired device: the constructor reads a command and a payload from a
 * MessageInfo and then runs the matching handler. Most features are split into pairs. A command
 * such as "TakeCall" sends "TakeCallRequest" to the peer through PrefsHelper.sendMessage, and the
 * peer's handler for the "…Request" command performs the action and may reply in turn. Outgoing
 * messages are built as "<command>/<payload>". Handlers share the context, the default preferences
 * and the payload field, and several of them rewrite payload before using it. State that must last
 * between messages, such as timestamps, flags and cached lists, is kept in preferences, because a
 * new instance handles each message.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;

import android.telecom.TelecomManager;
import com.ralnerel.swapps.link.Adapters.NotificationPagerActivity;
import com.ralnerel.swapps.link.item.FilterSet;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.SysInfoItem;
import com.ralnerel.swapps.link.notifications.ContactInfo;
import com.ralnerel.swapps.link.notifications.IconNotification;
import com.ralnerel.swapps.link.notifications.MessageInfo;

import java.io.File;

/**
 * All work happens in the constructor; each instance serves a single message, and its fields hold
 * only that message's data.
 */
public class WearMessageHandler {

    /**
     * Set to true only by sendSms, just before it is read.
     */
    private Boolean saveHistory;
    private String phoneNumber;
    Context context;
    SharedPreferences prefs;
    /**
     * Holds the text after the command. lastCallInfo, remoteLastCallInfo, missedCallsUpdate and
     * sendSms overwrite it with a decoded or trimmed form before using it.
     */
    String payload;
    private String messageId;
    private String senderId;
    private String command;
    /**
     * Label passed to every PrefsHelper.log call made by this class.
     */
    private String tag= "Action";

    /**
     * The command is compared with every branch below in turn. The command strings are all
     * distinct, so at most one branch body runs for a message. A null command throws at the first
     * equals call.
     */
    public WearMessageHandler(Context context, MessageInfo messageInfo) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        senderId = messageInfo.getSenderId();
        messageId = messageInfo.getMessageId();
        command = messageInfo.getCommand();
        payload = messageInfo.getPayload();
        PrefsHelper.log(context, tag, "MessageText", command);
        if (command.equals("SOS")) {
            PrefsHelper.startSos(context);
        }
        if (command.equals("stopSOS")) {
            PrefsHelper.stopSos(context);
        }
        // The flag is cleared before updateSosState runs, so the refresh reads the stopped state.
        if (command.equals("PhoneStopSOS")) {
            PrefsHelper.setBoolean(context, "SosTriggered", false);
            PrefsHelper.updateSosState(context);
        }
        if (command.equals("startGPS")) {
            PrefsHelper.startGps(context);
        }
        if (command.equals("stopGPS")) {
            PrefsHelper.stopGps(context);
        }
        if (command.equals("FindMyPhone")) {
            findMyPhone();
        }
        if (command.equals("DoVibrate")) {
            doVibrate();
        }
        if (command.equals("QuickSettingsStateRequest")) {
            quickSettingsStateRequest();
        }
        if (command.equals("getupdatedapps")) {
            updateApps();
        }
        // Only the wear side answers "ok". It sends two messages with an empty payload after the
        // "/", one for round versus not round and one for 360 versus not 360. The peer stores each
        // answer in the branches below.
        if (command.equals("ok") &&PrefsHelper.isWearSide(context)) {
            if (PrefsHelper.isRound())
                PrefsHelper.sendMessage(context, "iamRound"+"/");
            else
                PrefsHelper.sendMessage(context, "iamnotRound"+"/");
            if (PrefsHelper.is360())
                PrefsHelper.sendMessage(context, "iam360"+"/");
            else
                PrefsHelper.sendMessage(context, "iamnot360"+"/");
        }
        if (command.equals("iam360")) {
            PrefsHelper.setBoolean(context, "remoteis360", true);
            PrefsHelper.updatePie(context);
        }
        if (command.equals("iamnot360")) {
            PrefsHelper.setBoolean(context, "remoteis360", false);
            PrefsHelper.updatePie(context);
        }
        // The round flag is written and the pie refreshed only when the flag is not already true,
        // so a repeated "iamRound" does nothing. "iamnotRound" always writes and refreshes.
        if (command.equals("iamRound") && !PrefsHelper.readBoolean(context,"remoteisRound",false)) {
            PrefsHelper.setBoolean(context, "remoteisRound", true);
            PrefsHelper.updatePie(context);
        }
        if (command.equals("updatepie")) {
            PrefsHelper.updatePie(context);
        }
        if (command.equals("iamnotRound")) {
            PrefsHelper.setBoolean(context, "remoteisRound", false);
            PrefsHelper.updatePie(context);
        }
        if (command.equals("tasker")) {
            context.sendBroadcast(new TaskerIntent(payload));
        }
        // The background is stored before WearActivity is told to update, so it reads the new
        // value.
        if (command.equals("updateBackground")) {
            PrefsHelper.putString(context, "piebackground", payload);
            PrefsHelper.sendLocalMessage(context, "WearActivity", "Message", "updateBackground");

        }
        if (command.equals("updateBackgroundtime")) {
            PrefsHelper.putString(context, "piebackgroundupdatetime", payload);
        }
        // The peer sends its background timestamp. A full background is requested only when that
        // timestamp differs from the stored one. A missing stored value reads as "" and so always
        // differs.
        if (command.equals("updateBackgroundtimecheck") && !PrefsHelper.getString(context, "piebackgroundupdatetime", "").equals(payload)) {
            PrefsHelper.sendMessage(context, "requestupdatebackground");
        }
        // Sends the background, then a fresh timestamp, and stores the same timestamp locally.
        // Both sides then hold equal timestamps, so the next "updateBackgroundtimecheck" with that
        // value requests nothing.
        if (command.equals("requestupdatebackground")) {
            PrefsHelper.sendMessage(context, "updateBackground" + "/" + PrefsHelper.getString(context, "piebackground", ""));
            String date = PrefsHelper.getTimestamp();
            PrefsHelper.sendMessage(context, "updateBackgroundtime" + "/" + date);
            PrefsHelper.putString(context, "piebackgroundupdatetime", date);
        }
        if (command.equals("NewIconListDatatime")) {
            PrefsHelper.putString(context, "NewIconListDataupdatetime", payload);
        }
        if (command.equals("NewIconListDatatimecheck") && !PrefsHelper.getString(context, "NewIconListDataupdatetime", "").equals(payload)) {
        }
        if (command.equals("requestupdateIconList")) {
        }
        if (command.equals("RequestContactPhoto")) {
            PrefsHelper.sendContactPhoto(context, payload);
        }
        if (command.equals("RequestContactPhotobyname")) {
            PrefsHelper.sendContactPhotoByName(context, payload);
        }
        if (command.equals("RequestFaceIcon")) {
            PrefsHelper.sendFaceIcon(context, payload);
        }
        if (command.equals("newpreference")) {
            PrefsHelper.applyPreference(context, payload);
        }
        if (command.equals("missedcallsupdateSimple")) {
            missedCallsUpdateSimple();
        }
        if (command.equals("updateItemPageSet")) {
            updateItemPageSet();
        }
        if (command.equals("newItemPageSet")) {
            newItemPageSet();
        }
        if (command.equals("NotificationWhatsappImageSend")) {
            handleWhatsappImageSend();
        }
        if (command.equals("NotificationWhatsappImage")) {
            sendWhatsappImage();
        }
        if (command.equals("NewAppBitmap")) {
            newAppBitmap();
        }
        if (command.equals("NewContactBitmap")) {
            newContactBitmap();
        }
        if (command.equals("NewNotification")) {
            newNotification();
        }
        if (command.equals("NotificationReceived")) {
            notificationReceived();
        }
        if (command.equals("NewContact")) {
            newContact();
        }
        if (command.equals("ContactReceived")) {
            contactReceived();
        }
        if (command.equals("NewItemPanelData")) {
            newItemPanelData();
        }
        if (command.equals("hotzonepref")) {
            hotZonePref();
        }
        if (command.equals("remoteallApp")) {
            showAllApps();
        }
        if (command.equals("NewIconListData")) {
            newIconListData();
        }
        if (command.equals("NewIconData")) {
            newIconData();
        }
        if (command.equals("ResetOneIcon")) {
            resetOneIcon();
        }
        if (command.equals("ResetOneWidget")) {
            resetOneWidget();
        }
        if (command.equals("RequestAppBitmap")) {
            requestAppBitmap();
        }
        if (command.equals("OLinkFindMyPhone")) {
            findMyPhoneReply();
        }
        if (command.equals("BatteryLevel")) {
            batteryLevel();
        }
        if (command.equals("BatteryLevelRequest")) {
            batteryLevelRequest();
        }
        if (command.equals("BatteryLevelReceived")) {
            batteryLevelReceived();
        }
        if (command.equals("LowBattery")) {
            lowBattery();
        }
        if (command.equals("LowBatteryRequest")) {
            lowBatteryRequest();
        }
        if (command.equals("TakeCall")) {
            takeCall();
        }
        if (command.equals("TakeCallRequest")) {
            takeCallRequest();
        }
        if (command.equals("SetLoud")) {
            setLoud();
        }
        if (command.equals("SetLoudRequest")) {
            setLoudRequest();
        }
        if (command.equals("SetMicOff")) {
            setMicOff();
        }
        if (command.equals("SetMicOffRequest")) {
            setMicOffRequest();
        }
        if (command.equals("SetLoudOff")) {
            setLoudOff();
        }
        if (command.equals("SetLoudOffRequest")) {
            setLoudOffRequest();
        }
        if (command.equals("SetMicOn")) {
            setMicOn();
        }
        if (command.equals("SetMicOnRequest")) {
            setMicOnRequest();
        }
        if (command.equals("TakeCallLoud")) {
            takeCallLoud();
        }
        if (command.equals("TakeCallLoudRequest")) {
            takeCallLoudRequest();
        }
        if (command.equals("RejectCall")) {
            rejectCall();
        }
        if (command.equals("RejectCallRequest")) {
            rejectCallRequest();
        }
        if (command.equals("RemoteSendSMS")) {
            sendSms();
        }
        if (command.equals("RemoteSendSMSRequest")) {
            handleSendSmsRequest();
        }
        if (command.equals("Remotecall")) {
            startRemoteCall();
        }
        if (command.equals("RemotecallRequest")) {
            sendRemoteCallReceived();
        }
        if (command.equals("RemotecallRequestReceived")) {
            dialCall();
        }
        if (command.equals("MediaControl")) {
            mediaControl();
        }
        if (command.equals("MediaControlRequest")) {
            mediaControlRequest();
        }
        if (command.equals("MediaControlUpdateArtist")) {
            mediaControlUpdateArtist();
        }
        if (command.equals("MediaControlUpdateTrack")) {
            mediaControlUpdateTrack();
        }
        if (command.equals("MediaControlUpdateAlbum")) {
            mediaControlUpdateAlbum();
        }
        if (command.equals("MediaControlUpdateButton")) {
            mediaControlUpdateButton();
        }
        if (command.equals("MediaControlUpdate")) {
            mediaControlUpdate();
        }
        if (command.equals("MediaControlVolume")) {
            mediaControlVolume();
        }
        if (command.equals("OpenApplication")) {
            openApplication();
        }
        if (command.equals("OpenApplicationSilent")) {
            openApplicationSilent();
        }
        if (command.equals("ConnectToBTDevice")) {
            connectToBtDevice();
        }
        if (command.equals("NewFaceIcon")) {
            newFaceIcon();
        }
        if (command.equals("RemoteClipBoard")) {
            openRemoteClipBoard();
        }
        if (command.equals("RemoteClipBoardSend")) {
            sendClipBoardReceived();
        }
        if (command.equals("RemoteClipBoardReceived")) {
            notifyClipBoardReceived();
        }
        if (command.equals("remoteflashon")) {
            remoteFlashOn();
        }
        if (command.equals("remoteflashoff")) {
            remoteFlashOff();
        }
        if (command.equals("missedcalls")) {
            missedCalls();
        }
        if (command.equals("missedcallsrequest")) {
            missedCallsRequest();
        }
        if (command.equals("QuickSettingsStateOk")) {
            quickSettingsStateOk();
        }
        if (command.equals("QuickSettingsState")) {
            quickSettingsState();
        }
        if (command.equals("quicksetting")) {
            quickSetting();
        }
        if (command.equals("requestmissedcallsupdate")) {
            requestMissedCallsUpdate();
        }
        if (command.equals("missedcallsupdate")) {
            missedCallsUpdate();
        }
        if (command.equals("lastcallinfo")) {
            lastCallInfo();
        }
        if (command.equals("remotelastcallinfo")) {
            remoteLastCallInfo();
        }
        if (command.equals("missedcallsupdateok")) {
            missedCallsUpdateOk();
        }
        if (command.equals("getCurrentApp")) {
            PrefsHelper.sendCurrentApp(context);
        }
        if (command.equals("StartWear")) {
            // Launching is limited to once per 60000 ms (one minute). Example: a second
            // "StartWear" 20 seconds after the first is only logged as "already done".
            if (PrefsHelper.getElapsedTime(context, "LastStartWear") > 60000) {
                PrefsHelper.launchActivity(context, WearActivity2.class, "init", "1");
                PrefsHelper.putString(context, "LastStartWear", PrefsHelper.getTimestamp());
                PrefsHelper.log(context, tag, "StartWear", "ok");
            } else {
                PrefsHelper.log(context, tag, "StartWear", "already done");
            }
        }
        if (command.equals("UpdateCustomFilterListadd")) {
            addCustomFilter();
        }
        if (command.equals("UpdateCustomFilterListremove")) {
            removeCustomFilter();
        }
        if (command.equals("WidgetListUpdate")) {
            updateWidgetList();
        }
        if (command.equals("OneWidgetData")) {
            updateOneWidget();
        }
        // Records the arrival time of the latest notification before the notifier runs.
        // newNotification stores the same key.
        if (command.equals("incomingnotification")) {
            PrefsHelper.saveString(context, "incomingnotification", PrefsHelper.getTimestamp());
            PrefsHelper.log(context, tag, "incomingnotification", "incomingnotification");
            PrefsHelper.notifyIncomingNotification(context);
        }

    }

    /**
     * Loads the current image bounded to 320 by 320, encodes it, and replies
     * "NotificationWhatsappImageSend/<payload>data:<encoded>". No separator is placed after the
     * payload, so handleWhatsappImageSend finds the boundary only through the first "data:".
     */
    void sendWhatsappImage() {
        PrefsHelper.log(context, tag, "NotificationWhatsappImage", payload);
        String inputImage = PrefsHelper.getImagePath(context);
        int imageSize = 320;
        Bitmap image = PrefsHelper.loadBitmap(context, inputImage, imageSize, imageSize);
        String outputimage = PrefsHelper.encodeBitmap(image);
        String imageNumber = payload;
        PrefsHelper.sendMessage(context, "NotificationWhatsappImageSend" + "/" + imageNumber + "data:" + outputimage);
    }

    /**
     * Builds a filter set from the payload; the true argument marks it for adding in
     * PrefsHelper.updateCustomFilter.
     */
    private void addCustomFilter() {
        FilterSet set = new FilterSet(payload);
        PrefsHelper.updateCustomFilter(context, set, true);
    }

    /**
     * Same parsing as addCustomFilter, with false passed so the set is removed.
     */
    private void removeCustomFilter() {
        FilterSet set = new FilterSet(payload);
        PrefsHelper.updateCustomFilter(context, set, false);
    }

    /**
     * Splits the payload at the first "data:", and 5 is that marker's length. Example:
     * "12data:AAAA" gives contact "12" and image "AAAA". A payload without the marker makes
     * indexOf return -1, and substring then throws. Both values are stored before SplashScreen
     * starts, so it can read them.
     */
    void handleWhatsappImageSend() {
        PrefsHelper.log(context, tag, "NotificationWhatsappImageSend", "NotificationWhatsappImageSend");
        int splitter = payload.indexOf("data:");
        String contact = payload.substring(0, splitter);
        String image = payload.substring(splitter + 5);
        PrefsHelper.log(context, tag, "info", contact);
        PrefsHelper.putString(context, "WhatsappImage", image);
        PrefsHelper.putString(context, "WhatsappContact", contact);
        PrefsHelper.launchActivity(context, SplashScreen.class, "Action", "NotificationWhatsappImage");
    }

    private void doVibrate() {
        PrefsHelper.vibrate(context);
    }

    private void connectToBtDevice() {
    }

    /**
     * Applies a quick-settings report from the peer unless a local change is still pending.
     */
    private void quickSettingsState() {
        PrefsHelper.log(context, tag, "QuickSettingsState", payload);
        // Computed only for the log below; the condition recomputes the elapsed time itself.
        long delai = PrefsHelper.elapsedSince(PrefsHelper.getString(context, "quickstatechangetime", "0"));
        PrefsHelper.logValue(context, tag, "getDelai", delai);
        // The report goes through when no local change is flagged or the last change was more than
        // 3000 ms ago. Example: a report 1200 ms after a local toggle is ignored, and the locally
        // set state stays. The non-short-circuit "|" evaluates both sides every time.
        if (!PrefsHelper.getBoolean(context, "quickstatechange", false) | (PrefsHelper.elapsedSince(PrefsHelper.getString(context, "quickstatechangetime", "0")) > 3000)) {
            // Identical reports are skipped. The comparison is made against the string stored
            // under "QuickSettingsState", while the report itself is saved as "RemoteSysInfo".
            if (!PrefsHelper.getString(context, "QuickSettingsState", "").equals(payload)) {
                SysInfoItem sysinfo = new SysInfoItem(context, payload);
                if (!PrefsHelper.getString(context, "NewIconListDataupdatetime", "-1").equals(sysinfo.getValue("iconupdatetime"))) {
                }
                PrefsHelper.putString(context, "RemoteSysInfo", payload);
                PrefsHelper.updateQuickSettings(context);
            }
        }
    }

    /**
     * The report is handled first and the pending-change flag is cleared afterwards, so the 3000
     * ms gate in quickSettingsState still applies to this report.
     */
    private void quickSettingsStateOk() {
        PrefsHelper.log(context, tag, "QuickSettingsStateok", payload);
        quickSettingsState();
        PrefsHelper.setBoolean(context, "quickstatechange", false);
    }

    private void quickSettingsStateRequest() {
        PrefsHelper.log(context, tag, "QuickSettingsStateRequest", "QuickSettingsStateRequest");
        PrefsHelper.sendQuickSettingsState(context, false);
    }

    private void quickSetting() {
        PrefsHelper.log(context, tag, "quicksetting", payload);
        PrefsHelper.applyQuickSetting(context, payload);
    }

    /**
     * The value is stored before AppOverlayService gets "update", so the service reads the new
     * hot-zone setting.
     */
    private void hotZonePref() {
        PrefsHelper.log(context, tag, "hotzonepref", payload);
        PrefsHelper.putString(context, "hotzonepref", payload);
        PrefsHelper.sendLocalMessage(context, "AppOverlayService", "Message", "update");
    }

    private void remoteFlashOn() {
        PrefsHelper.log(context, tag, "remoteflashon", "remoteflashon");
        PrefsHelper.setFlashlight(context, true);
    }

    private void remoteFlashOff() {
        PrefsHelper.log(context, tag, "remoteflashoff", "remoteflashoff");
        PrefsHelper.setFlashlight(context, false);
    }

    /**
     * Asks the peer for its missed calls; the peer answers in missedCallsRequest.
     */
    private void missedCalls() {
        PrefsHelper.log(context, tag, "missedcalls", "missedcalls");
        PrefsHelper.sendMessage(context, "missedcallsrequest");
    }

    /**
     * Replies with the full missed-call list as "missedcallsreply/<list>", with each "+" encoded.
     */
    private void missedCallsRequest() {
        PrefsHelper.log(context, tag, "missedcallsrequest", "missedcallsrequest");
        // "+" travels as "@@@@@@" inside messages
        PrefsHelper.sendMessage(context, "missedcallsreply" + "/" + PrefsHelper.getMissedCalls(context).replace("+", "@@@@@@"));
    }

    private void requestMissedCallsUpdate() {
        PrefsHelper.log(context, tag, "requestmissedcallsupdate", "requestmissedcallsupdate");
        PrefsHelper.sendMissedCallsUpdate(context);
    }

    /**
     * Compares the peer's last-call summary with the last entry taken from the local saved list.
     * When they differ, it asks the peer for a full list, which the peer sends from
     * requestMissedCallsUpdate.
     */
    private void lastCallInfo() {
        PrefsHelper.log(context, tag, "lastcallinfo", "lastcallinfo");
        // Reverses the "@@@@@@" encoding so that numbers such as "+33…" compare equal with the
        // decoded local value.
        payload = payload.replace("@@@@@@", "+");
        String localstoredMissedCallList = PrefsHelper.getString(context, "localsavedcalllist", "");
        localstoredMissedCallList = PrefsHelper.getLastCallInfo(localstoredMissedCallList);

        if (!localstoredMissedCallList.equals(payload)) {
            PrefsHelper.sendMessage(context, "requestmissedcallsupdate");
        }
    }

    /**
     * Peer-side check against the stored copy of the remote list. On a mismatch the full list is
     * sent; on a match only "missedcallsupdateok" is sent, which the receiver just logs.
     */
    private void remoteLastCallInfo() {
        PrefsHelper.log(context, tag, "remotelastcallinfo", "remotelastcallinfo");
        payload = payload.replace("@@@@@@", "+");
        String remotelystoredMissedCallList = PrefsHelper.getString(context, "remotemissedcalllist", "");
        remotelystoredMissedCallList = PrefsHelper.getLastCallInfo(remotelystoredMissedCallList);
        if (!remotelystoredMissedCallList.equals(payload)) {
            PrefsHelper.sendMissedCallsUpdate(context);
        } else {
            PrefsHelper.sendMessage(context, "missedcallsupdateok");
        }
    }

    private void missedCallsUpdateOk() {
        PrefsHelper.log(context, tag, "missedcallsupdateok", "missedcallsupdateok");
    }

    /**
     * Decodes "+", stores the list both as the raw remote copy and through saveMissedCalls, and
     * then tells the CallList view to reload, but only while the "CallListON" flag is set.
     */
    private void missedCallsUpdate() {
        payload = payload.replace("@@@@@@", "+");
        PrefsHelper.log(context, tag, "missedcallsupdate", "missedcallsupdate");
        PrefsHelper.saveString(context, "remotemissedcalllist", payload);
        PrefsHelper.saveMissedCalls(context, payload);
        if (PrefsHelper.getBoolean(context, "CallListON", false)) {
            try {
                PrefsHelper.sendLocalMessage(context, "CallList", "Message", "newcalllist");
            } catch (NullPointerException e) {
                Log.e("action", "NotificationPagerActivity", e);
                PrefsHelper.saveBoolean(context, "NotificationPagerActivityON", false);
            }
            PrefsHelper.log(context, tag, "NotificationNotify ", "Notification allready shown");
        }
    }

    /**
     * Stores the payload as received, with no "@@@@@@" decoding and no view refresh.
     */
    private void missedCallsUpdateSimple() {
        PrefsHelper.log(context, tag, "missedcallsupdate", "missedcallsupdate");
        PrefsHelper.putString(context, "remotemissedcalllist", payload);
    }

    /**
     * Keeps a comma-separated list of distinct numbers. Spaces are removed first, and empty
     * numbers are ignored. Example: with history "111,222", the number "2 22" becomes "222", is
     * found, and nothing changes; "333" gives "111,222,333". With an empty history the number
     * alone is stored. The parameter hides the phoneNumber field.
     */
    private void saveCallHistory(String phoneNumber) {
        phoneNumber = phoneNumber.replace(" ", "");
        if (!phoneNumber.equals("")) {
            PrefsHelper.log(context, tag, "UpdateCallHistory", phoneNumber);
            Boolean storeValue = true;
            String currentHistory = prefs.getString("CallHistory", "");
            String[] historyList = currentHistory.split(",");
            for (String historyItem : historyList) {
                if (historyItem.equals(phoneNumber)) {
                    storeValue = false;
                }
            }
            if (storeValue) {
                if (currentHistory.equals(""))
                    currentHistory = phoneNumber;
                else
                    currentHistory = currentHistory + "," + phoneNumber;
                PrefsHelper.saveString(context, "CallHistory", currentHistory);
            }
        }
    }

    /**
     * Wakes the screen before opening the app; the silent variant below skips the wake.
     */
    private void openApplication() {
        PrefsHelper.wakeScreen(context);
        PrefsHelper.openApplication(context, payload);
    }

    private void openApplicationSilent() {
        PrefsHelper.openApplication(context, payload);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity, and starting
     * an activity from a non-Activity context throws without it.
     */
    void openRemoteClipBoard() {
        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("Action", "RemoteClipBoard");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Echoes the clipboard text back to the sender as "RemoteClipBoardReceived".
     */
    void sendClipBoardReceived() {
        PrefsHelper.sendMessage(context, "RemoteClipBoardReceived" + "/" + payload);

    }

    /**
     * Clipboard work is posted to the UI thread of the activity held in WearActivity2.activity, so
     * that field must hold a live activity when this command arrives.
     */
    void notifyClipBoardReceived() {
        ((Activity) WearActivity2.activity).runOnUiThread(new ClipboardCopyRunnable(this));
    }

    void startRemoteCall() {
        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("Action", "Remotecall");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The local command hides the field of the same name; only the outgoing message text is built
     * here.
     */
    void sendRemoteCallReceived() {
        String command = "RemotecallRequestReceived" + "/" + payload;
        PrefsHelper.log(context, tag, "RemotecallRequest", command);
        PrefsHelper.sendMessage(context, command);
    }

    /**
     * ACTION_CALL with a "tel:" URI places the call at once, without the dialer's confirmation,
     * and it needs the CALL_PHONE permission.
     */
    void dialCall() {
        PrefsHelper.log(context, tag, "RemoteSendSMS", payload);
        PrefsHelper.log(context, tag, "mincomingNumber", command);
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + payload));
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }

    void sendSms() {
        // "RemoteSendSMS/<number>:<text>": the number to text comes with the text, and goes to the history
        int split = payload.indexOf(":");
        // Splits at the first ":", so the number must not contain one while the text may. Example:
        // "555 1234:hi: there" gives number "555 1234" and text "hi: there", and "5551234" goes to
        // the history. A payload without ":" throws.
        phoneNumber = payload.substring(0, split);
        payload = payload.substring(split + 1, payload.length());
        saveHistory = true;
        String command = "RemoteSendSMSRequest" + "/" + phoneNumber + ":" + payload;
        PrefsHelper.log(context, tag, "RemoteSendSMS", command);
        PrefsHelper.log(context, tag, "mincomingNumber", phoneNumber);

        // saveHistory was set just above, so the number is always added to the history before the
        // request goes out.
        if (saveHistory)
            saveCallHistory(phoneNumber);
        PrefsHelper.log(context, tag, "RemoteSendSMS2", command);
        PrefsHelper.sendMessage(context, command);
    }

    /**
     * Peer side of sendSms. The payload is split at the first ":" in the same way, and the text is
     * handed to PrefsHelper.sendSms.
     */
    void handleSendSmsRequest() {
        int split = payload.indexOf(":");
        String phoneNumber = payload.substring(0, split);
        String message = payload.substring(split + 1, payload.length());
        PrefsHelper.log(context, tag, "RemoteSendSMSRequest", phoneNumber + "/" + message);
        PrefsHelper.sendSms(context, phoneNumber, message);
    }

    void showAllApps() {
        PrefsHelper.showAllApps(context, payload);
    }

    /**
     * The send time is stored so that later checks know when the app list was last pushed.
     */
    void updateApps() {
        PrefsHelper.sendUpdatedApps(context);
        PrefsHelper.putString(context, "lastgetupdatedapp", PrefsHelper.getTimestamp());
    }

    void requestAppBitmap() {
        PrefsHelper.log(context, tag, "RequestAppBitmap2", payload);
        // The request is served once the "firstwearrun" flag is false, or at any time when
        // canSendAppBitmap allows it. A missing flag reads as true, meaning a first run.
        if (!PrefsHelper.getBoolean(context, "firstwearrun", true) | PrefsHelper.canSendAppBitmap(context)) {
            int split = payload.indexOf(":");
            // The payload is expected as "<package>:<component>". Without a ":", or with a payload
            // of 2 characters or fewer, no reply is sent.
            if (split > -1 & payload.length() > 2) {
                String androidKey = payload.substring(0, split);
                String componentKey = payload.substring(split + 1, payload.length());
                String bitmap = PrefsHelper.getAppBitmap(context, androidKey, componentKey);
                // A cached encoding is used when one exists. Otherwise the app icon is loaded and
                // encoded at size 64.
                if (bitmap.equals("")) {
                    Bitmap icon = PrefsHelper.loadAppIcon(context, androidKey, componentKey);
                    bitmap = PrefsHelper.encodeScaledBitmap(icon, 64);
                }
                // Replies with "NewAppBitmap/<package>:<component>:data:<bitmap>", the format
                // newAppBitmap parses.
                PrefsHelper.sendMessage(context, "NewAppBitmap" + "/" + payload + ":" + "data:" + bitmap);
            }
        }
    }

    void updateWidgetList() {
        String items = payload;
        PrefsHelper.log(context, tag, "WidgetListUpdate", items);
        PrefsHelper.updateWidgetList(context, items);
    }

    void updateOneWidget() {
        String data = payload;
        PrefsHelper.updateOneWidget(context, data);
    }

    /**
     * Each full page set is tagged with a fresh timestamp as its id when it is handed to
     * SlideAppView.
     */
    void newItemPageSet() {
        PrefsHelper.sendLocalMessageWithExtras(context, "SlideAppView", "Message", "updateall", "id", PrefsHelper.getTimestamp(), "data", payload);
    }

    /**
     * The payload is "<page>:<data>", so the page name must not contain ":". Example: "Home:xyz"
     * stores "xyz" under "ItemPageSetHome" and then refreshes that page.
     */
    void updateItemPageSet() {
        int split = payload.indexOf(":");
        String pageName = payload.substring(0, split);
        String data = payload.substring(split + 1, payload.length());
        PrefsHelper.putString(context, "ItemPageSet" + pageName, data);
        PrefsHelper.refreshItemPage(context, pageName);
    }

    /**
     * Splits at ":data:" (6 characters) and then splits the left side at its first ":". Example:
     * "com.a:noactivity:data:XYZ" gives androidKey "com.a", componentKey "noactivity" and data
     * "XYZ".
     */
    void newAppBitmap() {
        PrefsHelper.log(context, tag, "NewAppBitmap", payload);
        int split = payload.indexOf(":data:");
        String nameleftSide = payload.substring(0, split);
        String data = payload.substring(split + 6, payload.length());
        int split2 = nameleftSide.indexOf(":");
        String androidKey = nameleftSide.substring(0, split2);
        String componentKey = nameleftSide.substring(split2 + 1, nameleftSide.length());
        PrefsHelper.saveAppBitmap(context, androidKey, componentKey, data);
        PrefsHelper.refreshAppIcon(context, componentKey);
    }

    /**
     * Stores, shows and acknowledges a notification from the peer. The "NotificationReceived" echo
     * lets the sender confirm delivery in notificationReceived.
     */
    void newNotification() {
        PrefsHelper.saveString(context, "incomingnotification", PrefsHelper.getTimestamp());
        PrefsHelper.log(context, tag, "incomingnotification", "incomingnotification");
        IconNotification notification = new IconNotification(payload);
        PrefsHelper.saveNotification(context, notification);
        PrefsHelper.showNotification(context, notification);
        PrefsHelper.setBoolean(context,"sincelastvisitdone",false);
        PrefsHelper.setBoolean(context,"newnotifreceived",true);
        // When no icon is cached for the notification's package, it is requested with "noactivity"
        // as the component. The reply then arrives as "NewAppBitmap".
        if (PrefsHelper.getString(context, notification.getPackageName() + "Bitmap", "").equals("")) {
            PrefsHelper.sendMessage(context, "RequestAppBitmap" + "/" + notification.getPackageName() + ":" + "noactivity");
        }
        // The non-short-circuit "&" evaluates both tests. The pager opens only for a notification
        // with an image and only when the image popup setting is on.
        if (notification.hasImage() & PrefsHelper.readBoolean(context,"showimagepopupenabled",false)) {
            PrefsHelper.launchActivityWithExtras(context, NotificationPagerActivity.class, "notifid", notification.getId(), "autocloseme", "1");
        }
        PrefsHelper.sendMessage(context, "NotificationReceived" + "/" + payload);
        PrefsHelper.updateNotification(context, notification.getId());
    }

    void notificationReceived() {
        IconNotification notification = new IconNotification(payload);
        PrefsHelper.confirmNotification(context, notification);
    }

    /**
     * Saves the contact first, then echoes the payload so the sender can confirm it in
     * contactReceived.
     */
    void newContact() {
        ContactInfo contact = new ContactInfo(payload);
        PrefsHelper.saveContact(context, contact);
        PrefsHelper.log(context, tag, "getcontact", contact.getName());
        PrefsHelper.sendMessage(context, "ContactReceived" + "/" + payload);

    }

    void contactReceived() {
        ContactInfo contact = new ContactInfo(payload);
        PrefsHelper.confirmContact(context, contact);
    }

    /**
     * The payload is "<name>:<encoded bitmap>", split at the first ":", so names containing ":"
     * are cut short. The bitmap is decoded before it is stored.
     */
    void newContactBitmap() {
        int split = payload.indexOf(":");
        String name = payload.substring(0, split);
        String data = payload.substring(split + 1, payload.length());
        PrefsHelper.saveContactBitmap(context, name, PrefsHelper.decodeBitmap(data));
        PrefsHelper.refreshContact(context, name);
    }

    /**
     * The payload is "<filename>:<encoded bitmap>". The file is written only when the name passes
     * isPlainFileName, into the directory named by the watchmakericonspath resource, which is
     * created first.
     */
    void newFaceIcon() {
        int split = payload.indexOf(":");
        String filename = payload.substring(0, split);
        String data = payload.substring(split + 1, payload.length());
        Bitmap result = PrefsHelper.decodeBitmap(data);
        PrefsHelper.logValue(context, tag, "icon.size", result.getHeight());
        PrefsHelper.log(context, tag, "filename", filename);
        if (!isPlainFileName(filename)) {
            PrefsHelper.log(context, tag, "filename", "rejected");
            return;
        }
        String path = context.getString(R.string.watchmakericonspath);
        PrefsHelper.createDirectory(context, path);
        PrefsHelper.writeBitmap(result, path + filename);

    }

    /**
     * Accepts only a bare file name. File.getName returns the text after the last separator, so
     * any name with a path part fails the comparison. Examples: "icon.png" passes; "a/b.png" gives
     * "b.png" and fails; "", "." and ".." are rejected outright.
     */
    private static boolean isPlainFileName(String name) {
        return name.length() > 0
                && !name.equals(".")
                && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    void newIconListData() {
        PrefsHelper.saveIconList(context, payload);
    }

    void newIconData() {
        LauncherItem item = new LauncherItem(context, payload, false);
        PrefsHelper.saveIcon(context, item);
    }

    void resetOneIcon() {
        LauncherItem item = new LauncherItem(context, payload, false);
        PrefsHelper.resetIcon(context, item);
    }

    void resetOneWidget() {
        LauncherItem item = new LauncherItem(context, payload, false);
        PrefsHelper.resetWidget(context, item);
    }

    void newItemPanelData() {
        PrefsHelper.saveItemPanelData(context, payload);
    }

    /**
     * Reports the battery level to the peer at most once every five minutes (MIN is 300000 ms).
     * When nothing is stored, the stored time defaults to now, so delta is 0 and the first report
     * goes out. Example: last sent at 10:00, now 10:03 gives delta 180000, and nothing is sent.
     */
    private void lowBattery() {
        try {
            Time now = new Time();
            now.setToNow();
            Long tsLong = now.toMillis(false);
            Long lowbattime = prefs.getLong("Lowbattime", tsLong);
            Long delta = tsLong - lowbattime;
            PrefsHelper.log(context, tag, "LowBatteryDelai", String.valueOf(delta));
            int MIN = 1000 * 60 * 5;
            if (delta > MIN | delta == 0) {
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver for ACTION_BATTERY_CHANGED returns the sticky
                // battery intent, and the level defaults to -1 when its extra is missing.
                int level = context.registerReceiver(null, ifilter).getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                PrefsHelper.log(context, tag, "settings", String.valueOf(level));
                String batLevel = String.valueOf(level);
                PrefsHelper.log(context, tag, "LowBatteryRequest", batLevel);
                PrefsHelper.sendMessage(context, "LowBatteryRequest" + "/" + batLevel);
                // The time is saved only when a report was actually sent, so skipped calls don't
                // extend the five-minute window.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("Lowbattime", tsLong);
                editor.commit();
            }
        } catch (ReceiverCallNotAllowedException e) {
            Log.e("Action", "LowBattery", e);
        }
    }

    public void lowBatteryRequest() {
        PrefsHelper.log(context, tag, "LowBatteryRequest", payload);
        // substring(0, length) returns the whole payload unchanged.
        String batLevel = payload.substring(0, payload.length());
        PrefsHelper.log(context, tag, "LowBatteryRequest", batLevel);
        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("Action", "LowBatteryRequest");
        intent.putExtra("BatteryLevel", batLevel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Forwards the media command unchanged to the peer, which applies it in mediaControlRequest.
     */
    public void mediaControl() {
        PrefsHelper.log(context, tag, "MediaControl", payload);
        PrefsHelper.sendMessage(context, "MediaControlRequest" + "/" + payload);
    }

    /**
     * "Up" and "Down" adjust the local music volume and show the volume UI; any other value
     * changes nothing here. The payload is forwarded as a MediaControlRequest in every case.
     */
    public void mediaControlVolume() {
        PrefsHelper.log(context, tag, "MediaControlVolume", payload);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (payload.equals("Up")) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else {
            if (payload.equals("Down")) {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        }
        PrefsHelper.sendMessage(context, "MediaControlRequest" + "/" + payload);
    }


    /**
     * By default the payload is sent as the "command" extra of the music service broadcast. With
     * "remotemediaalternative" set, "togglepause", "next" and "previous" become a press and
     * release of the matching media key instead. Any other payload does nothing in that mode.
     */
    public void mediaControlRequest() {
        PrefsHelper.log(context, tag, "MediaControlRequest", payload);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (!PrefsHelper.getBoolean(context, "remotemediaalternative", false)) {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", payload);
            context.sendBroadcast(i);
        } else {
            // One uptime value serves as both the down time and the event time of every
            // synthesized key event.
            long eventtime = SystemClock.uptimeMillis();
            if (payload.equals("togglepause")) {
//ACTION_DOWN 安下键
                Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                context.sendOrderedBroadcast(downIntent, null);
//ACTION_UP 松开按钮
                Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                context.sendOrderedBroadcast(upIntent, null);
            } else {
                if (payload.equals("next")) {
//ACTION_DOWN 安下键
                    Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                    KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                    downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                    context.sendOrderedBroadcast(downIntent, null);
//ACTION_UP 松开按钮
                    Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                    KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                    upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                    context.sendOrderedBroadcast(upIntent, null);
                } else {
                    if (payload.equals("previous")) {
//ACTION_DOWN 安下键
                        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                        KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                        context.sendOrderedBroadcast(downIntent, null);
//ACTION_UP 松开按钮
                        Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
                        KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                        context.sendOrderedBroadcast(upIntent, null);
                    }
                }
            }
        }
    }

    /**
     * Each MediaControlUpdate… handler stores one field under a "RemotePlaying…" key, then sends a
     * local "MediaControl" broadcast so listeners read the new value.
     */
    public void mediaControlUpdateArtist() {
        PrefsHelper.log(context, tag, "MediaControl", payload);
        PrefsHelper.saveString(context, "RemotePlayingArtist", payload);
        Intent intent = new Intent("MediaControl");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void mediaControlUpdateTrack() {
        PrefsHelper.log(context, tag, "MediaControl", payload);
        PrefsHelper.saveString(context, "RemotePlayingTrack", payload);
        Intent intent = new Intent("MediaControl");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void mediaControlUpdateAlbum() {
        PrefsHelper.log(context, tag, "MediaControl", payload);
        PrefsHelper.saveString(context, "RemotePlayingAlbum", payload);
        Intent intent = new Intent("MediaControl");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void mediaControlUpdateButton() {
        PrefsHelper.log(context, tag, "MediaControlUpdateButton", payload);
        PrefsHelper.saveString(context, "RemotePlayingPlayPause", payload);
        Intent intent = new Intent("MediaControl");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the peer four messages carrying the local track, album, artist and play state. The
     * peer stores each one in the matching MediaControlUpdate… handler.
     */
    public void mediaControlUpdate() {
        PrefsHelper.log(context, tag, "MediaControl", "MediaControl");
        PrefsHelper.sendMessage(context, "MediaControlUpdateTrack" + "/" + PrefsHelper.getString(context, "PlayingTrack", ""));
        PrefsHelper.sendMessage(context, "MediaControlUpdateAlbum" + "/" + PrefsHelper.getString(context, "PlayingAlbum", ""));
        PrefsHelper.sendMessage(context, "MediaControlUpdateArtist" + "/" + PrefsHelper.getString(context, "PlayingArtist", ""));
        PrefsHelper.sendMessage(context, "MediaControlUpdateButton" + "/" + PrefsHelper.getString(context, "PlayingPlayPause", ""));

    }

    /**
     * Only forwards the request; the answering happens on the peer in takeCallRequest.
     */
    private void takeCall() {
        PrefsHelper.sendMessage(context, "TakeCallRequest");
    }

    /**
     * Answers by sending a headset-hook press and release as two ordered broadcasts. Only
     * receivers holding the CALL_PRIVILEGED permission get them.
     */
    private void takeCallRequest() {
        PrefsHelper.log(context, tag, "TakeCallRequest", "TakeCallRequest");
        Intent intent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent1.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(intent1, "android.permission.CALL_PRIVILEGED");
        Intent intent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent2.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(intent2, "android.permission.CALL_PRIVILEGED");
    }

    private void takeCallLoud() {
        PrefsHelper.sendMessage(context, "TakeCallLoudRequest");
    }

    /**
     * Same hook press and release as takeCallRequest, followed by in-call audio mode with the
     * speakerphone on.
     */
    private void takeCallLoudRequest() {
        PrefsHelper.log(context, tag, "TakeCallLoudRequest", "TakeCallLoudRequest");
        Intent intent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent1.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(intent1, "android.permission.CALL_PRIVILEGED");
        Intent intent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent2.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(intent2, "android.permission.CALL_PRIVILEGED");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
    }

    private void setLoudOff() {
        PrefsHelper.sendMessage(context, "SetLoudOffRequest");
    }

    /**
     * Each of the speaker and microphone handlers below first sets in-call audio mode and then
     * changes just one setting: speaker or microphone mute.
     */
    private void setLoudOffRequest() {
        PrefsHelper.log(context, tag, "SetLoudOffRequest", "SetLoudOffRequest");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(false);
    }

    private void setLoud() {
        PrefsHelper.sendMessage(context, "SetLoudRequest");
    }

    private void setLoudRequest() {
        PrefsHelper.log(context, tag, "SetLoudRequest", "SetLoudRequest");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
    }

    private void setMicOff() {
        PrefsHelper.sendMessage(context, "SetMicOffRequest");
    }

    private void setMicOffRequest() {
        PrefsHelper.log(context, tag, "SetMicOffRequest", "SetMicOffRequest");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setMicrophoneMute(true);
    }

    private void setMicOn() {
        PrefsHelper.sendMessage(context, "SetMicOnRequest");
    }

    private void setMicOnRequest() {
        PrefsHelper.log(context, tag, "SetMicOnRequest", "SetMicOnRequest");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setMicrophoneMute(false);
    }

    private void rejectCall() {
        PrefsHelper.log(context, tag, "Action", "RejectCall");
        PrefsHelper.sendMessage(context, "RejectCallRequest");
    }

    /**
     * Any failure, such as a missing permission, is printed and swallowed, so the rest of the
     * message handling still runs.
     */
    private void rejectCallRequest() {
        PrefsHelper.log(context, tag, "RejectCallRequest", "RejectCallRequest");
        try {
            // TelecomManager ends the ringing or ongoing call
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        } catch (Exception ex) {
            System.out.println("error on end call : " +
                    ex.getMessage());
            ex.printStackTrace();
        }
    }

    public void findMyPhone() {

        PrefsHelper.ringPhone(context);
    }

    /**
     * The flag is saved before SplashScreen starts, so it is already stored when the activity
     * reads preferences.
     */
    public void findMyPhoneReply() {
        PrefsHelper.saveBoolean(context,"donotshowclockatstartup",true);
        PrefsHelper.log(context, tag, "FindMyPhoneReply", "FindMyPhoneReply");
        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("Action", "FindMyPhoneReply");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Marks that a confirmation is wanted, then asks the peer for its level; the answer arrives as
     * "BatteryLevelReceived".
     */
    public void batteryLevel() {
        PrefsHelper.saveBoolean(context, "sendconfirmation", true);
        PrefsHelper.sendMessage(context, "BatteryLevelRequest");
    }

    /**
     * Replies with the level from the sticky battery intent, or -1 when the extra is missing. A
     * RuntimeException, such as a null sticky intent, is logged and no reply is sent.
     */
    public void batteryLevelRequest() {
        try {
            PrefsHelper.log(context, tag, "BatteryLevelRequest", "BatteryLevelRequest");
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            int level = context.registerReceiver(null, ifilter).getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            PrefsHelper.log(context, tag, "settings", String.valueOf(level));
            PrefsHelper.sendMessage(context, "BatteryLevelReceived" + "/" + String.valueOf(level));
        } catch (RuntimeException e) {
            Log.e("BatteryLevelRequest", "error info", e);
        }
    }

    /**
     * Shows the peer's battery level by starting SplashScreen with the level as an extra;
     * substring(0, length) keeps the payload whole.
     */
    public void batteryLevelReceived() {
        PrefsHelper.log(context, tag, "BatteryLevelReceived", payload);
        String batLevel = payload.substring(0, payload.length());
        PrefsHelper.log(context, tag, "BatteryLevelReceived", batLevel);
        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("Action", "BatteryLevel");
        intent.putExtra("BatteryLevel", batLevel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
