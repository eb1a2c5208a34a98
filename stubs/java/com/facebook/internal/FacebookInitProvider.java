// Stand-in for the Facebook SDK's start-up provider, which the SDK's manifest registers so that
// the SDK is set up when the app process starts: it hands the SDK state (com.facebook.x_2) the
// application context, which BaseFragment checks through x_2.d() before it shows a screen.
package com.facebook.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.facebook.x_2;

public final class FacebookInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        x_2.i = getContext().getApplicationContext();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
