package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;

/**
 * An app shown on the lock screen: its label and package, and its launcher icon when known.
 * Sent as JSON inside a notification group, so the icon is not serialised.
 */
public final class cu1 {
    public transient Drawable b;
    public String a;
    public String c;

    public cu1(Drawable icon, String label, String packageName) {
        this.b = icon;
        this.a = label;
        this.c = packageName;
    }
}
