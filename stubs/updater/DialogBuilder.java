// Stand-in for the AppUpdater library (not served by any registry): what the update dialog
// shows and does.
package updater;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogBuilder {
    public final Activity activity;
    public int style;
    /**
     * Never read here, so the update always shows as a dialog, unlike AppUpdater's snackbar or
     * notification display.
     */
    public int display;
    public Boolean cancelable;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public String message;
    public Boolean showAlways;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }
}
