package androidx.lifecycle;

/** Hash map sizing of the kept library copies. */
public final class m0_2 {
    private m0_2() {
    }

    /** The capacity that holds n entries without a resize at the default load factor 0.75. */
    public static int c(int n) {
        if (n < 3) {
            return n + 1;
        }
        return (int) (n / 0.75f + 1.0f);
    }
}
