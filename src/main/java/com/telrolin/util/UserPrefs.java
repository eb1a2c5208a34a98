package com.telrolin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrolin.R;

/**
 * The stored account as the push service reads it: the saved sign-in response (the worker's or
 * the company's) and the mode flag PreferenceStore saves beside it (true for a company account).
 */
public class UserPrefs {
    public String getAccountJson(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(context.getString(R.string.SAVED_RESPONSE), null);
        return json != null ? json : prefs.getString(context.getString(R.string.SAVED_USER_RESPONSE), null);
    }

    public boolean isCompany(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.TERMS_ACCEPTED), false);
    }
}
