/*
 * Callback pair through which the permission dialog reports allow or cancel.
 */
package dialogs;

public interface PermissionListener {
    void onAllow();

    void onCancel();
}
