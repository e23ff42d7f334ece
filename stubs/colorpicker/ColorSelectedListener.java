// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// receives the colour chosen when the dialog's OK is tapped.
package colorpicker;

import android.content.DialogInterface;

public interface ColorSelectedListener {
    void onColorSelected(DialogInterface dialog, int color, Integer[] allColors);
}
