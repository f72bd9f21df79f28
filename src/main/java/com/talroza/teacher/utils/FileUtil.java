/*
 * Static file helpers for three separate jobs: making and emptying folders, copying a bundled
 * asset out to storage, and turning an image Uri into a file path. getImageAbsolutePath tries the
 * file, document and content forms in turn, and every MediaStore lookup goes through
 * getDataColumn.
 */
package com.talroza.teacher.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

	public static void createDir(String path) {
		// mkdirs also creates missing parents; its result is ignored, so failure is silent.
		new File(path).mkdirs();
	}

	/**
	 * Deletes what the folder holds, folders included, and keeps the folder itself.
	 */
	public static void clearFileWithPath(String dir) {
		// listFiles gives null for a path that is missing or not a folder, which makes the call a
		// no-op.
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// A subfolder is emptied first, because delete only removes a folder once it is
				// empty.
				clearFileWithPath(file.getPath());
			}
			file.delete();
		}
	}

	/**
	 * Copies an asset to destPath, unless a copy of the same size is already there. It writes to
	 * a temporary file first, so a reader never sees half a file.
	 */
	public static void copyAssetsFileToSDCard(Context context, String assetName, String destPath) {
		File dest = new File(destPath);
		try {
			InputStream in = context.getAssets().open(assetName);
			try {
				// Compares sizes only, so an existing file of the same size is never copied again,
				// even if its content differs.
				if (dest.exists() && dest.length() == in.available()) {
					return;
				}
				dest.getParentFile().mkdirs();
				File temp = new File(destPath + ".part");
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
				// The rename makes the finished copy appear under destPath in one step.
				temp.renameTo(dest);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The file path of an image Uri: a file Uri, a content Uri of MediaStore, or a document Uri.
	 */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// A document id has the form type:rest; split[1] is the part after the first colon.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// For external storage documents, the part after the colon is taken as a path
				// under the external storage root.
				return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				if (docId.startsWith("raw:")) {
					// A "raw:" id already holds the path; 4 is the length of that prefix.
					return docId.substring(4);
				}
				try {
					return getDataColumn(context, ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// A media document's id part is looked up as an image _ID, whatever media type the
				// prefix names.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] {split[1]});
			}
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Any other content Uri, and a document Uri of another authority, is asked directly
			// for its data column.
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] {MediaStore.Images.Media.DATA}, selection, args, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read; no rows gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

}
