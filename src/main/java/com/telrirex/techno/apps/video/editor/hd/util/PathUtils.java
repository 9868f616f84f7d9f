/*
 * Resolves a picked Uri to a file path, checking the authority first and then the scheme.
 * External-storage document ids are joined to the storage root. Media document ids are looked up
 * by _id in the matching MediaStore table. Other content Uris are queried for their _data column,
 * file Uris return their own path, and anything else gives null.
 */
package com.telrirex.techno.apps.video.editor.hd.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the URI a picker returns into a file path: file URIs, content URIs with a "_data" column,
 * and the external storage and media documents URIs.
 */
public class PathUtils {

    public static String getPath(Context context, Uri uri) {
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document id "primary:DCIM/clip.mp4"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // split[1] is the text between the first and second colons, and an id with no colon
            // throws ArrayIndexOutOfBoundsException. The volume name in split[0] is not used, so
            // every id maps onto the primary storage root.
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document id "video:42"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Defaults to the audio table, so any type other than image or video is looked up
            // there.
            Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Asks only for the _data column; a cursor with no rows gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks _data; the
            // finally block still closes the cursor.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        } finally {
            cursor.close();
        }
    }
}
