// STAND-IN for top.defaults:colorpicker (ColorObserver), which is not served here: the callback a
// ColorPickerView reports each colour to.
package top.defaults.colorpicker;

public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
