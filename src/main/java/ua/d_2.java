package ua;

import java.util.Arrays;
import java.util.List;

/** Array helpers of the kept library copies. */
public final class d_2 {
    private d_2() {
    }

    /** A fixed-size list view of the array. */
    public static List z(Object[] array) {
        return Arrays.asList(array);
    }
}
