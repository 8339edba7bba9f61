/*
 * Shows a color picker inside an AlertDialog and reports the chosen color to the hosting activity.
 * onAttach takes the activity as the listener, onCreate reads an optional starting color from the
 * arguments, and onCreateDialog builds the views and wires up the picker, the hex field and the
 * positive button. selectedColor is the shared state: ColorSelectionListener and
 * EditorActionListener write it, updatePreview displays it, and DialogClickListener sends it to
 * the listener as a "#RRGGBB" string. The views are assigned only in onCreateDialog, so calling
 * updatePreview before then throws.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dorvafen.screenshotflow.R;

import kotlin.jvm.internal.Intrinsics;

import top.defaults.colorpicker.ColorPickerView;

public final class ColorPickerDialog extends DialogFragment {

    /**
     * Argument key for the starting color. Its value must be a string that Color.parseColor
     * accepts, such as "#FF0000".
     */
    private static final String INITIAL_COLOR_ARG = "initial_color";

    public EditText colorHexField;

    public View colorPreview;

    public ColorPickerView colorPickerView;

    public ColorPickerDialogListener listener;

    /**
     * Current color as an ARGB int, alpha included. It stays 0, which is shown as "#000000", when
     * no starting color is passed.
     */
    public int selectedColor;

    /**
     * Paints the preview and rewrites the hex field from selectedColor. The color passes through
     * toHexString first, which drops alpha, so the preview is always opaque: 0x40FF0000 shows as
     * solid red. Any text the user typed into the field is replaced.
     */
    public final void updatePreview() {
        View view = this.colorPreview;
        if (view != null) {
            view.setBackgroundColor(Color.parseColor(toHexString(this.selectedColor)));
            EditText editText = this.colorHexField;
            if (editText != null) {
                String hexString = toHexString(this.selectedColor);
                editText.setText(hexString);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("colorHexField");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("colorPreview");
            throw null;
        }
    }

    /**
     * Keeps the low 24 bits and prints them as six uppercase hex digits after '#'. Alpha is thrown
     * away, and negative ARGB ints still give exactly six digits: 0xFF00FF80 becomes "#00FF80".
     */
    public static String toHexString(int color) {
        String format = String.format("#%06X", Integer.valueOf(16777215 & color));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        try {
            // getActivity may return null here, which leaves listener null; DialogClickListener
            // then skips the callback.
            this.listener = (ColorPickerDialogListener) getActivity();
        } catch (ClassCastException unused) {
            // An activity that does not implement ColorPickerDialogListener fails here, at attach
            // time, and the message includes the activity's own text.
            throw new ClassCastException(requireActivity() + " must implement ColorPickerDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String initialColor = arguments != null ? arguments.getString(INITIAL_COLOR_ARG) : null;
        if (initialColor != null) {
            // A malformed argument makes Color.parseColor throw IllegalArgumentException, and
            // nothing here catches it.
            this.selectedColor = Color.parseColor(initialColor);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Activity activity = getActivity();
        LayoutInflater layoutInflater = null;
        // A null activity leaves inflate null, which checkNotNull then rejects on the next step.
        View inflate = (activity == null || (layoutInflater = activity.getLayoutInflater()) == null) ? null : layoutInflater.inflate(R.layout.color_picker_dialog, null);
        ColorPickerView colorPickerView = inflate != null ? (ColorPickerView) inflate.findViewById(R.id.colorPicker) : null;
        // Throws NullPointerException if the layout has no picker, so inflate is known to be
        // non-null from here on.
        Intrinsics.checkNotNull(colorPickerView);
        this.colorPickerView = colorPickerView;
        View findViewById = inflate.findViewById(R.id.colorPreview);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.colorPreview = findViewById;
        View findViewById2 = inflate.findViewById(R.id.colorCode);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.colorHexField = (EditText) findViewById2;
        ColorPickerView colorPickerView2 = this.colorPickerView;
        if (colorPickerView2 != null) {
            // The picker is seeded and the preview drawn before any listener is attached.
            // updatePreview needs colorPreview and colorHexField, which are assigned just above.
            colorPickerView2.setInitialColor(this.selectedColor);
            updatePreview();
            EditText editText = this.colorHexField;
            if (editText != null) {
                // Pressing Done in the hex field runs EditorActionListener, which parses the typed
                // text.
                editText.setOnEditorActionListener(new EditorActionListener(this));
                ColorPickerView colorPickerView3 = this.colorPickerView;
                if (colorPickerView3 != null) {
                    // Every color the picker reports goes through ColorSelectionListener into
                    // selectedColor.
                    colorPickerView3.subscribe(new ColorSelectionListener(this));
                    // which = 0 sends the button to the color branch of DialogClickListener. There
                    // is no negative button, so closing the dialog any other way sends no color.
                    builder.setView(inflate).setTitle("Pick a color for the arrows").setPositiveButton(android.R.string.yes, new DialogClickListener(this, 0));
                    AlertDialog create = builder.create();
                    Intrinsics.checkNotNullExpressionValue(create, "create(...)");
                    return create;
                }
                Intrinsics.throwUninitializedPropertyAccessException("colorPicker");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("colorHexField");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("colorPicker");
        throw null;
    }
}
