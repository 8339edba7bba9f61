/*
 * Forwards each color the picker reports to the dialog: it stores the color in selectedColor and
 * refreshes the preview and hex field. The fromUser and propagate flags are ignored.
 */
package dialogs;

import top.defaults.colorpicker.ColorObserver;

public final class ColorSelectionListener implements ColorObserver {
    public final ColorPickerDialog dialog;

    public ColorSelectionListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onColor(int color, boolean fromUser, boolean propagate) {
        ColorPickerDialog colorPickerDialog = this.dialog;
        colorPickerDialog.selectedColor = color;
        colorPickerDialog.updatePreview();
    }
}
