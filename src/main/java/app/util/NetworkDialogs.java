/*
 * Static helpers for a connectivity check and a loading dialog; both rely on state held in static
 * fields.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dialogs.LoadingDialog;

public final class NetworkDialogs {
    /** The application context, handed over by MyApp.onCreate. */
    public static Context context;
    public static LoadingDialog progressDialog;

    private NetworkDialogs() {
    }

    public static boolean isNetworkAvailable() {
        // This uses the static context, so calling it before MyApp.onCreate sets that field throws
        // a NullPointerException. No active network counts as offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showProgressDialog(Activity activity) {
        // Each call replaces the stored dialog, so only the latest one stays reachable for
        // dismissing.
        progressDialog = new LoadingDialog(activity);
        progressDialog.show();
    }
}
