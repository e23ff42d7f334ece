/*
 * Turns a colour picked in the dialog into the size panel's colour. The picked alpha is dropped,
 * the alpha slider is repainted in the new colour, and the slider is then made to report as if it
 * had moved.
 */
package app.common;

import android.content.DialogInterface;
import android.graphics.Color;

import app.lock.ui.SizePanel;
import colorpicker.ColorSelectedListener;

/**
 * OK of the colour picker that the size panel opens (kind 10): the chosen colour becomes the
 * touch bar's, keeping the alpha of the panel's alpha slider.
 */
public final class PickedColorListener implements ColorSelectedListener {
    public final int kind;
    public final Object target;

    public PickedColorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onColorSelected(DialogInterface dialog, int color, Integer[] allColors) {
        // Any other kind does nothing.
        if (kind == 10) {
            SizePanel panel = (SizePanel) target;
            // Color.rgb sets alpha to 255, so 0x80FF0000 becomes 0xFFFF0000.
            panel.colorValue = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
            panel.alphaSlider.setColorSeekbar(panel.colorValue);
            // The alpha slider's handler joins its alpha to the new colour and reports it.
            panel.onSeekTo(panel.alphaSlider);
        }
    }
}
