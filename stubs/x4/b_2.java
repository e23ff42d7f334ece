// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the dialog builder. Its view (b) holds the wheel (c); the caller adds the lightness (d) and
// alpha (e) sliders below it.
package x4;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class b_2 {
    public final AlertDialog.Builder a;
    public final LinearLayout b;
    public final w4.b_2 c;
    public z4.c_2 d;
    public z4.b_2 e;
    /** The initial colours; none is chosen until the caller sets one. */
    public final Integer[] f = new Integer[5];

    public b_2(Context context) {
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDisplayMetrics().widthPixels / 25;
        b.setPadding(padding, padding, padding, 0);
        c = new w4.b_2(context);
        b.addView(c, new LinearLayout.LayoutParams(-1, -2));
        a = new AlertDialog.Builder(context).setView(b);
    }

    /** A dimension in whole pixels. */
    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
