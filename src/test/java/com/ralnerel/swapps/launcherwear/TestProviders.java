/*
 * Backs the call log and the contacts' phone numbers with in-memory SQLite tables, so tests can
 * fill them through the normal content resolver. Table holds the shared logic: it creates a single
 * table "t" from columns() and answers queries only for its uri(). Calls and Phones supply those
 * columns and URIs. call() and contact() register the matching provider the first time their
 * authority has none, then insert one row each.
 */
package com.ralnerel.swapps.launcherwear;

import static com.ralnerel.swapps.launcherwear.PairSteps.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's content providers a test fills: each one SQLite table. */
final class TestProviders {
    private TestProviders() {}

    public abstract static class Table extends ContentProvider {
        SQLiteDatabase db;

        abstract String columns();

        /** The URIs the table answers; the provider's other tables are empty. */
        abstract Uri uri();

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so rows last only as long as this provider
            // instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE t (" + columns() + ")");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Matches the URI string by prefix, so CONTENT_URI and any path under it reach the
            // table. Any other URI of the same authority gets an empty cursor with the requested
            // columns, or with no columns when projection is null.
            if (!uri.toString().startsWith(uri().toString())) return new MatrixCursor(projection == null ? new String[0] : projection);
            return db.query("t", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts into "t" whatever URI was given, and returns that URI rather than a row URI.
            // The row id from insert is not used.
            db.insert("t", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The call log. */
    public static class Calls extends Table {
        @Override
        String columns() {
            // The column names match the CallLog.Calls constants that call() uses as keys ("date",
            // "number", "name", "numbertype", "type", "new"), so the ContentValues fit the table.
            return "date INTEGER, number TEXT, name TEXT, numbertype INTEGER, type INTEGER, new INTEGER";
        }

        @Override
        Uri uri() {
            return CallLog.Calls.CONTENT_URI;
        }
    }

    /** The contacts' phone numbers. */
    public static class Phones extends Table {
        @Override
        String columns() {
            // DISPLAY_NAME is "display_name" and NUMBER is "data1", the keys contact() puts.
            return "display_name TEXT, data1 TEXT";
        }

        @Override
        Uri uri() {
            return ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        }
    }

    /** A new call in the call log, from a mobile number. */
    static void call(long date, String number, String name, int type) {
        // The provider is set up only once per authority. Later calls reuse it, so rows pile up
        // across calls within a test.
        if (app().getContentResolver().acquireContentProviderClient(CallLog.AUTHORITY) == null) {
            Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
        }
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.CACHED_NAME, name);
        // Every call is stored as a mobile number and marked new (NEW = 1).
        v.put(CallLog.Calls.CACHED_NUMBER_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.NEW, 1);
        app().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** A contact with a phone number. */
    static void contact(String name, String number) {
        if (app().getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY) == null) {
            Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        }
        ContentValues v = new ContentValues();
        v.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        app().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }
}
