/*
 * Stand-in for the device's media store (the MediaStore provider that Android runs, authority
 * "media"), which the Robolectric host lacks. AppRunner installs it before the app runs. It keeps
 * the image rows inserted into MediaStore.Images.Media.EXTERNAL_CONTENT_URI, as a device's gallery
 * holds them, answers queries for them, adds the file that MediaStore.scanFile names (the host does
 * so for a camera's file:// EXTRA_OUTPUT) and opens a row's file, as a camera writes its photo.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Adds a row for the file in values' DATA; its folder is its bucket, as the device's scanner sets it. */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		File file = new File(row.getAsString(MediaStore.Images.Media.DATA));
		row.put(MediaStore.Images.Media._ID, rows.size() + 1L);
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
		if (!row.containsKey(MediaStore.Images.Media.DATE_ADDED)) {
			row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		}
		rows.add(row);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
	}

	/** MediaStore.scanFile: the file becomes an image row, and its content Uri is handed back. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
		return out;
	}

	/** The rows, or the one row that the Uri's id names, in the order "column [ASC|DESC]". */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// The selection and its args are ignored here, so every row matches; the device's media
		// provider filters rows by them.
		List<ContentValues> found = new ArrayList<ContentValues>();
		for (ContentValues row : rows) {
			if (!isItem(uri) || row.getAsLong(MediaStore.Images.Media._ID) == ContentUris.parseId(uri)) {
				found.add(row);
			}
		}
		if (sortOrder != null) {
			final String[] order = sortOrder.trim().split("\\s+");
			Comparator<ContentValues> byColumn = new Comparator<ContentValues>() {
				public int compare(ContentValues a, ContentValues b) {
					return Long.compare(a.getAsLong(order[0]), b.getAsLong(order[0]));
				}
			};
			Collections.sort(found, order.length > 1 && "DESC".equalsIgnoreCase(order[1])
					? Collections.reverseOrder(byColumn) : byColumn);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : found) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = row.get(projection[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	/** Opens the file of the row that the Uri names, for reading or writing as mode says. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor cursor = query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		try {
			if (!isItem(uri) || !cursor.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			cursor.close();
		}
	}

	private static boolean isItem(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+");
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri gets image/jpeg here, collections included; the device's provider gives a
		// directory type for a collection Uri.
		return "image/jpeg";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Nothing is removed here and 0 is returned; the device's provider deletes the matching
		// rows and returns their count.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// No row changes here and 0 is returned; the device's provider updates the matching rows
		// and returns their count.
		return 0;
	}
}
