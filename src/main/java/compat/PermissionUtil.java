package compat;

import androidx.core.content.ContextCompat;

/**
 * The permission checks of AndroidX's ContextCompat, under the name the settings screen uses.
 */
public class PermissionUtil extends ContextCompat {
}
