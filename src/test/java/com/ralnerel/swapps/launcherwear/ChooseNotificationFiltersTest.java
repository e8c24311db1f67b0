/*
 * Checks filter sets in both roles. On the phone, deleting a filter from a set or deleting a whole
 * set through the list screens sends the set to the watch as an add or remove message. On the
 * watch, those messages replace stored sets by name or remove them. settle() runs the queued work
 * after each click so the sent messages and prefs can be read.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.receive;
import static com.ralnerel.swapps.launcherwear.PairSteps.sent;
import static com.ralnerel.swapps.launcherwear.PairSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralnerel.swapps.link.item.FilterItem;
import com.ralnerel.swapps.link.item.FilterSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J21 filter sets: the phone's filter screens send "UpdateCustomFilterListadd|remove/<set>", the watch keeps the sets. */
@RunWith(RobolectricTestRunner.class)
public class ChooseNotificationFiltersTest {
    /**
     * A serialized FilterSet named Work with two filters: an app filter labelled Mail first, then
     * a contact filter with an empty label.
     */
    private static final String WORK = "::name::Work::name::::filters::"
            + "::type::app::type::::key::com.example.mail::key::::label::Mail::label::::filter::"
            + "::type::contact::type::::key::Ann Lee::key::::label::::label::::filters::";
    @Test
    public void editedAndDeletedFilterSetsReachTheWatch() throws Exception {
        Application app = PairSteps.start("0");
        // Stored straight into prefs so the set list screen opens on exactly this one set.
        PrefsHelper.updateCustomFilter(app, new FilterSet(WORK), true);
        SelectCustomFilterActivity sets = Robolectric.buildActivity(SelectCustomFilterActivity.class).setup().get();
        assertEquals(1, sets.getListView().getCount());

        // edit → the set's filters; delete the app filter → the smaller set goes to the watch
        sets.getListAdapter().getView(0, null, sets.getListView()).findViewById(R.id.edit).performClick();
        settle();
        // The edit click only starts the filter screen; its intent is built here into the activity
        // so it opens on the Work set.
        Intent edit = shadowOf(app).getNextStartedActivity();
        SelectNotifFilteredActivity filters = Robolectric.buildActivity(SelectNotifFilteredActivity.class, edit).setup().get();
        assertEquals(2, filters.getListView().getCount());
        filters.getListAdapter().getView(0, null, filters.getListView()).findViewById(R.id.delete).performClick();
        settle();
        // After the delete, the whole remaining set is sent with the add path rather than as a
        // per-filter removal.
        FilterSet update = new FilterSet(sent("UpdateCustomFilterListadd").get(0));
        assertEquals("Work", update.getName());
        assertEquals(1, update.getFilters().size());
        // The contact filter's label was empty, yet reads back as "Ann Lee", its key.
        assertEquals("Ann Lee", ((FilterItem) update.getFilters().get(0)).getLabel());

        // delete the set
        sets.getListAdapter().getView(0, null, sets.getListView()).findViewById(R.id.delete).performClick();
        settle();
        assertEquals("Work", new FilterSet(sent("UpdateCustomFilterListremove").get(0)).getName());
        // Removing the set also empties the phone's own stored list.
        assertTrue(PrefsHelper.loadCustomFilters(app).isEmpty());
    }

    @Test
    public void watchReplacesSetsByNameAndRemovesThem() throws Exception {
        Application app = PairSteps.start("2");
        String home = "::name::Home::name::::filters::::type::app::type::::key::com.example.chat::key::::label::::label::::filters::";
        receive("UpdateCustomFilterListadd/" + WORK);
        receive("UpdateCustomFilterListadd/" + home);
        // Same name as the second Home: it replaces that set instead of adding a third, keeping
        // its place after Work.
        receive("UpdateCustomFilterListadd/" + home.replace("com.example.chat", "com.example.sms"));
        settle();
        List<FilterSet> stored = PrefsHelper.loadCustomFilters(app);
        assertEquals(2, stored.size());
        // Index 1 is Home in its original position; its only filter's empty label reads as the new
        // key.
        assertEquals("com.example.sms", ((FilterItem) stored.get(1).getFilters().get(0)).getLabel());

        // Removal matches the stored set by name.
        receive("UpdateCustomFilterListremove/" + WORK);
        settle();
        stored = PrefsHelper.loadCustomFilters(app);
        assertEquals(1, stored.size());
        assertEquals("Home", stored.get(0).getName());
    }
}
