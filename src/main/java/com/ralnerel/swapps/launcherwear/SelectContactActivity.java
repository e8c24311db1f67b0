/*
 * Queries the phone-number rows of the contacts provider, keeps one entry per display name and
 * shows them through ContactsAdapter. The click handler reads the "action" extra at click time.
 * For "sos" it adds the contact to the SOS settings and posts "Contactadded"; otherwise it saves a
 * launcher tile for iconRef. Either way the screen closes after one pick.
 */
package com.ralnerel.swapps.launcherwear;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.ralnerel.swapps.link.Adapters.ContactsAdapter;
import com.ralnerel.swapps.link.item.ContactItem;
import com.ralnerel.swapps.link.item.LauncherItem;

import java.util.ArrayList;

/**
 * Lists the phone's contacts that have a number. A pick saves a contact tile in the slot "iconref", or with
 * "action" "sos" adds an SOS contact.
 */
public class SelectContactActivity extends ListActivity {

    static Context appContext;
    String iconRef;
    ArrayList contacts = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseContext();
        setContentView(R.layout.listview);

        iconRef = getIntent().getStringExtra("iconref");

        contacts = listContacts();
        setListAdapter(new ContactsAdapter(this, R.layout.row_list_contacts, contacts));
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if ("sos".equals(getIntent().getStringExtra("action"))) {
                    // a new SOS contact, for the SOS setup screen
                    PrefsHelper.getSosSettings(appContext).addContact(appContext, (ContactItem) contacts.get(position));
                    // Sent only after addContact has run, so whoever handles "Contactadded" finds
                    // the new contact already in the settings.
                    PrefsHelper.sendLocalMessage(appContext, "SelectSosContactsActivity", "command", "Contactadded");
                } else {
                    PrefsHelper.saveLauncherItem(appContext, new LauncherItem(iconRef, (ContactItem) contacts.get(position)));
                }
                finish();
            }
        });
    }

    /**
     * One entry per contact name, with its first number, sorted by name.
     */
    private ArrayList listContacts() {
        ArrayList result = new ArrayList();
        ArrayList names = new ArrayList();
        // The provider returns one row per phone number, ordered by display name, so a contact
        // with two numbers gives two rows. Columns 0 and 1 are the name and the number, in the
        // order of the projection.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Only the first row of each name is kept and nameless rows are dropped. Rows
                // Ann/111, Ann/222 and Bob/333 yield Ann with 111 and Bob with 333.
                if (name != null && !names.contains(name)) {
                    names.add(name);
                    // The contact is parsed from a tagged string with an empty avatar field; a
                    // null number is concatenated as the text "null".
                    result.add(new ContactItem("::name::" + name + "::name::::number::" + cursor.getString(1) + "::number::::avatar::::avatar::"));
                }
            }
            // A null cursor skips the loop, so the list comes back empty.
            cursor.close();
        }
        return result;
    }
}
