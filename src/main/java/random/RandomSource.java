/*
 * Exposes a shared random source whose DEFAULT forwards every nextInt call to the
 * platform-supplied implementation. DEFAULT also stays a single instance across Java
 * serialization.
 */
package random;

import java.io.Serializable;

import platform.PlatformSupport;

public abstract class RandomSource {
    public static final DefaultRandom DEFAULT = new DefaultRandom();
    public static final RandomSource IMPLEMENTATION = PlatformSupport.INSTANCE.defaultRandom();

    public static final class DefaultRandom extends RandomSource implements Serializable {
        private final Object writeReplace() {
            // Serialization writes the holder instead of this object, and the holder's readResolve
            // returns DEFAULT, so deserializing never creates a second instance.
            return DefaultHolder.INSTANCE;
        }

        @Override // random.RandomSource
        public final int nextInt() {
            // IMPLEMENTATION is read at call time, so DEFAULT works even though it is constructed
            // before that field is assigned.
            return RandomSource.IMPLEMENTATION.nextInt();
        }

        public static final class DefaultHolder implements Serializable {
            private static final long serialVersionUID = 0;
            public static final DefaultHolder INSTANCE = new DefaultHolder();

            private final Object readResolve() {
                return RandomSource.DEFAULT;
            }
        }
    }

    public abstract int nextInt();
}
