package db;

/** Null check of the kept random copies. */
public final class KotlinIntrinsics {
    private KotlinIntrinsics() {
    }

    public static void requireNonNullValue(Object value, String expression) {
        g_2.d(value, expression);
    }
}
