/*
 * Handles both buttons of RateDialog. A click on tv_create acts on the current rating: below 4 it
 * opens an email composer for feedback, otherwise the store page for this package; both paths
 * first store is_rate_app as true. Every click then cancels the dialog and, when a callback is
 * set, posts RateClosedAction after 150 ms.
 */
package dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lanravik.ilock.lockios.R;

import app.store.StoreLauncher;

public final class RateClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public RateClickListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RateDialog dialog = this.dialog;
        if (view.getId() == R.id.tv_create) {
            // Boundary: exactly 4.0 takes the store branch, 3.5 the email branch.
            if (dialog.rating < 4.0f) {
                dialog.getContext().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("is_rate_app", true).apply();
                Context context = dialog.getContext();
                String[] recipients = {"feedback@mail.example"};
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, "iControl: Feedback");

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app handles mailto:, a short toast (duration 0) is shown and the
                    // dialog still closes.
                    Toast.makeText(context, context.getString(R.string.no_email), 0).show();
                }
            } else {
                dialog.getContext().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("is_rate_app", true).apply();
                StoreLauncher.openStore(dialog.getContext(), dialog.getContext().getPackageName());
            }
        }
        dialog.cancel();
        if (dialog.listener != null) {
            new Handler().postDelayed(new RateClosedAction(4, dialog), 150);
        }
    }
}
