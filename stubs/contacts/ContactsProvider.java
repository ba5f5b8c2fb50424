/*
 * Stand-in for the phone's address book (authority com.android.contacts), which Robolectric lacks.
 * A small SQLite-backed ContentProvider that answers the app's queries with their real columns:
 * Contacts.CONTENT_URI (_id, display_name, has_phone_number), Phone.CONTENT_URI (contact_id, data1
 * = NUMBER, data2 = TYPE, display_name) and one phone row, data/ID. The start and the tests seed it
 * with add().
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public class ContactsProvider extends ContentProvider {

	private static final int CONTACTS = 1, PHONES = 2, PHONE = 3;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", PHONE);
	}

	private SQLiteDatabase db;

	/** Registers a fresh, empty address book for the running app. */
	public static ContactsProvider install() {
		return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact with its numbers, given as number, type pairs; returns the phone rows' URIs. */
	public Uri[] add(String name, Object... numbersAndTypes) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		long id = db.insert("contacts", null, contact);
		Uri[] phones = new Uri[numbersAndTypes.length / 2];
		for (int i = 0; i < phones.length; i++) {
			ContentValues phone = new ContentValues();
			phone.put("contact_id", id);
			phone.put("data1", (String) numbersAndTypes[2 * i]);
			phone.put("data2", (Integer) numbersAndTypes[2 * i + 1]);
			phones[i] = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(db.insert("data", null, phone)));
		}
		return phones;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER)");
		db.execSQL("CREATE VIEW contacts_view AS SELECT _id, display_name,"
				+ " EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id) AS has_phone_number FROM contacts");
		db.execSQL("CREATE VIEW phones AS SELECT data._id AS _id, contact_id, data1, data2, display_name"
				+ " FROM data JOIN contacts ON contacts._id = contact_id");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
			case CONTACTS:
				return db.query("contacts_view", projection, selection, selectionArgs, null, null, sortOrder);
			case PHONES:
				return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
			case PHONE:
				return db.query("phones", projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, sortOrder);
			default:
				return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
