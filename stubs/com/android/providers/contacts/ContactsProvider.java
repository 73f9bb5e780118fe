// Stand-in for Android's contacts provider, which the Robolectric host does not have. It answers
// only the phone lookup that TTS_call makes; register it under the authority com.android.contacts.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/** Holds the contacts given to addContact and looks them up by phone number. */
public class ContactsProvider extends ContentProvider {
	private final List<String[]> contacts = new ArrayList<String[]>();

	public void addContact(String name, String number) {
		contacts.add(new String[] { name, number });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** content://com.android.contacts/phone_lookup/NUMBER: each matching contact's display_name. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { PhoneLookup.DISPLAY_NAME });
		for (String[] contact : contacts) {
			if (PhoneNumberUtils.compare(contact[1], uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { contact[0] });
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only stand-in");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only stand-in");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only stand-in");
	}
}
