/*
 * A lazy singleton: the first getInstance call creates the helper along with its ConsentForm, and
 * every later call returns that same instance and form.
 */
package consent;

import com.google.android.ump.ConsentForm;

/** Holds the one consent form of the app. */
public final class ConsentHelper {
    private static ConsentHelper instance;
    private final ConsentForm form = new ConsentForm();

    public static ConsentHelper getInstance() {
        if (instance == null) {
            instance = new ConsentHelper();
        }
        return instance;
    }

    public final ConsentForm getForm() {
        return form;
    }
}
