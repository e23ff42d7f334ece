package app.lock.ui;

import android.view.View;

/** Consumes the click without doing anything */
public final class IgnoreClickListener implements View.OnClickListener {

    /**
     * Stateless, so one shared instance serves every view that uses it.
     */
    public final static IgnoreClickListener INSTANCE = new IgnoreClickListener();

    @Override
    public final void onClick(View v) {
    }
}
