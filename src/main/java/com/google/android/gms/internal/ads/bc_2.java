package com.google.android.gms.internal.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class bc_2 {
    private bc_2() {
    }

    /**
     * Fills a rounded rect from the top-left corner to (right, bottom).
     */
    public static void d(Canvas canvas, float right, float bottom, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(0.0f, 0.0f, right, bottom, rx, ry, paint);
    }
}
