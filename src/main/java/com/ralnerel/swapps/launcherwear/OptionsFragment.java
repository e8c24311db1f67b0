/*
 * Builds the option rows of one settings page and shows them in a ListView through
 * OptionsListAdapter. The page number travels in the fragment arguments, is read in onCreateView,
 * and decides which OptionCategory rows buildCategories creates. While the view exists, a local
 * receiver listens on the action held in logTag and answers "help" messages with an alert dialog.
 * Registration happens in onCreateView and removal in onDestroyView, so each view lifetime holds
 * one registration.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * One options page of the phone: 1 swipe and hot zone, 2 notifications, 3 settings. Its rows are
 * OptionCategory items drawn by OptionsListAdapter. A "help" message on the local action
 * "ListFragment" shows the help of a row.
 */
public class OptionsFragment extends Fragment {

    Context context;
    int page;
    /**
     * Also serves as the local broadcast action the help receiver is registered for, so senders of
     * "help" must use this exact text.
     */
    String logTag = "ListFragment";

    public static Fragment newInstance(int page) {
        // The page number is kept in the arguments Bundle rather than a field, so it survives the
        // fragment being re-created by the system.
        OptionsFragment fragment = new OptionsFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.options_fragment, container, false);
        // Captured here and used later by the help receiver and by the unregister call, both of
        // which need this context after the view is built.
        context = getActivity();
        // Pages other than 1, 2 and 3 leave buildCategories with an empty list, giving an empty
        // page.
        page = getArguments().getInt("page");
        ListView list = (ListView) rootView.findViewById(android.R.id.list);
        // Categories are built once per view; the adapter owns the list from here on.
        list.setAdapter(new OptionsListAdapter(context, R.layout.option_layout, buildCategories()));
        // The receiver is local to this process, so only in-app senders using the "ListFragment"
        // action reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(helpReceiver, new IntentFilter(logTag));
        return rootView;
    }

    /**
     * Each category edits prefs named after its prefsRef (prefsRef + "enabled" for its switch) and
     * after the title of each line.
     */
    ArrayList buildCategories() {
        ArrayList categories = new ArrayList();
        if (page == 1) {
            // Argument order is type, icon, prefsRef, title, showInfo, hasSwitch, defaultEnabled,
            // expanded, expandable, prefName, prefTag; here the swipe row has a switch that
            // defaults to on and no help keys.
            categories.add(new OptionCategory("SwipePref", "setswipedist", "swipePref", getString(R.string.swipepref), false, true, true, false, false, null, null));
            // Help rows pass the translated title as prefName and a string resource name as
            // prefTag; these two feed the "prefnom" and "preftag" extras the help receiver reads.
            categories.add(new OptionCategory("Options", "setswipedist", "swipedist", getString(R.string.swipedist), true, false, true, true, false, getString(R.string.swipedist), "swipedisttip")
                    .addLine(new WidgetItem(context, "swipedist_distance", "moinsplus", R.string.swipedist, true, "30", "5")));
            categories.add(new OptionCategory("Options", "setswipedist", "areasize", getString(R.string.areasize), true, false, true, true, false, getString(R.string.areasize), "areasizetip")
                    .addLine(new WidgetItem(context, "areasize_thickness", "moinsplus", R.string.thickness, true, "100", "10"))
                    .addLine(new WidgetItem(context, "areasize_length", "moinsplus", R.string.length, true, "100", "10"))
                    .addLine(new WidgetItem(context, "areasize_show", "switch", R.string.showarea, true, false)));
        } else if (page == 2) {
            // Notification rows start disabled (defaultEnabled false), collapsed and expandable,
            // so their lines stay hidden until opened.
            categories.add(new OptionCategory("Options", "notifications", "fwdnotif", getString(R.string.fwdnotif), true, true, false, false, true, getString(R.string.fwdnotif), "fwdnotiftipok")
                    .addLine(new WidgetItem(context, "fwdnotifselect", "button", R.string.fwdnotifselect, true)));
            categories.add(new OptionCategory("Options", "notifications", "addvibrate", getString(R.string.addvibrate), true, true, false, false, true, getString(R.string.addvibrate), "addvibratetip")
                    .addLine(new WidgetItem(context, "addvibrate_strengh", "moinsplus", R.string.strength, true, "4", "1"))
                    .addLine(new WidgetItem(context, "testvibrate", "button", R.string.testvibrate, true)));
            categories.add(new OptionCategory("Options", "notifications", "showimagepopup", getString(R.string.showimagepopup), false, true, false, false, false, null, null));
        } else if (page == 3) {
            // The only "SetBackground" row; it has no switch and no help, and is expandable.
            categories.add(new OptionCategory("SetBackground", "settings", "background", getString(R.string.background), false, false, true, false, true, null, null));
            categories.add(new OptionCategory("Options", "settings", "taptolaunch", getString(R.string.taptolaunch), true, true, false, false, true, getString(R.string.taptolaunch), "taptolaunchtip")
                    .addLine(new WidgetItem(context, "taptolaunchasleep", "switch", R.string.taptolaunchasleep, true, false))
                    .addLine(new WidgetItem(context, "taptolaunchasensivity", "switch", R.string.taptolaunchasensivity, true, true)));
            categories.add(new OptionCategory("Options", "settings", "showdigitalclock", getString(R.string.showdigitalclock), false, true, true, false, false, null, null));
            // The SOS row takes its icon from "sos" rather than "settings", unlike its neighbours
            // on this page.
            categories.add(new OptionCategory("Options", "sos", "sossettings", getString(R.string.sos), false, false, true, true, false, null, null)
                    .addLine(new WidgetItem(context, "sos", "button", R.string.sendsos, true)));
            categories.add(new OptionCategory("Options", "settings", "about", getString(R.string.about), false, false, true, true, false, null, null)
                    .addLine(new WidgetItem(context, "showwizard", "button", R.string.setupwizard, true))
                    .addLine(new WidgetItem(context, "contactdev", "button", R.string.contactdev, true)));
        }
        return categories;
    }

    /**
     * "help": prefnom is the dialog title, preftag names the string resource of its text.
     */
    private BroadcastReceiver helpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Messages other than "help", or a missing "Message" extra, are ignored.
            if ("help".equals(intent.getStringExtra("Message"))) {
                String tag = intent.getStringExtra("preftag");
                // getIdentifier returns 0 when no string resource has that name; the message then
                // falls back to showing the tag text itself.
                int textId = context.getResources().getIdentifier(tag, "string", context.getPackageName());
                // The receiver context c is not used; the dialog needs the activity context
                // captured in onCreateView.
                new AlertDialog.Builder(context)
                        .setTitle(intent.getStringExtra("prefnom"))
                        .setMessage(textId != 0 ? context.getString(textId) : tag)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same context and receiver object as the registration, so the pairing is exact.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(helpReceiver);
    }
}
