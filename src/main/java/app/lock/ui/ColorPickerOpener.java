/*
 * Builds and shows a new color picker dialog for the SizePanel held in owner each time the bound
 * view is clicked. The dialog is configured through a fresh builder: its picker view, an OK button
 * that gets the builder and a PickedColorListener made with 10 and owner, and a cancel button
 * whose handler has an empty body. A lightness slider and an alpha slider are then created, added
 * under the picker and linked to it. Both sliders start on the same initial color as the picker.
 * All state lives in that builder, so no settings carry over from one click to the next.
 */
package app.lock.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.color.ColorPaletteFactory;
import app.common.PickedColorListener;

import com.lanravik.ilock.lockios.R;

/**
 * Shows the color picker dialog when clicked.
 */
public final class ColorPickerOpener implements View.OnClickListener {

    private final SizePanel owner;

    public ColorPickerOpener(SizePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        colorpicker.ColorPickerDialogBuilder builder = new colorpicker.ColorPickerDialogBuilder(owner.getContext());
        AlertDialog.Builder dialogBuilder = builder.alertBuilder;
        dialogBuilder.setTitle(owner.getContext().getString(R.string.choose_color));
        colorpicker.ColorPickerView colorPickerView = builder.pickerView;
        colorPickerView.setRenderer(ColorPaletteFactory.createRenderer(1));
        colorPickerView.setDensity(12);
        colorPickerView.colorChangeListeners.add(NoOpCallback.INSTANCE);
        String unSet = owner.getContext().getString(R.string.ok_pre);
        // The OK listener gets the whole builder, not just a color, along with the
        // PickedColorListener bound to owner; 10 is passed as it stands.
        colorpicker.OkButtonListener okButton = new colorpicker.OkButtonListener(builder,
                new PickedColorListener(10,owner));
        AlertDialog.Builder dialogParams = dialogBuilder;
        dialogParams.setPositiveButton(unSet, okButton);
        dialogParams.setNegativeButton(owner.getContext().getString(R.string.cancel), DismissClickListener.INSTANCE);
        Context context = dialogParams.getContext();
        Integer[] allColors = builder.initialColors;
        // half the number of leading non-null colors
        Integer selectedColorIndex = 0;
        // Example: with initialColors [a, b, c, null] the loop runs for i = 0, 1, 2 and sets 0, 1,
        // 1, so index 1 is used; if the first entry is null the index stays 0.
        for (int i = 0; i < allColors.length && allColors[i] != null; i++) {
            selectedColorIndex = (i + 1) / 2;
        }

        colorPickerView.initialColors = allColors;
        colorPickerView.selectedIndex = selectedColorIndex;
        // A null entry is replaced with -1, which as an Android color int is opaque white, so
        // selectColor always gets a plain int.
        colorPickerView.selectColor(builder.initialColors[selectedColorIndex] == null ? -1 : builder.initialColors[selectedColorIndex]
                , true);
        colorPickerView.setShowBorder(true);
        ViewGroup layout = builder.pickerContainer;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                colorpicker.ColorPickerDialogBuilder.getDimensionPx(context, R.dimen.default_slider_height) );
        builder.lightnessBar = new colorpicker.LightnessSlider(context);
        builder.lightnessBar.setLayoutParams(layoutParams);
        layout.addView(builder.lightnessBar);
        colorPickerView.setLightnessSlider(builder.lightnessBar);
        Integer selectedColorIndex1 = 0;
        // Recomputes the same index from the same array, so the lightness slider starts on the
        // picker's initial color.
        for (int i = 0; i < allColors.length && allColors[i] != null; i++) {
            selectedColorIndex1 = (i + 1) / 2;
        }
        builder.lightnessBar.setColor(allColors[selectedColorIndex1] == null ? -1 : allColors[selectedColorIndex1]);
        builder.lightnessBar.setShowBorder(true);
        // The alpha slider gets its own new LayoutParams object instead of sharing the lightness
        // slider's.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                colorpicker.ColorPickerDialogBuilder.getDimensionPx(context, R.dimen.default_slider_height));
        builder.alphaBar = new colorpicker.AlphaSlider(context);
        builder.alphaBar.setLayoutParams(layoutParams);
        layout.addView(builder.alphaBar);
        colorPickerView.setAlphaSlider(builder.alphaBar);
        Integer selectedColorIndex2 = 0;
        for (int i = 0; i < allColors.length && allColors[i] != null; i++) {
            selectedColorIndex2 = (i + 1) / 2;
        }
        builder.alphaBar.setColor(allColors[selectedColorIndex2] == null ? -1 : allColors[selectedColorIndex2]);
        builder.alphaBar.setShowBorder(true);
        // create() builds the dialog from everything set above, so it has to come after every
        // button, view and slider is in place.
        dialogBuilder.create().show();
    }
}
