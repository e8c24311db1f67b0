package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.wearable.internal.WearLink;
import com.ralnerel.swapps.link.item.FilterItem;
import com.ralnerel.swapps.link.item.FilterSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J21 filter sets: the phone's filter screens send "UpdateCustomFilterListadd|remove/<set>", the watch keeps the sets. */
@RunWith(RobolectricTestRunner.class)
public class ChooseNotificationFiltersTest {
    private static final String WORK = "::name::Work::name::::filters::"
            + "::type::app::type::::key::com.example.mail::key::::label::Mail::label::::filter::"
            + "::type::contact::type::::key::Ann Lee::key::::label::::label::::filters::";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WearLink.SENT.clear();
        Robolectric.buildService(DataLayerListenerService.class).create();
    }

    private static void settle() throws InterruptedException {
        // until nothing more is sent for 8 rounds (the sends run on AsyncTask threads)
        int still = 0;
        int size = -1;
        for (int i = 0; i < 200 && still < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            still = WearLink.SENT.size() == size ? still + 1 : 0;
            size = WearLink.SENT.size();
        }
    }

    private static List<String> sent(String command) {
        List<String> found = new ArrayList<>();
        synchronized (WearLink.SENT) {
            for (WearLink.Sent s : WearLink.SENT) {
                if (s.path.startsWith(command + "/")) found.add(s.path.substring(command.length() + 1, s.path.lastIndexOf('$')));
            }
        }
        return found;
    }

    @Test
    public void editedAndDeletedFilterSetsReachTheWatch() throws Exception {
        PrefsHelper.putString(app, "devicetype", "0");
        PrefsHelper.updateCustomFilter(app, new FilterSet(WORK), true);
        SelectCustomFilterActivity sets = Robolectric.buildActivity(SelectCustomFilterActivity.class).setup().get();
        assertEquals(1, sets.getListView().getCount());

        // edit → the set's filters; delete the app filter → the smaller set goes to the watch
        sets.getListAdapter().getView(0, null, sets.getListView()).findViewById(R.id.edit).performClick();
        settle();
        Intent edit = shadowOf(app).getNextStartedActivity();
        SelectNotifFilteredActivity filters = Robolectric.buildActivity(SelectNotifFilteredActivity.class, edit).setup().get();
        assertEquals(2, filters.getListView().getCount());
        filters.getListAdapter().getView(0, null, filters.getListView()).findViewById(R.id.delete).performClick();
        settle();
        FilterSet update = new FilterSet(sent("UpdateCustomFilterListadd").get(0));
        assertEquals("Work", update.getName());
        assertEquals(1, update.getFilters().size());
        assertEquals("Ann Lee", ((FilterItem) update.getFilters().get(0)).getLabel());

        // delete the set
        sets.getListAdapter().getView(0, null, sets.getListView()).findViewById(R.id.delete).performClick();
        settle();
        assertEquals("Work", new FilterSet(sent("UpdateCustomFilterListremove").get(0)).getName());
        assertTrue(PrefsHelper.loadCustomFilters(app).isEmpty());
    }

    @Test
    public void watchReplacesSetsByNameAndRemovesThem() throws Exception {
        PrefsHelper.putString(app, "devicetype", "2");
        String home = "::name::Home::name::::filters::::type::app::type::::key::com.example.chat::key::::label::::label::::filters::";
        WearLink.deliver(app, "phone", "UpdateCustomFilterListadd/" + WORK + "$0", null);
        WearLink.deliver(app, "phone", "UpdateCustomFilterListadd/" + home + "$1", null);
        WearLink.deliver(app, "phone", "UpdateCustomFilterListadd/" + home.replace("com.example.chat", "com.example.sms") + "$2", null);
        settle();
        List<FilterSet> stored = PrefsHelper.loadCustomFilters(app);
        assertEquals(2, stored.size());
        assertEquals("com.example.sms", ((FilterItem) stored.get(1).getFilters().get(0)).getLabel());

        WearLink.deliver(app, "phone", "UpdateCustomFilterListremove/" + WORK + "$3", null);
        settle();
        stored = PrefsHelper.loadCustomFilters(app);
        assertEquals(1, stored.size());
        assertEquals("Home", stored.get(0).getName());
    }
}
