/*
 * Returns the value unchanged when it is non-null, so it can wrap an argument inline; null throws
 * a NullPointerException.
 */
package common;

/** Argument checks of the sign-in preferences. */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
