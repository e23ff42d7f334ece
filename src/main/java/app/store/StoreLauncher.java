/*
 * Tries the store app's market link first, then the web store page, then a toast. Each step runs
 * only after an ActivityNotFoundException from the one before.
 */
package app.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanravik.ilock.lockios.R;

/**
 * Opens an app's store page: the store app when there is one, else the web page.
 */
public final class StoreLauncher {
    private StoreLauncher() {
    }

    public static void openStore(Context context, String pkg) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e2) {
                // Reached only when nothing handles either link; it reuses the no-browser message.
                Toast.makeText(context, R.string.no_browser, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
