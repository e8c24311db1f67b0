/*
 * Loads the stored custom filter sets on every resume and shows them through CustomFiltersAdapter.
 * Row buttons reach this screen as local broadcasts on the "SelectCustomFilterActivity" action.
 * The receiver lives from onCreate to onDestroy, so it also acts while the screen is paused. A
 * delete updates storage, the watch and the in-memory list, in that order. An edit relies on
 * onResume to reload the changed sets.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnerel.swapps.link.Adapters.CustomFiltersAdapter;
import com.ralnerel.swapps.link.item.FilterSet;

import java.util.List;

/**
 * Lists the custom notification filter sets. A row's delete button (local "delete" + "position")
 * drops the set here and on the watch ("UpdateCustomFilterListremove/"); its edit button ("edit")
 * opens the set's filters in SelectNotifFilteredActivity.
 */
public class SelectCustomFilterActivity extends ListActivity {

    static Context appContext;
    String logTag = "SelectCustomFilterActivity";
    List sets;
    CustomFiltersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.listview);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(logTag));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the sets may have changed in SelectNotifFilteredActivity
        sets = PrefsHelper.loadCustomFilters(appContext);
        // A new adapter is built rather than notified, because sets now points at a freshly loaded
        // list.
        adapter = new CustomFiltersAdapter(this, R.layout.row_list_filters, sets);
        setListAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("Message");
            // The position is a string index into sets, the same list the adapter shows. A missing
            // or non-numeric value makes parseInt throw.
            FilterSet set = (FilterSet) sets.get(Integer.parseInt(intent.getStringExtra("position")));
            if ("delete".equals(message)) {
                PrefsHelper.updateCustomFilter(appContext, set, false);
                // The serialized set follows the command prefix, so the watch receives the whole
                // set being removed.
                PrefsHelper.sendMessage(appContext, "UpdateCustomFilterListremove/" + set.serialize());
                // Removed by object after the lookup. notifyDataSetChanged then redraws from the
                // list the adapter holds.
                sets.remove(set);
                adapter.notifyDataSetChanged();
            } else if ("edit".equals(message)) {
                // Only the name is passed; SelectNotifFilteredActivity finds the set again by
                // matching names among the stored filters.
                PrefsHelper.launchActivityWithExtra(appContext, SelectNotifFilteredActivity.class, "filterset", set.getName());
            }
        }
    };
}
