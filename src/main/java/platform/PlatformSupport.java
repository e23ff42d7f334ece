/*
 * A singleton whose defaultRandom returns a new ThreadLocalRandomSource on every call instead of a
 * shared one.
 */
package platform;

import random.RandomSource;
import random.ThreadLocalRandomSource;

/** What this platform provides to RandomSource: its default source of random numbers. */
public final class PlatformSupport {
    public static final PlatformSupport INSTANCE = new PlatformSupport();

    private PlatformSupport() {
    }

    public RandomSource defaultRandom() {
        return new ThreadLocalRandomSource();
    }
}
