package dialogs;

/**
 * The host of a PermissionPanel, which opens the system screens for its rows.
 */
public interface PermissionHost {
}
