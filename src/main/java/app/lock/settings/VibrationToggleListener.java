/*
 * Switch listener that saves the vibration setting to the shared "sharedpreferences" file.
 */
package app.lock.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.lock.ui.SettingsItemView;

public final class VibrationToggleListener implements SettingsItemView.ItemChangeListener
{
    public final LockSettingsView screen;

    @Override
    public final void onChanged(SettingsItemView itemView, boolean checked)
    {
        final LockSettingsView screen = this.screen;
        // Changes made before permissions are complete are not saved.
        if(!screen.permissionDone)
            return;
        Context ctx = screen.getContext();
        SharedPreferences prefs = ctx.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        // Unlike the time-format toggle, no service request follows; the value is only stored.
        prefs.edit().putBoolean("vibration_notification", checked).apply();
    }

    public VibrationToggleListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
