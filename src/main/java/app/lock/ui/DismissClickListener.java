/*
 * Stateless dialog button handler whose onClick has an empty body; the shared INSTANCE is used
 * instead of new objects.
 */
package app.lock.ui;

import android.content.DialogInterface;

// Does nothing when clicked
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final static DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
