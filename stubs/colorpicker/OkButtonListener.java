// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the dialog's OK button, which hands the wheel's colour on.
package colorpicker;

import android.content.DialogInterface;

public class OkButtonListener implements DialogInterface.OnClickListener {
    private final ColorPickerDialogBuilder builder;
    private final ColorSelectedListener listener;

    public OkButtonListener(ColorPickerDialogBuilder builder, ColorSelectedListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onColorSelected(dialog, builder.pickerView.getSelectedColor(), builder.pickerView.initialColors);
    }
}
