// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// the dialog's OK button, which hands the wheel's colour on.
package x4;

import android.content.DialogInterface;

public class a_2 implements DialogInterface.OnClickListener {
    private final b_2 builder;
    private final ColorSelectedListener listener;

    public a_2(b_2 builder, ColorSelectedListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onColorSelected(dialog, builder.c.getSelectedColor(), builder.c.i);
    }
}
