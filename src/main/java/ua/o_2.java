package ua;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map helpers of the kept library copies. */
public final class o_2 {
    private o_2() {
    }

    /** A map of the pairs (from i_2.y), in their order; a later key replaces an earlier one. */
    public static Map l(Iterable pairs) {
        Map map = new LinkedHashMap();
        for (Object pair : pairs) {
            Map.Entry entry = (Map.Entry) pair;
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
