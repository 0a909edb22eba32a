package com.yy.medical.host.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the device's media store (authority "media"): the pictures on the device are the
 * files a test adds. A query for images lists them, newest last, with their _id and _data (the
 * path, handed as the platform's store hands a text column read as a blob: the UTF-8 bytes ending
 * in a NUL). A test registers it with Robolectric.setupContentProvider.
 */
public final class HostGallery extends ContentProvider {
    private final List<File> pictures = new ArrayList<File>();

    public void add(File picture) {
        pictures.add(picture);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
        for (int i = 0; i < pictures.size(); i++) {
            byte[] path = pictures.get(i).getPath().getBytes(StandardCharsets.UTF_8);
            cursor.addRow(new Object[] {i + 1, Arrays.copyOf(path, path.length + 1)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
