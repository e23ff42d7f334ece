package random;

import db.KotlinIntrinsics;

import java.util.Random;

public final class ThreadLocalRandomSource extends AbstractRandomSource {
    public final RandomStorage storage = new RandomStorage();

    @Override // random.AbstractRandomSource
    public final Random getRandom() {
        Object random = this.storage.get();
        KotlinIntrinsics.requireNonNullValue(random, "implStorage.get()");
        return (Random) random;
    }
}
