/*
 * Raw-typed helpers. zip pairs two iterables into entries, toMap turns those entries into an
 * ordered map, and mapCapacity sizes a hash map for a known count.
 */
package app.result.contract;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pairing and map helpers of the permission contract. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** Pairs the items of both by index, as long as the shorter one lasts. */
    public static List zip(Iterable first, Iterable second) {
        Iterator a = first.iterator();
        Iterator b = second.iterator();
        List pairs = new ArrayList();
        while (a.hasNext() && b.hasNext()) {
            // Extra items of the longer one are dropped: zip of [a, b, c] and [1, 2] gives a=1,
            // b=2.
            pairs.add(new AbstractMap.SimpleImmutableEntry(a.next(), b.next()));
        }
        return pairs;
    }

    /** A map of the pairs (from zip), in their order; a later key replaces an earlier one. */
    public static Map toMap(Iterable pairs) {
        Map map = new LinkedHashMap();
        for (Object pair : pairs) {
            Map.Entry entry = (Map.Entry) pair;
            // A repeated key takes the later value but keeps its first position, because
            // LinkedHashMap keeps the original order on re-insert.
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /** The capacity that holds n entries without a resize at the default load factor 0.75. */
    public static int mapCapacity(int n) {
        if (n < 3) {
            return n + 1;
        }
        // n 6 gives 6/0.75 + 1 = 9, and below 3 the result is n + 1.
        return (int) (n / 0.75f + 1.0f);
    }
}
