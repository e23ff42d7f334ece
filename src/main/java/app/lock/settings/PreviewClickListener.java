/*
 * Click handler for the preview button. It does nothing unless permissions are complete and the
 * network is available. With the admob network it shows a non-cancelable dialog that offers a
 * rewarded video, wiring Cancel to a dismiss-only listener and Watch to the ad loader. With any
 * other network it asks ServiceControl for the preview directly through intent id 7.
 */
package app.lock.settings;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanravik.ilock.lockios.R;
import com.lanravik.ilock.lockios.rm.MyApp;

import app.util.NetworkDialogs;

public final class PreviewClickListener implements View.OnClickListener {
    public final LockSettingsView screen;

    @Override
    public final void onClick(View view) {
        final LockSettingsView screen = this.screen;
        if(!screen.permissionDone || !NetworkDialogs.isNetworkAvailable())
            return;
        // Any value other than "admob" skips the ad and goes straight to the preview.
        if(MyApp.adNetwork.equals("admob")){
            AlertDialog.Builder builder = new AlertDialog.Builder(screen.activity);
            View customLayout = screen.activity.getLayoutInflater().inflate(
                    R.layout.dialog_watch_reward, null);
            builder.setView(customLayout);
            // Non-cancelable, so back or an outside tap cannot close it; only the two buttons do.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            window.getAttributes().windowAnimations = R.style.MyDialogTheme;
            // A fully transparent background lets the custom layout's own shape show.
            window.setBackgroundDrawable(new ColorDrawable(0));

            // The lookups below come after show(), because the custom view is installed into the
            // dialog when it is shown; before that they can return null.
            dialog.show();
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvTitle.setText("Do you need Preview???");
            TextView tvDescription = dialog.findViewById(R.id.tvDescription);
            tvDescription.setText("Watch video Ad to see preview screen.");
            View btnCancel = dialog.findViewById(R.id.btnCancel);
            // Cancel only dismisses the dialog; the preview is not started.
            btnCancel.setOnClickListener(new PreviewWatchClickListener(screen, dialog));
            View btnWatch = dialog.findViewById(R.id.btnWatch);
            btnWatch.setOnClickListener(new RewardAdClickListener(screen, dialog));
        }else{
            this.screen.activity.startService(screen.makeIntent(7));
        }
    }

    public PreviewClickListener(LockSettingsView screen) {
        this.screen = screen;
    }

}
