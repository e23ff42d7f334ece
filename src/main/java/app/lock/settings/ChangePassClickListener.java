/*
 * Starts the change-password flow from the settings screen. An ad is shown first, then status and
 * oldPass are set, then the pass view opens and reads them.
 */
package app.lock.settings;

import android.view.View;

import com.lanravik.ilock.lockios.ActivityLockScreen;

import app.util.LockPrefs;

/**
 * Starts the pass view with status 3 and the current password. There is no permission gate.
 */
public final class ChangePassClickListener implements View.OnClickListener
{
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view)
    {
        final LockSettingsView screen = this.screen;
        ActivityLockScreen activity = screen.activity;
        // Runs on every tap, before any state changes.
        activity.showAds();

        screen.status = 3;
        screen.oldPass = LockPrefs.getPassword(screen.getContext());
        // Must come after status and oldPass are set.
        screen.showPassView();

    }

    public ChangePassClickListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
