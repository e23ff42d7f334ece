/*
 * Handles the choices of a ConfirmDialog. Id 3 marks wallpaperPending on the activity and then
 * shows an interstitial when ads are enabled, or calls openWallpaper when not. Other ids are saved
 * as the wallpaper_ct mode, sent to the service with code 16 and confirmed by a toast. The dialog
 * is cancelled on every click.
 */
package dialogs;

import android.view.View;
import android.widget.Toast;

import com.lanravik.ilock.lockios.ActivityLockScreen;
import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;

import app.util.LockPrefs;

import app.lock.settings.LockSettingsView;

import ads.InterstitialManager;

public final class WallpaperClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public WallpaperClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog dialog = this.dialog;
        SettingsScreenHolder holder = dialog.holder;
        // A missing holder or id 125 skips all work and only closes the dialog.
        if (holder != null && view.getId() != 125) {
            int id = view.getId();
            LockSettingsView lockSettingsView = (LockSettingsView) holder.settingsScreen;

            if (id == 3) {
                ActivityLockScreen act = lockSettingsView.activity;
                act.wallpaperPending = true;
                if (MyApp.adsEnabled) {
                    InterstitialManager.getInstance().show(act, act.adsListener);
                } else {
                    act.openWallpaper();
                }
            } else if (LockPrefs.getWallpaperMode(lockSettingsView.getContext()) != id) {
                lockSettingsView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putInt("wallpaper_ct", id).apply();
                lockSettingsView.activity.startService(lockSettingsView.makeIntent(16));
                Toast.makeText(lockSettingsView.getContext(), R.string.done, 0).show();
            }
        }
        dialog.cancel();
    }
}
