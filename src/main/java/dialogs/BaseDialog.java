/*
 * Base for the custom dialogs: the constructor drops the title bar and clears the window
 * background, and onStart widens the window.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without title or window background, as wide as the screen, so each subclass draws
 * its own centred card.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before content is set, so it sits in the constructor,
        // ahead of a subclass's onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, after the subclass's onCreate has set the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
