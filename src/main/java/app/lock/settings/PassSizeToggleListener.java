/*
 * Toggles the stored pass_size flag each time the size label is tapped, then applies the matching
 * digit count to the pad. The label is updated so that f_6 stays paired with four digits and f_4
 * with six.
 */
package app.lock.settings;

import android.view.View;

import com.lanravik.ilock.lockios.R;

public final class PassSizeToggleListener implements View.OnClickListener {
    public final PassCodeView passCodeView;

    public PassSizeToggleListener(PassCodeView passCodeView) {
        this.passCodeView = passCodeView;
    }

    @Override
    public final void onClick(View view) {
        PassCodeView codeView = passCodeView;
        boolean val = codeView.getContext().getSharedPreferences("sharedpreferences", 0).getBoolean("pass_size", true);
        codeView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putBoolean("pass_size", !val).apply();
        int size;
        // val is the old value. For example, false means six digits were in use, so the flag
        // becomes true and the pad switches to four.
        if (!val) {
            codeView.passSizeLabel.setText(R.string.f_6);
            size = 4;
        } else {
            codeView.passSizeLabel.setText(R.string.f_4);
            size = 6;
        }
        codeView.passwordBox.setPassSize(size);
    }
}
