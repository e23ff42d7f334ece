package app.lock.ui;

import colorpicker.ColorChangeListener;

/**
 * Shared callback whose onColorPicked() has no effect.
 */
public final class NoOpCallback implements ColorChangeListener {

    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final void onColorPicked() {
    }
}
