/*
 * Two-step picker for what the launcher icon named by the "iconref" extra should do. Step one
 * lists action types. Picking a type either launches that type's activity and finishes, or, for
 * Action and App, refills the grid with the watch and phone targets and waits for a second pick.
 * selectedType holds the state shared by buildItems, updateTitle and onItemSelected: an empty
 * string means step one. A local "EditIconActivity" receiver is active from onCreate until
 * onDestroy.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnerel.swapps.link.Adapters.IconAdapter;
import com.ralnerel.swapps.link.item.KeyLabel;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.SosItem;

import java.util.ArrayList;
import java.util.List;

public class EditIconActivity extends Activity {

    /**
     * Holds KeyLabel entries; grid click positions index into this list, so it must be the list
     * the current adapter shows.
     */
    ArrayList items = new ArrayList();
    List pendingItems = new ArrayList();
    String selectedTarget = "";
    /**
     * Empty until the first pick; its value then decides both the grid contents and the title.
     */
    String selectedType = "";
    String iconRef;
    String lastType;
    String className = "EditIconActivity";
    private String logTag = className;
    String lastSelected = "";

    Context activity;
    public Context baseContext;
    private TextView titleView;
    private GridView gridView;
    private IconAdapter iconAdapter;

    /**
     * Initializes the user interface and registers broadcast receivers.
     *
     * @param savedInstanceState saved state of the activity, can be null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        baseContext = getBaseContext();
        activity = this;

        // Loading base design from Xml resources.
        setContentView(R.layout.editicon);

        // The launching intent must carry extras. The "iconref" string names the icon being edited
        // and is passed on to every follow-up activity.
        Bundle bl = getIntent().getExtras();

        iconRef = bl.getString("iconref");
        PrefsHelper.log(baseContext, logTag, "iconref", iconRef);


        gridView = (GridView) findViewById(R.id.mGridView);
        // selectedType is still empty here, so the first grid shows the type list.
        items = buildItems();

        titleView = (TextView) findViewById(R.id.titre);

        updateTitle();
        iconAdapter = new IconAdapter(EditIconActivity.this, R.layout.row_editicon, items);

        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(new IconItemClickListener(EditIconActivity.this));




        LocalBroadcastManager.getInstance(baseContext).registerReceiver(receiver, new IntentFilter("EditIconActivity"));
    }


    /**
     * Builds the type list while no type is chosen; SubPanel is offered only when
     * isSubPanelAllowed(iconRef) returns true. Once a type is chosen, it builds the two targets
     * with keys "watch" and "phone". Each KeyLabel gets a key, a label string and a third name.
     */
    private ArrayList buildItems(){

        ArrayList nitems = new ArrayList();

        if(selectedType.equals("")){

            PrefsHelper.isSubPanelAllowed(iconRef);
            nitems.add(new KeyLabel("Action", getString(R.string.actions), "action"));
            nitems.add(new KeyLabel("Information", getString(R.string.information), "information"));
            nitems.add(new KeyLabel("notifications", getString(R.string.notifs), "notifications"));
            nitems.add(new KeyLabel("App", getString(R.string.apps), "apps"));
            nitems.add(new KeyLabel("Contact", getString(R.string.contacts), "avatar"));
            nitems.add(new KeyLabel("Tasker", getString(R.string.tasks), "tasker"));
            nitems.add(new KeyLabel("Sos", getString(R.string.sendsos), "sosnb"));
            if(PrefsHelper.isSubPanelAllowed(iconRef)){
                nitems.add(new KeyLabel("SubPanel", getString(R.string.subpanel), "folder"));
            }
            nitems.add(new KeyLabel("Face", getString(R.string.setface), "clockface"));
        }
        else{

            nitems.add(new KeyLabel("watch", this.getString(R.string.watch), "watch"));
            nitems.add(new KeyLabel("phone", this.getString(R.string.phone), "phone"));
        }


        return nitems;
    }

    /**
     * Runs the first pick while selectedType is empty and the second pick afterwards; position
     * must be a valid index into items.
     */
    final void onItemSelected(int position) {

        if(selectedType.equals("")){
            selectedType = ((KeyLabel) items.get(position)).getKey();

            if (selectedType.equals("Sos")) {
                    // With no saved SOS contacts, contact selection opens with action "new";
                    // otherwise a LauncherItem built from the SOS settings is saved at once. The
                    // activity finishes in both cases.
                    SosItem result = PrefsHelper.getSosSettings(baseContext);

                    if(result.getContacts().size() == 0){
                        PrefsHelper.launchActivity(baseContext, SelectSosContactsActivity.class, "iconref", iconRef, "action", "new");

                    }
                    else{
                        LauncherItem item = new LauncherItem(iconRef, result);
                        PrefsHelper.saveLauncherItem(baseContext, item);
                    }

                    finish();
            }
            else if (selectedType.equals("Tasker")) {

                PrefsHelper.launchActivity(baseContext, SelectTaskerActivity.class, "iconref", iconRef);
                finish();
            }
            else if (selectedType.equals("Face")) {

                PrefsHelper.launchActivity(baseContext, MakeWatchMakerTaskActivity.class, "iconref", iconRef);
                finish();
            }
            else if (selectedType.equals("Contact")) {

                PrefsHelper.launchActivity(baseContext, SelectContactActivity.class, "iconref", iconRef);
                finish();
            }
            else if (selectedType.equals("Information")) {

                // Information and notifications open SelectActionActivity with a type but no
                // target.
                PrefsHelper.launchActivity(baseContext, SelectActionActivity.class, "iconref", iconRef, "type", selectedType);
                finish();

            }
            else if (selectedType.equals("notifications")) {

                PrefsHelper.launchActivity(baseContext, SelectActionActivity.class, "iconref", iconRef, "type", selectedType);
                finish();

            }
            else if (selectedType.equals("Action") | selectedType.equals("App")) {

                // items now refers to a new list, so a new IconAdapter over that list replaces the
                // old one, which still holds the type list.
                items = buildItems();
                iconAdapter.notifyDataSetChanged();
                updateTitle();

                iconAdapter = new IconAdapter(activity, R.layout.row_editicon, items);
                gridView.setAdapter(iconAdapter);


            }
            else if (selectedType.equals("SubPanel")) {

                PrefsHelper.launchActivity(baseContext, SelectSubPanelIconActivity.class, "iconref", iconRef);
                finish();

            }



        }
        else{
            // The second pick yields the key "watch" or "phone", which is passed on as "target"
            // together with the chosen type.
            selectedTarget = ((KeyLabel) items.get(position)).getKey();
            if (selectedType.equals("Action")) {

                PrefsHelper.launchActivity(baseContext, SelectActionActivity.class, "iconref", iconRef, "type", selectedType, "target", selectedTarget);

                finish();
            }
            else if (selectedType.equals("App")) {
                PrefsHelper.launchActivity(baseContext, SelectShorCutActivity.class, "iconref", iconRef, "target", selectedTarget);

                finish();
            }

        }

    }

    /**
     * The title follows the same empty-selectedType test as buildItems, so it must be called after
     * selectedType changes.
     */
    private void updateTitle(){
        if(selectedType.equals("")){
            titleView.setText(R.string.selecttype);
        }
        else{
            titleView.setText(R.string.selecttarget);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PrefsHelper.log(baseContext, logTag, "EditIconActivity", "onResume");

    }

    /**
     * Unregisters the broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        PrefsHelper.log(baseContext, logTag, "EditIconActivity", "onDestroy");

        // We are going to unregister the receivers
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(receiver);


    }


    private BroadcastReceiver receiver = new IconTypeReceiver(this);
}
