/*
 * Click handler that opens the system screen for choosing a new device password.
 */
package app.lock.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

public final class PasswordSettingsClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view) {
        final LockSettingsView screen = this.screen;
        // A tap is silently ignored until the settings view reports every required permission as
        // granted.
        if (screen.permissionDone) {
            screen.getContext().startActivity(new Intent(
                    DevicePolicyManager.ACTION_SET_NEW_PASSWORD
            ));
        }
    }

    public PasswordSettingsClickListener(LockSettingsView screen) {
        this.screen = screen;
    }

}
