package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnerel.swapps.link.Adapters.AppsListAdapter;
import com.ralnerel.swapps.link.item.FilterSet;

/**
 * The filters (apps, contacts) of one custom filter set, extra "filterset" = its name. A row's
 * delete button (local "delete" + "position") takes the filter out of the set, stores the set and
 * sends it to the watch ("UpdateCustomFilterListadd/", which replaces the set of that name).
 */
public class SelectNotifFilteredActivity extends ListActivity {

    static Context appContext;
    String logTag = "SelectNotifFilteredActivity";
    FilterSet set;
    AppsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.listview);

        String name = getIntent().getStringExtra("filterset");
        for (Object one : PrefsHelper.loadCustomFilters(appContext)) {
            if (((FilterSet) one).getName().equals(name)) set = (FilterSet) one;
        }
        adapter = new AppsListAdapter(this, R.layout.row_list_apps_delete, set.getFilters());
        setListAdapter(adapter);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, new IntentFilter(logTag));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("delete".equals(intent.getStringExtra("Message"))) {
                set.getFilters().remove(Integer.parseInt(intent.getStringExtra("position")));
                PrefsHelper.updateCustomFilter(appContext, set, true);
                PrefsHelper.sendMessage(appContext, "UpdateCustomFilterListadd/" + set.serialize());
                adapter.notifyDataSetChanged();
            }
        }
    };
}
