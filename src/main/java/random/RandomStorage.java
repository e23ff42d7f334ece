/*
 * Gives each thread its own Random, created lazily on that thread's first get.
 */
package random;

import java.util.Random;

/** One Random per thread. */
public final class RandomStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
