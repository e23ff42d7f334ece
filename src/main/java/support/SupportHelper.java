/*
 * Static precondition check: the private constructor keeps the class from being instantiated, and
 * a failure carries no message.
 */
package support;

/** Argument checks of the kept library copies. */
public final class SupportHelper {
    private SupportHelper() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
