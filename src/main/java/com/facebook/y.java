package com.facebook;

/** The clock that ad load times are stamped with. */
public final class y {
    private y() {
    }

    public static long b() {
        return System.currentTimeMillis();
    }
}
