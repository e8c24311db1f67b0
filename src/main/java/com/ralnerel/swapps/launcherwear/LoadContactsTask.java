/*
 * Copies the device's contacts into the app's contact store on a background thread. Each row from
 * PrefsHelper.contactsUri becomes a ContactInfo with id, name, encoded photo and thumbnail,
 * starred flag and lookup key. For a contact with a phone number, a second query collects up to
 * ten valid numbers with their type codes, and the contact is then inserted or updated. A log
 * entry marks the end, and it is written even when the query returned nothing.
 */
package com.ralnerel.swapps.launcherwear;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.ralnerel.swapps.link.notifications.ContactInfo;

import java.io.FileNotFoundException;
import java.io.IOException;

final class LoadContactsTask extends AsyncTask<Void, Integer, Void> {
    final Context context;

    LoadContactsTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Write all found contacts data to the database.
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(PrefsHelper.contactsUri,
                null, null, null, null);

        ContactInfo loc;
        if (cur != null) {
            if (cur.getCount() > 0) {
                // The four ten-slot arrays are allocated once and blanked at the start of every
                // contact, so slots a contact does not fill hold "" rather than the previous row's
                // values.
                String[] phoneNrs = new String[10];
                String[] types = new String[10];
                String[] photoList = new String[10];
                String[] thumbList = new String[10];
                while (cur.moveToNext()) {
                    loc = new ContactInfo();

                    for (int i = 0; i < 10; i++) {
                        phoneNrs[i] = "";
                        types[i] = "";
                        photoList[i] = "";
                        thumbList[i] = "";
                    }

                    String id = cur.getString(
                            cur.getColumnIndex(ContactsContract.Contacts._ID));

                    loc.setId(id);

                    String name = cur.getString(cur.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));
                    loc.setName(name);

                    String photoBase64 = "";
                    String thumbBase64 = "";

                    String photoUri = cur.getString(cur
                            .getColumnIndex("photo_uri"));

                    // photo_uri is null when the contact has no photo; then both photo strings
                    // stay empty.
                    if (photoUri != null) {
                        Bitmap bitmap = null;
                        Uri uri = Uri.parse(photoUri);

                        // Any of the caught load errors is printed and leaves bitmap null, so the
                        // contact is still stored, just without a photo.
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }

                        if (bitmap != null) {
                            // Scaling happens only when both sides exceed 400: a 1000 by 300 photo
                            // is encoded unscaled because its height fails the test.
                            if ((bitmap.getHeight() > 400) & (bitmap.getWidth() > 400)) {
                                bitmap = PrefsHelper.scaleBitmap(bitmap, 400, 400);
                            }

                            photoBase64 = PrefsHelper.encodeBitmap(bitmap, 70);
                            // The thumbnail is made from the photo after any 400 scaling, at 64 by
                            // 64.
                            thumbBase64 = PrefsHelper.encodeBitmap(
                                    PrefsHelper.scaleBitmap(bitmap, 64, 64), 70);
                        }
                    }
                    loc.setPhoto(photoBase64);
                    loc.setThumbnail(thumbBase64);

                    loc.setStarred(cur.getString(cur.getColumnIndex("starred")));

                    loc.setLookupKey(cur.getString(cur.getColumnIndex("lookup")));

                    // Contacts without a phone number are neither inserted nor updated.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {


                        // query phone number table for that contact
                        Cursor pCur = cr.query(
                                PrefsHelper.phonesUri,
                                null,
                                "contact_id = ?",
                                new String[]{id}, null);

                        int i = 0;
                        // i advances for every row, valid or not, so an invalid number leaves its
                        // slot empty and later numbers keep their row position; rows valid,
                        // invalid, valid fill slots 0 and 2. A valid number on row eleven or later
                        // indexes past the array, and the exception is logged and that number
                        // dropped.
                        while (pCur.moveToNext()) {
                            try {
                                String phoneNo = pCur.getString(pCur.getColumnIndex("data1")).trim();
                                // Only add valid numbers!
                                if (PrefsHelper.isValidPhoneNumber(context, phoneNo)) {
                                    phoneNrs[i] = phoneNo;
                                    types[i] = pCur.getString(pCur.getColumnIndex("data2"));
                                }
                                i++;
                            } catch (ArrayIndexOutOfBoundsException ex) {
                                Log.e("getlocalcontact", "error " +
                                        "info", ex);
                            }
                        }

                        loc.setPhoneNumbers(phoneNrs);
                        loc.setPhoneTypes(types);
                        pCur.close();

                        // Only the display name is passed to the lookup; a hit updates the stored
                        // contact and a miss inserts a new one.
                        if (PrefsHelper.findContact(context, name) == null) {
                            PrefsHelper.insertContact(context, loc);
                        }
                        else {
                            PrefsHelper.updateContact(context, loc);
                        }
                    }

                }
            }
        }
        PrefsHelper.writeLog(context, PrefsHelper.logEnabled, "saveContactListtoDB", "finish");

        return null;
    }
}
