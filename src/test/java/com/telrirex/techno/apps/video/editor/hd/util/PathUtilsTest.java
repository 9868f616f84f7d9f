/*
 * Checks that PathUtils.getPath turns each kind of Uri into a path or null. File Uris give their
 * own path, external-storage documents map under the external storage directory, and content and
 * media-document Uris are answered by the Data provider. Unregistered authorities and other
 * schemes give null. Data echoes the uri, selection and args it was queried with as the only cell
 * of its one row, so each expected string shows which query getPath made.
 */
package com.telrirex.techno.apps.video.editor.hd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {

    /** Answers a _data row telling what was asked; none for the path "none". */
    public static class Data extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The row holds one value, so MatrixCursor.addRow throws unless getPath asks for
            // exactly one column.
            MatrixCursor cursor = new MatrixCursor(columns);
            // An empty cursor for the path "none" lets the test reach getPath's no-row case.
            if (!"none".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{uri + " " + selection + " " + Arrays.toString(args)});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pathOfEachUriKind() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Data.class, "test");
        // Data is also registered under MediaStore's authority, so the query built for the media
        // document lands here too.
        Robolectric.setupContentProvider(Data.class, MediaStore.AUTHORITY);
        assertEquals("/sdcard/a.mp4", PathUtils.getPath(context, Uri.parse("file:///sdcard/a.mp4")));
        // Arrays.toString(null) gives "null", so this shows a plain content Uri queried with no
        // selection and no args.
        assertEquals("content://test/v null null", PathUtils.getPath(context, Uri.parse("content://test/v")));
        assertNull(PathUtils.getPath(context, Uri.parse("content://test/none")));
        assertNull(PathUtils.getPath(context, Uri.parse("content://missing/v")));
        assertNull(PathUtils.getPath(context, Uri.parse("http://host/a.mp4")));
        assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/a.mp4", PathUtils.getPath(context,
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:DCIM/a.mp4")));
        // Document id video:42 becomes a query of the external video table with _id=? and the
        // single arg 42.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + " _id=? [42]", PathUtils.getPath(context,
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:42")));
    }
}
