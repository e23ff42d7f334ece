package ua;

import java.util.Collections;
import java.util.Map;

/** The empty map of the kept library copies. */
public final class l_2 {
    public static final Map a = Collections.emptyMap();

    private l_2() {
    }
}
