// Stand-in for the colour picker library (QuadFlask colour picker, not served by any registry):
// told each time the chosen colour changes.
package colorpicker;

public interface ColorChangeListener {
    void onColorPicked();
}
