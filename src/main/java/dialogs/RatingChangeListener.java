/*
 * Keeps RateDialog in step with the star bar: each change stores the new rating and relabels the
 * submit button, feedback below 4 and rating_for_me from 4 up.
 */
package dialogs;

import android.widget.RatingBar;

import com.lanravik.ilock.lockios.R;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateDialog dialog;

    public RatingChangeListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        RateDialog dialog = this.dialog;
        dialog.rating = rating;
        dialog.submitButton.setText(rating < 4.0f ? R.string.feedback : R.string.rating_for_me);
    }
}
