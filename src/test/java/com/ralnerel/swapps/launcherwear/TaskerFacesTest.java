/*
 * Drives the phone editor and the watch launcher in one Robolectric process to check task tiles
 * and watch-face shortcuts from end to end. Each test picks a device role through PairSteps ("0"
 * plays the phone, "2" the watch) and calls capture(), which records every message the app hands
 * its sender services as a path string. The test then switches role with playAs and feeds chosen
 * messages back with PairSteps.receive, so the two sides talk through the captured list. last()
 * picks the newest message with a given prefix. The view helpers find tiles, dialog buttons and
 * text by walking view trees. State shared between steps lives in the static TASKS list and in
 * files under external storage.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.find;
import static com.ralnerel.swapps.launcherwear.PairSteps.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnerel.swapps.link.Overlay.SlideViewService2;
import com.ralnerel.swapps.link.item.ItemPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J32 Tasker tiles and J9 watch-face makers, from the phone's editor to the watch and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "watch")
public class TaskerFacesTest {

    /** Tasker's task list, as its content provider serves it: project_name and name of each task. */
    public static class TaskerTasks extends ContentProvider {
        /**
         * The rows query() serves, in the order task() added them. Each Object[] must hold exactly
         * two entries, project name then task name, or MatrixCursor.addRow throws.
         */
        static final List<Object[]> TASKS = new ArrayList<>();

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection, selection and order. Every query gets all rows of
            // TASKS, in insertion order, under these two fixed columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"project_name", "name"});
            for (Object[] task : TASKS) {
                cursor.addRow(task);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        /**
         * Writes are no-ops: the tests here only read the task list, so insert, delete and update
         * change nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aTaskPickedForASlotOnThePhoneRunsWhenItsTileIsTappedOnTheWatch() {
        // The provider is registered before any task is added and before the picker opens, so the
        // picker's query finds all three rows.
        Robolectric.setupContentProvider(TaskerTasks.class, "net.dinglisch.android.tasker");
        task("Home", "Lights");
        task("Base", "Mute");
        // This third task switches faces, and the picker must leave it out. That is why the list
        // below shows two of the three rows.
        task("Faces", "setRoundwatchmakerface");
        PairSteps.start("0");
        List<String> sent = capture();

        // Ref "1;0;3" is the same slot that tile(1, 3) later reads on the watch: the first page,
        // third slot.
        Activity editor = Robolectric.buildActivity(EditIconActivity.class, new Intent().putExtra("iconref", "1;0;3")).setup().get();
        click((AdapterView<?>) editor.findViewById(R.id.mGridView), 5); // Tasker
        // The editor's click only records a start intent. Building the picker from that intent
        // gives it the same extras the editor set.
        SelectTaskerActivity picker = Robolectric.buildActivity(SelectTaskerActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        ListView tasks = picker.getListView();
        assertEquals(2, tasks.getCount()); // the face-switching task is hidden
        // Row 0 is Home/Lights. Picking it must finish the picker and send the slot, which the
        // watch receives below as "NewIconData/".
        click(tasks, 0);
        assertTrue(picker.isFinishing());

        // Switches to the watch role and replays the last slot message the phone sent, as if it
        // had arrived from the other device.
        PairSteps.playAs("2");
        PairSteps.receive(last(sent, "NewIconData/"));
        Host watch = new Host(new Intent(app(), WearActivity2.class));
        watch.step();
        // The tile's image view must hold a real bitmap, so the task tile got an icon from the
        // received data.
        assertNotNull(((BitmapDrawable) ((ImageView) tile(1, 3).findViewById(R.id.p)).getDrawable()).getBitmap());
        tile(1, 3).performClick();
        // The tap on the watch is expected to send a "tasker/" message. Played back in the phone
        // role, that message should broadcast the run intent.
        watch.step();
        PairSteps.playAs("0");
        PairSteps.receive(last(sent, "tasker/"));

        // Keeps the last broadcast with the task action. If none was sent, run stays null and the
        // check below fails with a NullPointerException.
        Intent run = null;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (TaskerIntent.ACTION_TASK.equals(intent.getAction())) {
                run = intent;
            }
        }
        assertEquals("Lights", run.getStringExtra("task_name"));
    }

    @Test
    public void aFacePreviewBehindThePanelsAndAFaceShortcutWhoseIconReachesTheWatch() throws Exception {
        // Two preview images on external storage. The face grid's position 1 is expected to be
        // Round.jpg, as the check after the click shows.
        jpg("BeautifulWatches/preview/Round.jpg");
        jpg("BeautifulWatches/preview/Classic.jpg");
        PairSteps.start("0");
        List<String> sent = capture();
        PrefsHelper.putBoolean(app(), "wizardasbeendone", true);
        PrefsHelper.putBoolean(app(), "firstlaunchdone", true);
        PrefsHelper.putBoolean(app(), "updateRemoteAllAppDataDone", true);
        Host phone = new Host(new Intent(app(), PhoneActivity.class));
        // Twenty host steps let the phone activity finish its startup work before the editor
        // fragment is read.
        steps(phone, 20);
        // Assumes the editor is the first fragment in the support fragment manager. Any other
        // fragment there fails with a ClassCastException.
        PanelSetEditFragment editor = (PanelSetEditFragment) ((PhoneActivity) phone.top()).getSupportFragmentManager().getFragments().get(0);

        // the face behind the panels
        phone.top().findViewById(R.id.clockface).performClick();
        dialogButton(0).performClick(); // the one-time WatchMaker note
        steps(phone, 5);
        click((AdapterView<?>) phone.top().findViewById(R.id.gridView), 1);
        steps(phone, 5);
        // The chosen file is stored per page set, under "facefilename" plus the set's ref. It must
        // also appear in the set's serialized form.
        assertEquals("Round.jpg", PrefsHelper.getString(app(), "facefilename" + editor.pageSet.getRef(), ""));
        assertTrue(editor.pageSet.serialize(app()).contains("Round.jpg"));

        // a face shortcut in slot 4
        ViewGroup icons = (ViewGroup) editor.savedItems.get(0).getView().findViewById(R.id.icones);
        // Slot 4 of the first saved panel's icon row, where the face shortcut goes.
        find(icons, 4).performClick();
        steps(phone, 5);
        click((AdapterView<?>) phone.top().findViewById(R.id.mGridView), 8); // Face
        steps(phone, 5);
        click((AdapterView<?>) phone.top().findViewById(R.id.gridView), 1);
        // Choosing a face opens a dialog that names the task file the shortcut needs. text() joins
        // every TextView under the dialog's decor view, so the name is found wherever it sits in
        // the layout.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("setRoundwatchmakerface.tsk"));
        dialogButton(0).performClick();
        // The slot message carries a task item. Its task name contains the chosen face's name,
        // "Round".
        String slot = last(sent, "NewIconData/");
        assertTrue(slot.contains("::task::setRoundwatchmakerface::task::"));

        // the watch has no icon for the face yet: it asks the phone, which sends it
        File icon = new File(Environment.getExternalStorageDirectory(), app().getString(R.string.watchmakericonspath) + "Round.jpg");
        // The icon is deleted first so the watch lacks it. Receiving the slot must then make the
        // watch send "RequestFaceIcon/".
        icon.delete();
        PairSteps.playAs("2");
        PairSteps.receive(slot);
        Host watch = new Host(new Intent(app(), WearActivity2.class));
        watch.step();
        PairSteps.playAs("0");
        // Three hand-offs in a row: the phone answers the watch's request, and the watch stores
        // the reply as a file under the icon path.
        PairSteps.receive(last(sent, "RequestFaceIcon/"));
        PairSteps.playAs("2");
        PairSteps.receive(last(sent, "NewFaceIcon/"));
        assertTrue(icon.isFile());
    }

    @Test
    public void aFaceIconNamedWithAPathIsNotWritten() {
        // In the watch role, a face icon message names its file before the colon and carries the
        // encoded image after it.
        PairSteps.start("2");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // "../Evil.jpg" would resolve to the parent of the icon folder. The check below makes sure
        // no Evil.jpg appears there.
        PairSteps.receive("NewFaceIcon/../Evil.jpg:" + PrefsHelper.encodeBitmap(bitmap, 70));
        File icons = new File(Environment.getExternalStorageDirectory(), app().getString(R.string.watchmakericonspath));
        assertFalse(new File(icons.getParentFile(), "Evil.jpg").exists());
        // A plain file name in the same format must still be written. This shows the refusal above
        // depends on the path, not on the message.
        PairSteps.receive("NewFaceIcon/Good.jpg:" + PrefsHelper.encodeBitmap(bitmap, 70));
        assertTrue(new File(icons, "Good.jpg").isFile());
    }

    private static void task(String project, String name) {
        TaskerTasks.TASKS.add(new Object[]{project, name});
    }

    /** What the app hands its sender services for the other device. */
    private static List<String> capture() {
        // One receiver listens on both local actions and stores each intent's "Data" extra, null
        // when the extra is absent. The list fills while the app runs, so callers read it after
        // acting.
        final List<String> sent = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("Data"));
            }
        };
        LocalBroadcastManager.getInstance(app()).registerReceiver(receiver, new IntentFilter("SendMessageService"));
        LocalBroadcastManager.getInstance(app()).registerReceiver(receiver, new IntentFilter("DataLayerListenerService"));
        return sent;
    }

    /**
     * Scans the whole list and keeps the last match, so a message sent twice yields its newest
     * copy. Null entries are skipped. If nothing matches, the test fails and the message shows the
     * full list, for example calling last(sent, "tasker/") before the tile is tapped.
     */
    private static String last(List<String> sent, String prefix) {
        String found = null;
        for (String path : sent) {
            if (path != null && path.startsWith(prefix)) {
                found = path;
            }
        }
        assertNotNull(prefix + " in " + sent, found);
        return found;
    }

    private static void click(AdapterView<?> list, int position) {
        // Builds a fresh row view for the position and passes position as both the position and
        // the id, so the adapter's own ids are not used. PairSteps.idle then lets work posted by
        // the click run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        PairSteps.idle();
    }

    private static void steps(Host host, int n) {
        for (int i = 0; i < n; i++) {
            host.step();
        }
    }

    /**
     * page is one-based. tile(1, 3) reaches through reflection into pageItems index 0 of the
     * overlay service's slide view, then finds slot 3 in that panel's view.
     */
    private static View tile(int page, int slot) {
        ItemPanel panel = (ItemPanel) ReflectionHelpers.<List<?>>getField(
                ReflectionHelpers.getField(SlideViewService2.instance, "slideView"), "pageItems").get(page - 1);
        return find((ViewGroup) panel.getView(), slot);
    }

    private static Button dialogButton(int index) {
        // Uses the most recent dialog. buttons() collects buttons in depth-first view order, so
        // index 0 is the first button met in that walk.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return buttons(dialog.getWindow().getDecorView()).get(index);
    }

    private static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<>();
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Joins the text of every TextView depth-first, with no separators. Buttons and EditTexts are
     * TextViews too, so their text is included.
     */
    private static String text(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView) {
            b.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Creates any missing parent folders, then writes a 40x40 single-colour JPEG at quality 90,
     * overwriting any file already there.
     */
    private static void jpg(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
