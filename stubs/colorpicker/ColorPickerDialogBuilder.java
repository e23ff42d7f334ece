// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the dialog builder. Its view (pickerContainer) holds the wheel (pickerView); the caller adds the
// lightness (lightnessBar) and alpha (alphaBar) sliders below it.
package colorpicker;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder alertBuilder;
    public final LinearLayout pickerContainer;
    public final ColorPickerView pickerView;
    public LightnessSlider lightnessBar;
    public AlphaSlider alphaBar;
    /** The initial colours; none is chosen until the caller sets one. */
    public final Integer[] initialColors = new Integer[5];

    /**
     * The constructor is public in this stub, while the library keeps it private and builds
     * through ColorPickerDialogBuilder.with(context).
     */
    public ColorPickerDialogBuilder(Context context) {
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDisplayMetrics().widthPixels / 25;
        pickerContainer.setPadding(padding, padding, padding, 0);
        pickerView = new ColorPickerView(context);
        pickerContainer.addView(pickerView, new LinearLayout.LayoutParams(-1, -2));
        alertBuilder = new AlertDialog.Builder(context).setView(pickerContainer);
    }

    /** A dimension in whole pixels. */
    public static int getDimensionPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
