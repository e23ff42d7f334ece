package platform;

import random.RandomSource;
import random.ThreadLocalRandomSource;

/** What this platform provides to the kept library copies. */
public final class PlatformSupport {
    public static final PlatformSupport INSTANCE = new PlatformSupport();

    private PlatformSupport() {
    }

    public RandomSource defaultRandom() {
        return new ThreadLocalRandomSource();
    }
}
