/*
 * Drives the SOS flow with three shadows: one records every multipart text, one is a geocoder that
 * answers from a fixed address list, and one copies map extras the way parceling would. The main
 * test sets contacts, message and delay on the phone, then fires SOS from the watch tile. It then
 * feeds in a location and runs the geocoding service by hand. Finally it checks the texts, the
 * repeat after the delay and the stop. Two shorter tests check the stored SOS settings and the
 * send-failure flag.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.wearable.internal.WearLink;
import com.ralnerel.swapps.link.item.ContactItem;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.SosItem;
import com.ralnerel.swapps.link.Receivers.SMSUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowIntent;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.HashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** J25: SOS from the watch texts the location to the chosen contacts, again after the delay, until stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SosTest.Places.class, SosTest.CopiedExtras.class})
public class SosTest {

    /**
     * Robolectric's SmsManager, keeping every text sent (destination, space, text). The default SmsManager is
     * made once for all tests, so this shadow is put in place on it by the test.
     */
    public static class EverySms extends ShadowSmsManager {
        /**
         * Static, so texts from any send land here; it outlives each test, which is why the test
         * clears it before use.
         */
        static final List<String> TEXTS = new ArrayList<>();

        @Override
        protected void sendMultipartTextMessage(String destination, String center, ArrayList<String> parts,
                                                ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
            super.sendMultipartTextMessage(destination, center, parts, sent, delivered);
            // Parts are joined with no separator, so a split message reads as one string, such as
            // "+332222 Help me\n...".
            TEXTS.add(destination + " " + TextUtils.join("", parts));
        }
    }

    /** The OS's geocoder, knowing one address for every place. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Every lookup answers with this list whatever the coordinates; the SOS test clears it and
         * then fills it.
         */
        static final List<Address> ADDRESSES = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reported present so that the caller goes on to reverse geocoding instead of skipping
            // it.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns a fresh copy on each call, so a caller changing the result leaves ADDRESSES
            // as it is; maxResults is not applied.
            return new ArrayList<>(ADDRESSES);
        }
    }

    /**
     * Intents as the OS passes them on: a map put in as an extra is copied (parceled), so the sender may clear
     * its map after starting a service with it, as SmartLocation's geocoding does.
     */
    @Implements(Intent.class)
    public static class CopiedExtras extends ShadowIntent {
        @RealObject
        Intent real;

        @ForType(Intent.class)
        interface IntentReflector {
            @Direct
            Intent putExtra(String name, Serializable value);
        }

        @Implementation
        protected Intent putExtra(String name, Serializable value) {
            // Only HashMap values, subclasses included, get a shallow copy into a plain HashMap;
            // entries stay shared, and any other Serializable goes in unchanged.
            Serializable copy = value instanceof HashMap ? new HashMap<>((HashMap<?, ?>) value) : value;
            return reflector(IntentReflector.class, real).putExtra(name, copy);
        }
    }

    /** Picks the named contact in the contact list the SOS screen opened. */
    static void pickContact(String name) {
        // Runs pending main-looper work so that the SOS screen's start of the contact picker is
        // recorded before it is read.
        PairSteps.idle();
        // The picker is built from the intent the SOS screen started, so it gets the same extras
        // that the screen passed.
        ListView list = Robolectric.buildActivity(SelectContactActivity.class, shadowOf(app()).getNextStartedActivity())
                .setup().get().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Every row with exactly that name is clicked, not only the first one.
            if (name.equals(((ContactItem) list.getItemAtPosition(i)).getName())) {
                shadowOf(list).performItemClick(i);
            }
        }
        PairSteps.idle();
    }

    // Walks the view tree depth first and clicks every Button whose text matches exactly. It keeps
    // going after a hit and does nothing when no button matches.
    static void clickDialogButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickDialogButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void awaitTexts(int count) throws InterruptedException {
        // Waits up to 200 rounds of 50 ms, about ten seconds, giving background work time. It
        // returns without failing when the count is not reached, leaving that to the caller's
        // assertions.
        for (int i = 0; i < 200 && EverySms.TEXTS.size() < count; i++) {
            PairSteps.idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void sosFromTheWatchTextsTheLocationToBothContactsAgainAfterTheDelayUntilStopped() throws Exception {
        TestProviders.contact("Ann Lee", "+332222");
        TestProviders.contact("Bob Stone", "+331111");
        PairSteps.smsRadio();
        // Replaces the shadow Robolectric keeps in the default SmsManager's __robo_data__ field,
        // so sends from then on go through EverySms.
        ReflectionHelpers.setField(SmsManager.getDefault(), "__robo_data__", new EverySms());
        // Both lists are static and survive across tests, so they are emptied here before use.
        EverySms.TEXTS.clear();
        Places.ADDRESSES.clear();
        PairSteps.start("0");
        // The phone activity is kept for the SOS menu item that stops the alert at the end.
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        // a new user sets two contacts, a message and a one-minute delay
        SelectSosContactsActivity setup = Robolectric.buildActivity(SelectSosContactsActivity.class,
                new Intent().putExtra("action", "edit")).setup().get();
        // Each add opens the contact picker, which pickContact answers; two rounds give the two
        // rows checked below.
        setup.findViewById(R.id.add).performClick();
        pickContact("Ann Lee");
        setup.findViewById(R.id.add).performClick();
        pickContact("Bob Stone");
        assertEquals(2, setup.getListView().getCount());
        // edit1 opens a dialog whose view is an EditText; its positive button takes the typed
        // message.
        setup.findViewById(R.id.edit1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Help me");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) setup.findViewById(R.id.updatedelai)).setText("1");

        // the SOS tile on the watch, sent at once
        PairSteps.playAs("2");
        // Launching this tile with the SOS settings starts StartSosActivity, which is then built
        // from that started intent.
        new LauncherItem("1;0;1", PrefsHelper.getSosSettings(app())).launch(app());
        StartSosActivity sos = Robolectric.buildActivity(StartSosActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        sos.findViewById(R.id.text).performClick();
        // Tapping the screen's text sets SosTriggered, the flag that the stop later clears.
        assertTrue(PrefsHelper.getBoolean(app(), "SosTriggered", false));
        PairSteps.relay("startGPS", "0");
        PairSteps.playAs("2");
        PairSteps.relay("SOS", "0");

        // the phone's location, its address from the geocoding service
        Address address = new Address(Locale.FRANCE);
        // Two address lines; the expected text below shows them joined by ", ".
        address.setAddressLine(0, "1 rue de Rivoli");
        address.setAddressLine(1, "Paris");
        Places.ADDRESSES.add(address);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates come back in the map link as "loc:48.5,2.25".
        here.setLatitude(48.5);
        here.setLongitude(2.25);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Runs the work queued by the simulated fix, so the geocoding service start is on record
        // for the loop below.
        PairSteps.idle();
        // the geocoding service SmartLocation started, run as the OS would
        Intent geocoding;
        // Takes started services in order until one whose class name contains Geocoding, dropping
        // the others; the do-while reads at least one.
        do {
            geocoding = shadowOf(app()).getNextStartedService();
        } while (!geocoding.getComponent().getClassName().contains("Geocoding"));
        // Builds that service class by name with the same intent, creates it and delivers one
        // start command.
        android.app.Service service = Robolectric.buildService(Class.forName(geocoding.getComponent().getClassName())
                .asSubclass(android.app.Service.class), geocoding).create().startCommand(0, 1).get();
        // An IntentService works on its own looper, held in mServiceLooper; idling that looper
        // runs the queued geocoding work.
        shadowOf(ReflectionHelpers.<Looper>getField(service, "mServiceLooper")).idle();
        awaitTexts(2);
        // The expected text is the message, a newline, the address lines joined by ", ", a space,
        // then the map link from latitude and longitude. Contacts receive it in the order they
        // were added.
        String text = "Help me\n1 rue de Rivoli, Paris http://maps.google.com/maps?q=loc:48.5,2.25";
        assertEquals(Arrays.asList("+332222 " + text, "+331111 " + text), EverySms.TEXTS);
        // The phone also reports the send over the link as SOSsentOk.
        PairSteps.awaitSent("SOSsentOk");

        // again after the delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // One minute of main-looper time fires the repeat: each of the two contacts is texted once
        // more, so 2 + 2 = 4.
        assertEquals(4, EverySms.TEXTS.size());

        // stopped from the SOS menu
        WearLink.SENT.clear();
        ((android.support.v7.view.menu.MenuItemImpl) phone.sosMenuItem).invoke();
        // The menu item asks for confirmation; clicking the "yes" button among the latest dialog's
        // views confirms the stop.
        clickDialogButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.yes));
        PairSteps.relay("PhoneStopSOS", "2");
        // The default here is true, so this passes only when the flag was written as false.
        assertFalse(PrefsHelper.getBoolean(app(), "SosTriggered", true));
        // Three more minutes, enough for three more delays, and the count stays at 4: nothing is
        // sent after the stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(4, EverySms.TEXTS.size());
    }

    @Test
    public void theSosSettingsKeepTheirContactsOnceAndTheTextEndsWithTheLocation() {
        SosItem sos = new SosItem(app());
        // The same contact string is added twice: the first add returns true, the second returns
        // false and changes nothing.
        assertTrue(sos.addContact(app(), new ContactItem("::name::Ann Lee::name::::number::+332222::number::::avatar::::avatar::")));
        assertFalse(sos.addContact(app(), new ContactItem("::name::Ann Lee::name::::number::+332222::number::::avatar::::avatar::")));
        sos.setMessage("Help me");
        sos.setUpdateEnabled(false);
        // Read back before saveSosSettings, the stored settings already hold one contact, so
        // addContact stores as it goes.
        SosItem saved = PrefsHelper.getSosSettings(app());
        assertEquals(1, saved.getContacts().size());
        assertEquals("+332222", ((ContactItem) saved.getContacts().get(0)).getNumber());
        // The update flag is checked only after this explicit save.
        PrefsHelper.saveSosSettings(app(), sos);
        saved = PrefsHelper.getSosSettings(app());
        assertFalse(saved.isUpdateEnabled());
        PrefsHelper.putString(app(), "locationText", "http://maps.google.com/maps?q=loc:48.5,2.25");
        // With no address, the text is message, newline, space, link: the first test's shape with
        // the address part empty.
        assertEquals("Help me\n http://maps.google.com/maps?q=loc:48.5,2.25", saved.getMessageWithLocation(app()));
    }

    @Test
    public void aTextTheRadioCouldNotSendIsFlaggedForRetry() {
        // SMSUtils listens for SMS_SENT; the ordered broadcast carries RESULT_ERROR_NO_SERVICE as
        // its result code, which the receiver sees as a failed send.
        app().registerReceiver(new SMSUtils(), new IntentFilter("SMS_SENT"));
        app().sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
        PairSteps.idle();
        // The default here is false, so only a stored true passes.
        assertTrue(PrefsHelper.getBoolean(app(), "soshasbeensenterror", false));
    }
}
