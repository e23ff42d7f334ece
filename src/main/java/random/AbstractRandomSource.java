/*
 * Subclasses supply a java.util.Random through getRandom, and nextInt draws each int from whatever
 * instance that call returns.
 */
package random;

import java.util.Random;

/** A RandomSource drawing from a java.util.Random. */
public abstract class AbstractRandomSource extends RandomSource {
    public abstract Random getRandom();

    @Override // random.RandomSource
    public int nextInt() {
        return getRandom().nextInt();
    }
}
