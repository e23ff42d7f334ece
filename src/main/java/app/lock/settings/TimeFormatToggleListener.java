/*
 * Switch listener that saves the 12/24-hour choice and then notifies ServiceControl with intent id
 * 17.
 */
package app.lock.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.lock.ui.SettingsItemView;

public final class TimeFormatToggleListener implements SettingsItemView.ItemChangeListener
{
    public final LockSettingsView screen;

    @Override
    public final void onChanged(SettingsItemView itemView, boolean checked)
    {
        final LockSettingsView screen = this.screen;
        // Before permissions are complete the change is neither saved nor sent to the service.
        if(!screen.permissionDone)
            return;
        Context ctx = screen.getContext();
        SharedPreferences prefs = ctx.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk later, so the new
        // value is already readable when the service is started below.
        prefs.edit().putBoolean("time_format", checked).apply();

        screen.activity.startService(screen.makeIntent(17));
    }

    public TimeFormatToggleListener(LockSettingsView screen)
    {
        this.screen = screen;
    }

}
