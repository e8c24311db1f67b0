/*
 * Loads the widget being edited, gives it a behaviour list first if it has none, and builds one
 * switch row per behaviour option. Each switch click rewrites that behaviour's enabled flag in the
 * serialized list and saves the item as the edited icon at once, so storage is current before Done
 * is pressed. The message receiver and the Done listener are separate classes built with this
 * activity. The receiver is registered from onCreate to onDestroy.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralnerel.swapps.link.item.BehaviorList;
import com.ralnerel.swapps.link.item.LauncherItem;

/**
 * Edits the behaviours (on, off, notifoff, onlynewnotif) of the edited widget, one switch each.
 * Each change is stored on the edited item at once. Done tells SetWidgetsFragment "behaviourset"
 * and closes; the local action "SetWidgetBehaviourActivity" with "exit" closes it too.
 */
public class SetWidgetBehaviourActivity extends Activity {

    static Context appContext;
    String logTag = "SetWidgetBehaviourActivity";
    String lastMessageId = "";
    LauncherItem item;
    private BroadcastReceiver receiver = new BehaviourMessageReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.setwidgetbehaviour);

        // the widget was stashed by the caller before this screen opened
        item = PrefsHelper.loadEditedItem(appContext);
        // setBehaviorEnabled dereferences getBehavior(), so the list must exist before any switch
        // can be clicked.
        if (item.getBehavior() == null) {
            item.initBehavior();
        }

        LinearLayout lines = (LinearLayout) findViewById(R.id.linetargets);
        for (Object option : item.getBehaviorOptions(appContext)) {
            // Final so the click listener can capture it; setBehaviorEnabled later passes it to
            // findBehavior as the key.
            final String name = ((WidgetItem) option).getTitle();
            View row = getLayoutInflater().inflate(R.layout.option_switch, (ViewGroup) null, false);
            // The label is looked up by resource name, so "on" reads the string "behavioron".
            // getIdentifier returns 0 when no such string exists, and the raw name is shown
            // instead.
            int labelId = getResources().getIdentifier("behavior" + name, "string", getPackageName());
            ((TextView) row.findViewById(R.id.title)).setText(labelId != 0 ? getString(labelId) : name);
            SwitchButton enabled = (SwitchButton) row.findViewById(R.id.enabled);
            // Each switch starts from the option's stored state.
            enabled.setChecked(((WidgetItem) option).getEnabled().booleanValue());
            enabled.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stores the switch's state at click time under the captured behaviour name.
                    setBehaviorEnabled(name, ((SwitchButton) v).isChecked());
                }
            });
            lines.addView(row);
        }

        ((ImageView) findViewById(R.id.done)).setOnClickListener(new BehaviourDoneClickListener(this));

        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(logTag));
    }

    /**
     * Rewrites the "enabled" field of one behaviour in the item's serialized list.
     */
    void setBehaviorEnabled(String name, boolean enabled) {
        String oldBehavior = item.getBehavior().findBehavior(name).serialize();
        // A behaviour holding "::enabled::1::enabled::" becomes "::enabled::0::enabled::" when
        // switched off. The optional digit also lets an empty flag "::enabled::::enabled::" match.
        String newBehavior = oldBehavior.replaceFirst("::enabled::[01]?::enabled::", "::enabled::" + (enabled ? "1" : "0") + "::enabled::");
        // The rewritten behaviour text replaces the old one inside the whole serialized list,
        // which is then parsed into a new BehaviorList.
        item.setBehavior(new BehaviorList(item.getBehavior().serialize().replace(oldBehavior, newBehavior)));
        // Saved right away, so leaving without pressing Done still keeps the change.
        PrefsHelper.setEditedIcon(appContext, item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }
}
