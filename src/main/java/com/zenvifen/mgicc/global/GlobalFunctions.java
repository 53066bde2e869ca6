package com.zenvifen.mgicc.global;

import android.app.ProgressDialog;
import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Session values kept in the app's default SharedPreferences, and the one progress dialog.
 */
public class GlobalFunctions {
    private static ProgressDialog progressDialog = null;

    /**
     * Returns null when the key is not stored.
     */
    public static String getSharedPreferenceString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void removeSharedPreferenceKey(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public static void showProgress(Context context, String message) {
        hideProgress();
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public static void hideProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
