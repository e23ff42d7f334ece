/*
 * Rating dialog inflated from dialog_rate whose submit label follows the star bar.
 * RatingChangeListener writes the rating field and relabels submitButton, and RateClickListener
 * reads both when a button is clicked.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanravik.ilock.lockios.R;

public final class RateDialog extends Dialog {
    /**
     * Null with the one-argument constructor; RateClickListener then skips the delayed close
     * action.
     */
    public RateCallback listener;
    public float rating;
    public TextView submitButton;

    public interface RateCallback {
        void onRateClosed();
    }

    public RateDialog(Context context, RateCallback rateCallback) {
        super(context, R.style.Theme_Dialog);
        this.listener = rateCallback;
    }

    public RateDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_rate);
        ((RatingBar) findViewById(R.id.rate_bar)).setOnRatingBarChangeListener(new RatingChangeListener(this));
        // Starts at 5, so the first label is rating_for_me.
        this.rating = 5.0f;
        this.submitButton = (TextView) findViewById(R.id.tv_create);
        this.submitButton.setOnClickListener(new RateClickListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new RateClickListener(this));
        this.submitButton.setText(this.rating < 4.0f ? R.string.feedback : R.string.rating_for_me);
    }
}
