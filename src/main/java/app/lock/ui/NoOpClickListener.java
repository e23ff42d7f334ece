/*
 * Shared click listener that ignores taps, so a view it is attached to absorbs them.
 */
package app.lock.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View source) {
    }
}
