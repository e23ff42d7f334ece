// Stand-in for the AppUpdater library (not served by any registry): shows the update dialog when
// the latest version differs from the installed one (or always, if asked to).
package updater;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

public class TaskCallback {
    private final DialogBuilder builder;

    public TaskCallback(DialogBuilder builder) {
        this.builder = builder;
    }

    void onVersion(String installed, String latest) {
        if (Objects.equals(installed, latest) && !Boolean.TRUE.equals(builder.showAlways)) {
            return;
        }
        // There is no title, and the buttons always read OK and Cancel, unlike AppUpdater, whose
        // title and button texts can be set.
        new AlertDialog.Builder(builder.activity)
                .setMessage(builder.message)
                .setCancelable(Boolean.TRUE.equals(builder.cancelable))
                .setPositiveButton(android.R.string.ok, builder.positiveListener)
                .setNegativeButton(android.R.string.cancel, builder.negativeListener)
                .show();
    }
}
