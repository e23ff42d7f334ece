/*
 * Opens the privacy policy link in whatever app handles a view intent for it.
 */
package app.lock.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanravik.ilock.lockios.R;

/**
 * Opens the privacy policy in the browser, as the policy screen does.
 */
public final class PolicyClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view) {
        try {
            // startActivity throws ActivityNotFoundException when no app handles the link, and the
            // catch turns that into a short toast instead of a crash.
            screen.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/2022/03/ilock-screen-policy.html?m=1")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(screen.getContext(), R.string.no_browser, Toast.LENGTH_SHORT).show();
        }
    }

    public PolicyClickListener(LockSettingsView screen) {
        this.screen = screen;
    }

}
