// Stand-in for the Play services nullness annotation androidx.annotation.RecentlyNonNull, which
// the served androidx.annotation library does not ship. It marks, and does nothing.
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
