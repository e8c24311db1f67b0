/*
 * Saves panel sets to folders on external storage, browses them, loads one back and deletes
 * another. The app is driven through a Host, whose step() advances it and whose top() gives the
 * current activity. The first test seeds slot 1 and adds a folder in slot 5. It saves twice, the
 * second time choosing a new set in the dialog, then checks the folder contents, the browser's
 * order and previews, a load that finishes the browser, rewrites slots and pushes newItemPageSet,
 * and a delete. The second test round-trips serialized set data without UI.
 */
package com.ralnerel.swapps.launcherwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.ItemPanel;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10: panel sets saved with their previews, browsed, loaded into the editor (and the watch) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class PanelSetSavesTest {
    private Application app;
    private PhoneActivity phone;
    /**
     * Created inside the test. frames() and open() step it, so they can only run after the test
     * has assigned it.
     */
    private Host host;
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        app = PairSteps.setUpPhone(sent);
    }

    @Test
    public void savesTwiceBrowsesLoadsOneAndDeletesTheOther() throws Exception {
        // Slot 1 is stored before the activity starts, so the editor shows it and the first save
        // contains it.
        PrefsHelper.saveLauncherItem(app, new LauncherItem("1;0;1", new ActionItem("ic_findmyphone", app)));
        host = new Host(new Intent(app, PhoneActivity.class));
        // One step lets the activity start before top() reads it.
        host.step();
        phone = (PhoneActivity) host.top();
        PanelSetEditFragment editor = (PanelSetEditFragment) phone.getSupportFragmentManager().getFragments().get(0);
        // The save folders live under external storage, in a directory named by a string resource.
        File saves = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.panelsetsavespath));

        // a folder added in slot 5 opens at once
        PairSteps.find(editor.savedItems.get(0).getView(), 5).performClick();
        PairSteps.idle();
        Activity types = open();
        ((AdapterView<?>) types.findViewById(R.id.mGridView)).performItemClick(null, 7, 7); // SubPanel
        ((AdapterView<?>) open().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        PairSteps.idle();
        // Once filled, the folder slot opens the folder in subPanel when tapped, rather than a
        // picker.
        PairSteps.find(editor.savedItems.get(0).getView(), 5).performClick();
        PairSteps.idle();
        assertEquals(View.VISIBLE, editor.subPanel.getVisibility());
        editor.subPanel.findViewById(R.id.p0).performClick();
        PairSteps.idle();

        // first save, from the second page the editor shows: a new folder with the set, the three page previews and the folder's
        assertEquals(1, editor.pager.getCurrentItem());
        phone.findViewById(R.id.savefile).performClick();
        // 5000 ms is 50 host steps. blockLayout being GONE afterwards shows the save has finished.
        frames(5000);
        assertEquals(View.GONE, editor.blockLayout.getVisibility());
        // The only folder so far; its name is kept to find it in the browser and at the final
        // check.
        String first = saves.list()[0];
        // Sorted because File.list gives no guaranteed order.
        assertEquals(Arrays.asList("pagesetdata.txt", "screenshot_0.png", "screenshot_1.png", "screenshot_1;5.png", "screenshot_2.png"), sorted(new File(saves, first).list()));

        // the folder deleted and one more tile, then saved as a new set
        PairSteps.find(editor.savedItems.get(0).getView(), 5).performLongClick();
        PairSteps.idle();
        phone.findViewById(R.id.delete).performClick();
        // Slot 2 is written straight to prefs, so only the second save contains it.
        PrefsHelper.saveLauncherItem(app, new LauncherItem("1;0;2", new ActionItem("batterylevel", app)));
        frames(100);
        phone.findViewById(R.id.savefile).performClick();
        // The second save asks through a dialog. Pressing the button whose text is R.string.newone
        // yields a second folder rather than reusing the first, as the count below shows.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.newone));
        frames(5000);
        assertEquals(2, saves.list().length);

        // the browser lists both, newest first, with their previews
        phone.findViewById(R.id.load).performClick();
        SelectSaveActivity browser = (SelectSaveActivity) open();
        ListView rows = browser.getListView();
        assertEquals(2, rows.getCount());
        // Newest first: the first save sits at position 1.
        assertEquals(first, rows.getItemAtPosition(1));
        View row = rows.getAdapter().getView(1, null, rows);
        for (int photo : new int[] {R.id.photo1, R.id.photo2, R.id.photo3}) {
            // Previews fill in asynchronously. Each round sleeps 20 ms of real time and idles 100
            // ms of looper time, for at most 100 rounds per photo.
            for (int i = 0; i < 100 && ((ImageView) row.findViewById(photo)).getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            assertNotNull(((ImageView) row.findViewById(photo)).getDrawable());
        }

        // the first set opens with its own panels and is loaded
        rows.performItemClick(row, 1, 1);
        ShowSavePanelSet shown = (ShowSavePanelSet) open();
        // Three panels, matching the three page previews of that save.
        assertEquals(3, shown.panels.size());
        assertNotNull(((ItemPanel) shown.panels.get(0)).getView());
        assertFalse(((ItemPanel) shown.panels.get(0)).allIconsEmpty());
        assertNotNull(((ImageView) shown.findViewById(R.id.next)).getDrawable());
        // click() presses the button with the menu text; its dialog then offers load.
        click(shown.getWindow().getDecorView(), app.getString(R.string.menu));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.load));
        shadowOf(Looper.getMainLooper()).idle();
        // Loading finishes the browser as well as the preview screen.
        assertTrue(browser.isFinishing());
        assertTrue(slot(1).isValid());
        // Slot 2 is empty again because the first save was taken before slot 2 was stored.
        assertFalse(slot(2).isValid());
        // The pushed set holds slot 1's ref but not slot 2's, matching the loaded save.
        String pushed = last("newItemPageSet/1:");
        assertTrue(pushed.contains("::ref::1;0;1::ref::"));
        assertFalse(pushed.contains("::ref::1;0;2::ref::"));

        // the other set is deleted from the browser
        phone.findViewById(R.id.load).performClick();
        browser = (SelectSaveActivity) open();
        rows = browser.getListView();
        // Position 0 is the newer, second save.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shown = (ShowSavePanelSet) open();
        click(shown.getWindow().getDecorView(), app.getString(R.string.menu));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(first), Arrays.asList(saves.list()));
        // The browser that is still open drops the deleted row.
        assertEquals(1, browser.getListView().getCount());
    }

    @Test
    public void savedSetDataCarriesThePanelsWithTheirIcons() {
        // One icon on page "1;0" slot 1 and one on page "2;0" slot 3.
        PrefsHelper.saveLauncherItem(app, new LauncherItem("1;0;1", new ActionItem("ic_findmyphone", app)));
        PrefsHelper.saveLauncherItem(app, new LauncherItem("2;0;3", new ActionItem("batterylevel", app)));
        com.ralnerel.swapps.link.item.ItemPageSet set = PrefsHelper.loadItemPageSet(app, "1");
        // Panels and sub panels are attached before serializing, so data carries their icons.
        set.setItemPanels(PrefsHelper.loadPageItems(app, set.getPanelsRefList()));
        set.setSubPanels(PrefsHelper.loadPanelItems(app, set.getPanelsRefList()));
        String data = set.serializeWithPanels(app);
        // Blanks the stored icons of both pages, so the checks below can only pass from what data
        // restores.
        PrefsHelper.putString(app, "IconsData1;0", "");
        PrefsHelper.putString(app, "IconsData2;0", "");

        // browsing: rebuilt in memory, nothing stored
        com.ralnerel.swapps.link.item.ItemPageSet browsed = new com.ralnerel.swapps.link.item.ItemPageSet(app, data);
        assertEquals(3, browsed.getItemPanels().size());
        assertFalse(((ItemPanel) browsed.getItemPanels().get(1)).allIconsEmpty());
        assertEquals("", PrefsHelper.getString(app, "IconsData2;0", ""));

        // loading: stored under the set's ref, each panel's icons in place
        new com.ralnerel.swapps.link.item.ItemPageSet(app, "1", data);
        assertTrue(((LauncherItem) PrefsHelper.loadIcons(app, "1;0", 8).get(0)).isAction());
        // Index 2 is slot 3 of page "2;0", the slot stored at the start of the test.
        assertTrue(((LauncherItem) PrefsHelper.loadIcons(app, "2;0", 8).get(2)).isAction());
        assertFalse(((LauncherItem) PrefsHelper.loadIcons(app, "2;0", 8).get(0)).isValid());
    }

    /** The given time passes in the host, which draws the screen as the display's frames do. */
    private void frames(long ms) {
        // One host step per 100 ms, rounded up: 100 gives 1 step, 5000 gives 50, and 0 gives none.
        for (long t = 0; t < ms; t += 100) {
            host.step();
        }
    }

    private LauncherItem slot(int i) {
        return (LauncherItem) PrefsHelper.loadIcons(app, "1;0", 8).get(i - 1);
    }

    /** The activity the app started, as the host shows it. */
    private Activity open() {
        // One step so that an activity started by the last click is on top.
        host.step();
        return host.top();
    }

    private String last(String prefix) {
        // Newest match first; the test fails if nothing sent has the prefix.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).startsWith(prefix)) return sent.get(i);
        }
        throw new AssertionError("not sent: " + prefix);
    }

    private static List<String> sorted(String[] names) {
        // Copied into an ArrayList and sorted in natural String order.
        List<String> list = new ArrayList<>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    private static void click(View v, String text) {
        // Presses every Button in the tree whose text equals the given text, not just the first.
        // If nothing matches, nothing happens.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), text);
        }
    }
}
