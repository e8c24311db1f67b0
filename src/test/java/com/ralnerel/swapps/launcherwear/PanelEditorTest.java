/*
 * Drives the phone's panel editor end to end and checks both what it saves and what it sends to
 * the watch. setUp gives PairSteps.setUpPhone a list that collects every outgoing message, then
 * seeds one remote app and one contact. The first test taps slots and walks the picker screens
 * each tap starts. The helpers share the `current` field: open() builds the next started activity
 * and keeps it, so pick(current, …) can act on the same screen again before the next open(). The
 * second test runs the background colour picker by itself and checks the stored bitmap.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralnerel.swapps.link.item.ActionItem;
import com.ralnerel.swapps.link.item.AppItem;
import com.ralnerel.swapps.link.item.ItemPageSet;
import com.ralnerel.swapps.link.item.LauncherItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J5-J8: the phone's panel editor fills, edits and empties slots and sets the background; each change goes to the watch. */
@RunWith(RobolectricTestRunner.class)
public class PanelEditorTest {
    private Application app;
    private PanelSetEditFragment editor;
    /**
     * Receives every message the phone sends, in order; the assertions read it with get(n) and
     * last().
     */
    private final List<String> sent = new ArrayList<>();

    @Before
    public void setUp() {
        // The sent list is handed over here, so PairSteps captures outgoing messages into it for
        // the whole test.
        app = PairSteps.setUpPhone(sent);
        // the watch's apps, as its "remoteallApp/" left them
        PrefsHelper.putString(app, "remoteAllApp", new AppItem("Agenda", "watch", "com.agenda", "com.agenda.Main").serialize());
        // The Contact picker's only row, at position 0, is this contact.
        TestProviders.contact("Ann Lee", "+332222");
    }

    @Test
    public void newUserFillsEditsAndEmptiesSlotsAndTheWatchGetsEachChange() {
        // setup() takes the activity to resumed, and idle() then runs whatever it posted, so the
        // editor fragment exists at the next line.
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        idle();
        // The editor is assumed to be the first fragment attached to the activity.
        editor = (PanelSetEditFragment) phone.getSupportFragmentManager().getFragments().get(0);
        // Each getNextStartedActivity call removes one pending intent. The empty loop therefore
        // drains everything the start launched, and later open() calls see only activities started
        // by taps.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Cleared so that sent.get(0) is the message for the first slot filled below.
        sent.clear();

        tapSlot(1);
        // the type grid: each type's name under its image
        View cell = ((AdapterView<?>) open().findViewById(R.id.mGridView)).getAdapter().getView(0, null, null);
        assertEquals(app.getString(R.string.actions), ((TextView) cell.findViewById(R.id.appname)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.icone)).getDrawable()).getBitmap());
        // Uses the grid already opened at the line above rather than calling open() again.
        pick(current, 0); // Action
        pick(current, 0); // on the watch: its own actions only
        // open() builds the action list that the previous pick started and stores it in current,
        // so the next line checks the same list.
        assertTrue(actions(open()).contains("gohome"));
        assertFalse(actions(current).contains("phonescreenon"));
        pick(current, 0); // first watch action
        tapSlot(2);
        pick(open(), 3); // App
        pick(current, 0);
        pick(open(), 0); // Agenda
        tapSlot(3);
        pick(open(), 1); // Information
        pick(open(), 0);
        tapSlot(4);
        pick(open(), 0);
        pick(current, 1); // on the phone: its own actions only
        assertTrue(actions(open()).contains("phonescreenon"));
        assertFalse(actions(current).contains("gohome"));
        pick(current, 0);
        tapSlot(5);
        pick(open(), 4); // Contact
        pick(open(), 0); // Ann, who has no photo
        // Slot 5 gets a bitmap even though the contact has no photo.
        assertNotNull(((BitmapDrawable) ((ImageView) PairSteps.find(editor.savedItems.get(0).getView(), 5).findViewById(R.id.p)).getDrawable()).getBitmap());
        assertTrue(slot(1).isAction());
        assertTrue(slot(2).isApp());
        assertEquals("Agenda", slot(2).getLabel(app));
        assertTrue(slot(3).isAction());
        // The first two messages follow tap order, slot 1 then slot 2. The ref's last field is the
        // slot number, as slot(i) reads page key "1;0" at index i - 1.
        assertTrue(sent.get(0), sent.get(0).startsWith("NewIconData/::ref::1;0;1::ref::"));
        assertTrue(sent.get(1).startsWith("NewIconData/::ref::1;0;2::ref::"));

        // relabel the app and show its label
        tapSlot(2);
        // Tapping a filled slot shows the settings panel instead of starting the type picker.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.iconesettings).getVisibility());
        long t = SystemClock.uptimeMillis();
        // The label view is driven by a raw ACTION_DOWN at (1, 1), not by performClick.
        phone.findViewById(R.id.label).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // findEdit returns the first EditText in the rename dialog's view tree.
        findEdit(dialog.getWindow().getDecorView()).setText("Diary");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The switch is checked through slot(2).isShowText() below.
        phone.findViewById(R.id.switchlabel).performClick();
        idle();
        assertEquals("Diary", slot(2).getLabel(app));
        assertTrue(slot(2).isShowText());

        // recolour the information tile's icon and label
        tapSlot(3);
        // The icon-colour button starts a colour list, and the next line picks its third entry.
        phone.findViewById(R.id.iconcolor).performClick();
        pick(open(), 2);
        phone.findViewById(R.id.lcolor).performClick();
        pick(open(), 3);
        // 0xfff44336 is the opaque ARGB form of the "#f44336" that appears in the message below.
        assertEquals(0xfff44336, slot(3).getIconColorInt());
        assertEquals("#e91e63", slot(3).getLabelColor());
        // last() takes the newest NewIconData, so earlier messages for the same slot don't affect
        // this check.
        assertTrue(last("NewIconData/").contains("::coloricon::#f44336::coloricon::::colorlabel::#e91e63::colorlabel::"));

        // delete the action
        tapSlot(1);
        phone.findViewById(R.id.delete).performClick();
        idle();
        assertFalse(slot(1).isValid());
        // Emptying a slot sends ResetOneIcon with that slot's ref, not a NewIconData.
        assertTrue(last("ResetOneIcon/").startsWith("ResetOneIcon/::ref::1;0;1::ref::"));

        // a background image, saved in the page set, shown and pushed
        phone.findViewById(R.id.swapppng).performClick();
        idle();
        pick(open(), 1);
        // The picked background is stored as a string under the set's key. Empty would mean
        // nothing was saved.
        String background = PrefsHelper.getString(app, "panelbackground1", "");
        assertFalse(background.equals(""));
        assertTrue(PrefsHelper.getString(app, "ItemPageSet1", "").contains("::background::" + background + "::background::"));
        // The same background string is pushed to the watch inside the page set it was saved in.
        assertTrue(last("updateItemPageSet/1:").contains("::background::" + background + "::background::"));
        assertNotNull(((BitmapDrawable) ((ImageView) phone.findViewById(R.id.backgroundimage)).getDrawable()).getBitmap());

        // the background's alpha bar touched on its thumb (100, the right end) and let go: the alpha stays
        View bar = phone.findViewById(R.id.alphavalue);
        // DOWN then UP at x = width - 1 lands on the thumb at the right end (100), so the stored
        // alpha stays 100.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.getWidth() - 1, 1, 0));
        }
        assertTrue(PrefsHelper.getString(app, "ItemPageSet1", "").contains("::alphabackground::100::"));
    }

    @Test
    public void backgroundColourBecomesTheSetsBackground() {
        // The ref extra "1" is what links this picker to the keys "panelbackground1" and
        // ItemPageSet ref 1 read below.
        Activity picker = Robolectric.buildActivity(SelectSwappBackgroundColorActivity.class,
                new Intent(app, SelectSwappBackgroundColorActivity.class).putExtra("ref", "1")).setup().get();
        current = picker;
        // Position 4 matches PrefsHelper.getBackgroundColors()[4], which is used as the expected
        // colour at the next lines.
        pick(picker, 4);
        Bitmap background = PrefsHelper.decodeBitmap(PrefsHelper.getString(app, "panelbackground1", ""));
        // Samples the centre pixel of the decoded background.
        int pixel = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // JPEG: near the picked colour
        int expected = android.graphics.Color.parseColor(PrefsHelper.getBackgroundColors()[4]);
        // Only the red and blue channels are compared, each within 8.
        assertTrue(Math.abs(android.graphics.Color.red(pixel) - android.graphics.Color.red(expected)) < 8);
        assertTrue(Math.abs(android.graphics.Color.blue(pixel) - android.graphics.Color.blue(expected)) < 8);
        assertTrue(picker.isFinishing());
        // An ItemPageSet built from its ref alone loads the same stored background, checked here
        // by width.
        assertEquals(background.getWidth(), new ItemPageSet("::ref::1::ref::").getBackgroundBitmap(app).getWidth());
    }

    /**
     * The screen last built by open() or set directly, so that consecutive picks can target it.
     */
    private Activity current;

    /** The saved item of slot i of the first page. */
    private LauncherItem slot(int i) {
        // Loads the 8 stored items of page "1;0". Slots are 1-based, hence i - 1.
        return (LauncherItem) PrefsHelper.loadIcons(app, "1;0", 8).get(i - 1);
    }

    private void tapSlot(int i) {
        // Each child of R.id.icones carries its slot number as an Integer tag, and the click goes
        // to that child's r2 view. If no tag matches, nothing is clicked.
        ViewGroup icons = (ViewGroup) editor.savedItems.get(0).getView().findViewById(R.id.icones);
        for (int k = 0; k < icons.getChildCount(); k++) {
            // Integer.equals returns false for a null tag or a non-Integer tag, so such children
            // are skipped without a cast error.
            if (Integer.valueOf(i).equals(icons.getChildAt(k).getTag())) {
                icons.getChildAt(k).findViewById(R.id.r2).performClick();
            }
        }
        idle();
    }

    /** The screen the app started last, as the system would show it. */
    private Activity open() {
        // Takes the oldest pending started intent. If none is pending, intent is null and
        // getComponent throws a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The activity class is resolved from the intent's component name and run through
            // setup() with that intent, so its extras reach the screen.
            current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return current;
    }

    private void pick(Activity screen, int position) {
        // ListActivity screens use their list view. Other screens use mGridView when present,
        // otherwise gridView.
        AdapterView<?> list = screen instanceof ListActivity ? ((ListActivity) screen).getListView()
                : (AdapterView<?>) screen.findViewById(screen.findViewById(R.id.mGridView) != null ? R.id.mGridView : R.id.gridView);
        // A row view is inflated to pass as the clicked view, and the position also serves as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The keys of the actions a list screen offers. */
    private static List<String> actions(Activity screen) {
        // Assumes a ListActivity whose adapter items are ActionItems; any other screen fails with
        // a ClassCastException.
        ListAdapter rows = ((ListActivity) screen).getListAdapter();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) keys.add(((ActionItem) rows.getItem(i)).getActionKey());
        return keys;
    }

    private String last(String prefix) {
        // Scans from the end, so the newest message with the prefix wins. If none matches, the
        // error lists every sent message.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).startsWith(prefix)) return sent.get(i);
        }
        throw new AssertionError("not sent: " + prefix + " in " + sent);
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if there is
     * none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
