/*
 * Callback pair through which a passcode keypad reports cancellation or a completed entry.
 */
package app.notice;

public interface PasscodeListener {
    void onCancel();

    void onPassEntered(String pass);
}
