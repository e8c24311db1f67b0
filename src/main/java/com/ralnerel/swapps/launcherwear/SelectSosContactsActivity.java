/*
 * Edits the stored SOS settings: the contact list, the SOS message, the extra info message, the
 * update delay and the update switch. onCreate reads the "action" extra and one SosItem through
 * PrefsHelper. It then wires every control in setupViews and starts the chain of feature tips.
 * Every handler changes the shared sosSettings field and saves the whole item at once, so the last
 * save wins. Contacts are not added here: a global "SosService" broadcast asks for one, and a
 * local broadcast named after this class triggers the reload.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralnerel.swapps.link.Adapters.ContactsAdapter;
import com.ralnerel.swapps.link.item.ContactItem;
import com.ralnerel.swapps.link.item.LauncherItem;
import com.ralnerel.swapps.link.item.SosItem;
import com.ralnerel.swapps.link.item.ThemeConfig;

import java.util.ArrayList;

public class SelectSosContactsActivity extends ListActivity {
    /**
     * Both are static, so each new instance overwrites them. appContext, the base context, serves
     * preferences, assets and broadcasts. activityContext is the activity itself, which the
     * AlertDialog and MaterialDialog builders receive.
     */
    static Context appContext, activityContext;
    ImageView lineIcon, doneIcon, addIcon;
    EditText  delayEditText;
    /**
     * Holds the "action" extra. Only "new" changes behaviour: it makes onCreate read "iconref" and
     * skip building the initial contact list.
     */
    static String actionType;
    ThemeConfig preferences=null;
    /**
     * The last confirmation or tip dialog built; each confirm or tip method replaces the
     * reference.
     */
    MaterialDialog dialog;
    String confTag="Conf";
    /**
     * Stays null unless the action is "new"; the done icon saves a launcher item only when it is
     * set.
     */
    String iconRef;
    String locationText="", extraText="";
    SosItem sosSettings;
    /**
     * The same list object the adapter shows, so a click position indexes the right contact; it is
     * replaced, not edited, when settings are reloaded.
     */
    ArrayList contacts=new ArrayList();
    private static ContactsAdapter contactsAdapter;
    /**
     * Action of the local broadcast filter registered in onCreate; senders of "Contactadded" must
     * use this exact string.
     */
    String className = "SelectSosContactsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        activityContext=SelectSosContactsActivity.this;
        PrefsHelper.registerActivity(appContext);
        setContentView(R.layout.setsos);

        preferences=PrefsHelper.getThemeConfig(appContext);
        //Retrieve the type of action
        Bundle bundle = getIntent().getExtras();
        // Requires extras holding an "action" string; with no extras, or no "action", the calls on
        // them throw.
        actionType = bundle.getString("action");
        if(actionType.equals("new")){
            iconRef = bundle.getString("iconref");
        }
        // Two stored strings joined by a space; with neither stored, the result is a single space.
        locationText=PrefsHelper.getString(appContext, "locationTextwithAdress", "")+" "+PrefsHelper.getString(appContext, "locationText", "");

        sosSettings=PrefsHelper.getSosSettings(appContext);
        contacts=sosSettings.getContacts();
        boolean isEmpty=(contacts.size()==0);
        boolean isEmptyOrNew;
        // A non-short-circuit OR, so both sides are evaluated. With three saved contacts and
        // action "edit" it is false and the list is built now. With none saved, or action "new",
        // it is true and the list has no adapter until "Contactadded" arrives.
        isEmptyOrNew = isEmpty|(actionType.equals("new"));
        if(!isEmptyOrNew) { setupContactList(); }
        setupViews();
        showFirstInfoDialog();
        // Registered after the views exist and removed in onDestroy.
        LocalBroadcastManager.getInstance(appContext).registerReceiver(updateReceiver, new IntentFilter(className));
    }

    /**
     * Builds a fresh adapter over the current contacts on each call, so it serves both the first
     * fill and every rebuild after a contact is added; the two listeners are set again each time.
     */
    final void setupContactList(){
        contactsAdapter=new ContactsAdapter(SelectSosContactsActivity.this, R.layout.row_list_contacts, contacts);
        setListAdapter(contactsAdapter);
        getListView().setOnItemLongClickListener(
                new ListView.OnItemLongClickListener(){
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        confirmRemoveContact(position);
                        // Returning true consumes the long press, so the item click that offers to
                        // send info does not fire as well.
                        return true;
                    }
                });

        getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the field at click time, so after a reload the position refers to
                        // the new list.
                        ContactItem contact = (ContactItem) contacts.get(position);
                        confirmSendInfo(contact);
                    }

                });
    }

    private void setupViews() {
        lineIcon=(ImageView) findViewById(R.id.lineicon);
        // Each icon's image comes from an asset, by name, through PrefsHelper.getAssetBitmap; the
        // same pattern repeats for every ImageView below.
        lineIcon.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "sosnb"));

        doneIcon=(ImageView) findViewById(R.id.done);
        doneIcon.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "check128"));
        doneIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new SOS slot gets the SOS item once it has contacts, as EditIconActivity saves it.
                SosItem sos = PrefsHelper.getSosSettings(appContext);
                // Reads the saved item rather than sosSettings, because contacts arrive through
                // another component. An edit (iconRef null), or a new slot with zero contacts,
                // saves nothing and just closes.
                if (iconRef != null && sos.getContacts().size() > 0) {
                    PrefsHelper.saveLauncherItem(appContext, new LauncherItem(iconRef, sos));
                }
                SelectSosContactsActivity.this.finish();
            }
        });

        addIcon=(ImageView) findViewById(R.id.add);
        addIcon.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "add2"));
        addIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A global broadcast, not a local one; the reply this screen handles is the local
                // "Contactadded" message in updateReceiver.
                Intent sendIntent = new Intent();
                sendIntent.setAction("SosService");
                sendIntent.putExtra("command", "AddContact");
                sendBroadcast(sendIntent);
            }
        });

        ImageView edit1=(ImageView) findViewById(R.id.edit1);
        edit1.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "edit"));
        edit1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showSosMessageDialog();
            }
        });

        ImageView help1=(ImageView) findViewById(R.id.help1);
        help1.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "help"));
        help1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PrefsHelper.showToast(appContext, R.string.setmessagesos2);
            }
        });

        ImageView show1=(ImageView) findViewById(R.id.show1);
        show1.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "showmess"));
        show1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The local dialog shadows the field, so the field keeps its last confirmation or
                // tip. The text is read from sosSettings at click time, so it reflects the last
                // edit.
                final MaterialDialog dialog = new MaterialDialog(SelectSosContactsActivity.this)
                        .setContentView(R.layout.locationtext)
                        .setTitle(R.string.setmessagesos)
                        .setMessage(sosSettings.getMessage());
                dialog.show();
            }
        });

        delayEditText=(EditText) findViewById(R.id.updatedelai);
        delayEditText.onWindowFocusChanged(false);
        // The text is filled in before the watcher is attached, so this initial value is not saved
        // back.
        delayEditText.setText(sosSettings.getUpdateDelay());
        delayEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field becomes "0". The setText call re-enters this watcher, which
                // saves "0", and the outer call then saves "0" again. Example: deleting the only
                // digit of "5" gives two saves of "0".
                if(delayEditText.getText().length()==0){
                    delayEditText.setText("0");
                }
                // Stores the text as a string, with no parsing or range check.
                sosSettings.setUpdateDelay(delayEditText.getText().toString());
                PrefsHelper.saveSosSettings(appContext, sosSettings);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        SwitchButton sw=(SwitchButton) findViewById(R.id.updateenabled);
        sw.setChecked(sosSettings.isUpdateEnabled()); //enabled
        // A click listener, not a change listener, so only user clicks save; the setChecked call
        // above causes no save.
        sw.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Takes the switch's checked state at the moment of the click and saves
                        // the whole item.
                        sosSettings.setUpdateEnabled(((SwitchButton) v).isChecked());
                        PrefsHelper.saveSosSettings(appContext, sosSettings);
                    }
                }
        );

        ImageView edit2=(ImageView) findViewById(R.id.edit2);
        edit2.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "edit"));
        edit2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showInfoMessageDialog();
            }
        });

        ImageView help2=(ImageView) findViewById(R.id.help2);
        help2.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "help"));
        help2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PrefsHelper.showToast(appContext, R.string.setmessageinfo2);
            }
        });

        ImageView show2=(ImageView) findViewById(R.id.show2);
        show2.setImageBitmap(PrefsHelper.getAssetBitmap(appContext, "showmess"));
        show2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final MaterialDialog dialog = new MaterialDialog(SelectSosContactsActivity.this)
                        .setContentView(R.layout.locationtext)
                        .setTitle(R.string.setmessageinfo)
                        .setMessage(sosSettings.getMessagePos()); //extrainfo
                dialog.show();
            }
        });
    }

    /**
     * Edits the SOS text in an input prefilled with the current value. OK stores whatever was
     * typed, an empty string included, and saves the whole item; Cancel only closes the dialog.
     */
    final void showSosMessageDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(activityContext);
        alert.setTitle(R.string.setmessagesos);
        alert.setMessage(R.string.setmessagesos1);
        // Set an EditText view to get user input
        final EditText input = new EditText(activityContext);
        input.setText(sosSettings.getMessage()); //sos
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                sosSettings.setMessage(value);
                PrefsHelper.saveSosSettings(appContext, sosSettings);
            }
        });
        alert.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Same flow as showSosMessageDialog, applied to the extra info text kept by getMessagePos and
     * setMessagePos.
     */
    final void showInfoMessageDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(activityContext);
        alert.setTitle(R.string.setmessageinfo);
        alert.setMessage(R.string.setmessageinfo1);
        // Set an EditText view to get user input
        final EditText input = new EditText(activityContext);
        input.setText(sosSettings.getMessagePos()); //extrainfo
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                sosSettings.setMessagePos(value);
                PrefsHelper.saveSosSettings(appContext, sosSettings);
            }
        });
        alert.setNegativeButton("Cancel",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * The name comes from the contact at pos. That pos is handed to RemoveContactConfirmListener
     * when the dialog is built, so it refers to the list as it was when the dialog opened.
     */
    private void confirmRemoveContact(int pos){
        ContactItem contact=(ContactItem)contacts.get(pos);
        String message=getString(R.string.removecontact1)+" "+contact.getName()+" "+getString(R.string.removecontact2);
        dialog=new MaterialDialog(activityContext)
                .setTitle(R.string.removecontact)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new RemoveContactConfirmListener(this, pos))
                .setNegativeButton(R.string.no, new RemoveContactCancelListener(this));
        dialog.show();
    }


    /**
     * The contact object, not its position, goes to SendInfoConfirmListener, so a later list
     * rebuild does not change which contact is meant.
     */
    private void confirmSendInfo(final ContactItem contact){
        String message=getString(R.string.sendinfotoyourcontact);
        dialog=new MaterialDialog(activityContext)
                .setTitle(R.string.informyourcontact)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new SendInfoConfirmListener(this, contact))
                .setNegativeButton(R.string.no, new SendInfoCancelListener(this));
        dialog.show();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with registerActivity in onCreate.
        PrefsHelper.unregisterActivity(appContext);
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(updateReceiver);
    }

    /**
     * Only "Contactadded" is handled. It reloads the saved settings (the contact was added by the
     * contact list) and rebuilds the list.
     */
    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String command=intent.getStringExtra("command");
            // Any other command, or no command at all, is ignored.
            if("Contactadded".equals(command)){
                // Reloads from preferences, replacing sosSettings and contacts, so later edits on
                // this screen work on the reloaded item and keep the new contact.
                sosSettings=PrefsHelper.getSosSettings(appContext);
                contacts=sosSettings.getContacts();
                setupContactList();
            }
        }
    };

    // The three SOS feature tips are shown one after another until each has been acknowledged
    private void showFirstInfoDialog(){
        // The flag defaults to false, so on a first run the first tip shows and this method stops
        // there; going on to the second tip is left to FirstSosTipListener. When the flag is
        // already set, control falls through to the next tip at once.
        if(!PrefsHelper.getBoolean(appContext, "firstinfomessageSOS", Boolean.valueOf(false))){
            dialog=new MaterialDialog(activityContext)
                    .setTitle(R.string.newsosfeature)
                    .setMessage(R.string.newsosfeaturetip)
                    .setPositiveButton(R.string.ok, new FirstSosTipListener(this));
            dialog.show();
        } else {
            showSecondInfoDialog();
        }
    }

    final void showSecondInfoDialog(){
        // Same rule with the "firstinfomessageSOS1" flag and SecondSosTipListener.
        if(!PrefsHelper.getBoolean(appContext, "firstinfomessageSOS1", Boolean.valueOf(false))){
            dialog=new MaterialDialog(activityContext)
                    .setTitle(R.string.newsosfeature)
                    .setMessage(R.string.newsosfeaturetip1)
                    .setPositiveButton(R.string.ok, new SecondSosTipListener(this));
            dialog.show();
        } else {
            showThirdInfoDialog();
        }
    }

    final void showThirdInfoDialog(){
        // Last step of the chain: when "firstinfomessageSOS2" is set, nothing is shown.
        if(!PrefsHelper.getBoolean(appContext, "firstinfomessageSOS2", Boolean.valueOf(false))){
            dialog=new MaterialDialog(activityContext)
                    .setTitle(R.string.newsosfeature)
                    .setMessage(R.string.newsosfeaturetip2)
                    .setPositiveButton(R.string.ok, new ThirdSosTipListener(this));
            dialog.show();
        }
    }

}
