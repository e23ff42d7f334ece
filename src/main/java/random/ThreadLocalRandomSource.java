/*
 * Supplies the Random used by AbstractRandomSource from a RandomStorage, failing with a
 * NullPointerException if the storage yields null.
 */
package random;

import java.util.Objects;
import java.util.Random;

public final class ThreadLocalRandomSource extends AbstractRandomSource {
    public final RandomStorage storage = new RandomStorage();

    @Override // random.AbstractRandomSource
    public final Random getRandom() {
        Random random = this.storage.get();
        Objects.requireNonNull(random, "implStorage.get()");
        return random;
    }
}
