/*
 * Click listener whose onClick does nothing; one shared INSTANCE is exposed.
 */
package app.notice;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
