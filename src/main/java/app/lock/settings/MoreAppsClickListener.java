/*
 * Sends the user to the store page of this app's own package through StoreLauncher, which falls
 * back to the web page or a toast.
 */
package app.lock.settings;

import android.view.View;

import app.store.StoreLauncher;

/**
 * Opens the app's store page, where the store lists the maker's other apps.
 */
public final class MoreAppsClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view) {
        StoreLauncher.openStore(screen.getContext(), screen.getContext().getPackageName());
    }

    public MoreAppsClickListener(LockSettingsView screen) {
        this.screen = screen;
    }

}
