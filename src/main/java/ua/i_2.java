package ua;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Iterable helpers of the kept library copies. */
public final class i_2 {
    private i_2() {
    }

    /** Pairs the items of both by index, as long as the shorter one lasts. */
    public static List y(Iterable first, Iterable second) {
        Iterator a = first.iterator();
        Iterator b = second.iterator();
        List pairs = new ArrayList();
        while (a.hasNext() && b.hasNext()) {
            pairs.add(new AbstractMap.SimpleImmutableEntry(a.next(), b.next()));
        }
        return pairs;
    }
}
