/*
 * Handles the Done action on the hex field. Valid text becomes the selected color, repaints the
 * preview and moves the picker. Text that does not parse brings the field back to the last valid
 * color.
 */
package dialogs;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import top.defaults.colorpicker.ColorPickerView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final ColorPickerDialog dialog;

    public EditorActionListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = true;
        // Every action but IME_ACTION_DONE returns false so the default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            EditText editText = this.dialog.colorHexField;
            if (editText != null) {
                // Color.parseColor throws IllegalArgumentException on malformed text; nothing here
                // catches it but the handler below, which puts the field back to the selected color.
                try {
                    // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a fixed set of color
                    // names, so "red" or "#80FF0000" both parse here.
                    int parseColor = Color.parseColor(editText.getText().toString());
                    // Rebuilt through toHexString so the preview is opaque: "#80FF0000" gives
                    // "#FF0000" and then 0xFFFF0000.
                    int previewColor = Color.parseColor(ColorPickerDialog.toHexString(parseColor));
                    ColorPickerDialog colorPickerDialog = this.dialog;
                    // selectedColor keeps the full parsed value with alpha, unlike the preview;
                    // toHexString drops the alpha later, when the color is sent.
                    colorPickerDialog.selectedColor = parseColor;
                    View view = colorPickerDialog.colorPreview;
                    if (view != null) {
                        view.setBackgroundColor(previewColor);
                        ColorPickerView colorPickerView = this.dialog.colorPickerView;
                        if (colorPickerView != null) {
                            // Moves the picker to the typed color so the picker and the field
                            // agree.
                            colorPickerView.setInitialColor(colorPickerDialog.selectedColor);
                        } else {
                            // throwUninitializedPropertyAccessException always throws; the throw
                            // null is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("colorPicker");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("colorPreview");
                        throw null;
                    }
                } catch (IllegalArgumentException e) {
                    // Writes the last valid selectedColor back into the field, discarding the
                    // typed text.
                    this.dialog.updatePreview();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("colorHexField");
                throw null;
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
