/*
 * Full-screen passcode pad that the settings panel uses to set, remove or change a passcode and to
 * turn the lock off. The pad forwards entries and cancels here. This class reads the owner's
 * status to choose the flow and its own statusPass to know which step is showing (1 new entry, 3
 * current passcode, 4 re-entry). A match saves through LockPrefs, starts the service with code 8
 * or 5, fades the pad out and refreshes the owner's rows. A mismatch vibrates and shakes the dots,
 * and the step does not change.
 */
package app.lock.settings;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanravik.ilock.lockios.R;

import app.notice.PasscodeListener;
import app.lock.ui.DelayedActionRunnable;
import app.lock.ui.Ios1TextView;
import app.lock.ui.OscillateInterpolator;
import app.lock.ui.PinPadView;
import app.util.ImageShareHelper;
import app.util.LockPrefs;

public final class PassCodeView extends RelativeLayout implements PasscodeListener {
    public final PinPadView passwordBox;
    public final Ios1TextView passSizeLabel;
    /**
     * Must be set through setPassEnterResult before any entry or cancel arrives, because both
     * dereference it.
     */
    public PassEnterCallback passEnterCallback;
    public int statusPass;

    public interface PassEnterCallback {
        void onCancel();

        LockSettingsView owner();
    }

    public PassCodeView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_bg_main));
        this.passwordBox = new PinPadView(context);
        this.passwordBox.setViewPassResult(this);
        addView(this.passwordBox, -1, -1);
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        this.passSizeLabel = new Ios1TextView(context);
        // Unit 0 is pixels, so the size is 3.4% of the width: 36.7 px on a 1080 px screen.
        this.passSizeLabel.setTextSize(0, (widthPx * 3.4f) / 100.0f);
        this.passSizeLabel.setTextColor(Color.parseColor("#3478f6"));
        this.passSizeLabel.setGravity(16);
        // The label is 19% of the width tall (205 px at 1080) and aligned to the bottom. It has a
        // 54 px left margin and a 64 px bottom margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, (widthPx * 19) / 100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(widthPx / 20, 0, 0, (widthPx * 6) / 100);
        addView(this.passSizeLabel, layoutParams);
        this.passSizeLabel.setOnClickListener(new PassSizeToggleListener(this));
        // A stored true, which is also the default, means four digits. The label text f_6 goes
        // with four and f_4 with six, the same pairing PassSizeToggleListener keeps.
        boolean fourDigits = context.getSharedPreferences("sharedpreferences", 0).getBoolean("pass_size", true);
        int digitCount = 6;
        if (fourDigits) {
            this.passSizeLabel.setText(R.string.f_6);
            digitCount = 4;
        } else {
            this.passSizeLabel.setText(R.string.f_4);
        }
        this.passwordBox.setPassSize(digitCount);
    }

    public int getStatusPass() {
        return this.statusPass;
    }

    @Override
    public void onCancel() {
        this.passEnterCallback.onCancel();
    }

    @Override
    public void onPassEntered(String str) {
        // The owner's status picks the flow, and the pad's statusPass picks the step within it.
        // Any status other than 1, 2, 3 or 5 ignores the entry.
        LockSettingsView owner = this.passEnterCallback.owner();
        int statusCode = owner.status;
        PassCodeView passView = owner.passView;
        if (statusCode != 1) {
            if (statusCode != 2) {
                if (statusCode != 3) {
                    // Flow 5 turns the lock off only when the entry equals oldPass. It then tells
                    // the service with code 5 and hides both passcode rows.
                    if (statusCode == 5) {
                        if (owner.oldPass.equals(str)) {
                            LockPrefs.setLockEnabled(owner.getContext(), false);
                            owner.activity.startService(owner.makeIntent(5));
                            owner.hidePassView();
                            owner.updateVisibility(false, false);
                            return;
                        }
                        shakeWrongPass(passView.passwordBox);
                        return;
                    }
                    return;
                }
                // Flow 3 runs in three steps. For example, entering 1234 when it equals oldPass
                // moves to step 1; 5678 is then kept in newPass and step 4 asks again; 5678 again
                // saves it, but 5679 shakes and stays on step 4.
                if (passView.getStatusPass() == 3) {
                    if (owner.oldPass.equals(str)) {
                        passView.setStatusPass(1);
                        return;
                    } else {
                        shakeWrongPass(passView.passwordBox);
                        return;
                    }
                } else if (passView.getStatusPass() == 1) {
                    owner.newPass = str;
                    passView.setStatusPass(4);
                    return;
                } else if (owner.newPass.equals(str)) {
                    LockPrefs.setPasscode(owner.getContext(), str);
                    owner.activity.startService(owner.makeIntent(8));
                    owner.hidePassView();
                    Toast.makeText(owner.getContext(), R.string.complete, 0).show();
                    owner.updateVisibility(true, true);
                    return;
                } else {
                    shakeWrongPass(passView.passwordBox);
                    return;
                }
            }
            // Flow 2 clears the stored passcode to an empty string once the current one is
            // confirmed, leaving the lock on with no change row.
            if (owner.oldPass.equals(str)) {
                LockPrefs.setPasscode(owner.getContext(), "");
                owner.activity.startService(owner.makeIntent(8));
                owner.hidePassView();
                owner.updateVisibility(true, false);
                return;
            }
            shakeWrongPass(passView.passwordBox);
        } else if (passView.getStatusPass() == 1) {
            owner.oldPass = str;
            passView.setStatusPass(4);
        } else if (owner.oldPass.equals(str)) {
            LockPrefs.setPasscode(owner.getContext(), str);
            owner.activity.startService(owner.makeIntent(8));
            owner.hidePassView();
            Toast.makeText(owner.getContext(), R.string.complete, 0).show();
            owner.updateVisibility(true, true);
        } else {
            shakeWrongPass(passView.passwordBox);
        }
    }

    // Signals a wrong passcode by shaking the entered dots.
    private void shakeWrongPass(PinPadView pinPadView) {
        ImageShareHelper.vibrate(pinPadView.getContext());
        pinPadView.dotsView.animate().xBy(-50.0f).setInterpolator(OscillateInterpolator.INSTANCE).setDuration(450L).withEndAction(new DelayedActionRunnable(pinPadView)).start();
    }

    public void setPassEnterResult(PassEnterCallback passEnterCallback) {
        this.passEnterCallback = passEnterCallback;
    }

    /**
     * The size label is visible only at step 1. Step 4 shows the re-enter prompt and every other
     * value shows the enter prompt. Every call clears the typed digits.
     */
    public void setStatusPass(int statusCode) {
        this.statusPass = statusCode;
        final Ios1TextView ios1TextView = this.passSizeLabel;
        final PinPadView pinPadView = this.passwordBox;
        if (statusCode != 1) {
            ios1TextView.setVisibility(8);
            if (statusCode == 4) {
                pinPadView.setTextStatus(R.string.re_enter_pass);
            } else {
                pinPadView.setTextStatus(R.string.enter_passcode);
            }
        } else {
            ios1TextView.setVisibility(0);
            pinPadView.setTextStatus(R.string.enter_new_passcode);
        }
        pinPadView.clearInput();
    }

    public void setTitle(int textId) {
        this.passwordBox.setTextStatus(textId);
    }
}
