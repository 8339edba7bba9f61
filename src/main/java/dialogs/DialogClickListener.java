/*
 * Serves as the positive-button handler for three dialog types, chosen by which. owner is cast to
 * the type that matches which, so a mismatched pair throws ClassCastException. Case 0 sends the
 * color dialog's choice to its listener. Case 1 resumes the owner's waiting coroutine. Every other
 * value saves the checkbox state as a preference and then resumes the owner's coroutine.
 */
package dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import app.diagram.MiuiPermissionDialog;
import app.diagram.ScreenshotInfoDialog;

import app.binding.ScreenshotDiagramInfoDialogBinding;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final DialogFragment owner;

    public DialogClickListener(DialogFragment owner, int which) {
        this.which = which;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        Unit result = Unit.INSTANCE;
        int which = this.which;
        DialogFragment dialogFragment = this.owner;
        // Only the value given at construction picks the branch; the clicked button argument is
        // ignored.
        switch (which) {
            case 0:
                ColorPickerDialog colorPickerDialog = (ColorPickerDialog) dialogFragment;
                Intrinsics.checkNotNullParameter(colorPickerDialog, "this$0");
                // The color is formatted by toHexString, so alpha is dropped: 0x80FF0000 is sent
                // as "#FF0000".
                int color = colorPickerDialog.selectedColor;
                ColorPickerDialogListener colorPickerDialogListener = colorPickerDialog.listener;
                // listener is null when the activity was null at attach time, and the click then
                // does nothing.
                if (colorPickerDialogListener != null) {
                    colorPickerDialogListener.onColorSelected(ColorPickerDialog.toHexString(color));
                    return;
                }
                return;
            case 1:
                MiuiPermissionDialog miuiPermissionDialog = (MiuiPermissionDialog) dialogFragment;
                Intrinsics.checkNotNullParameter(miuiPermissionDialog, "this$0");
                // Resumes the waiting coroutine with Unit. If nothing ever set the continuation,
                // the click is a no-op.
                Continuation continuation = miuiPermissionDialog.continuation;
                if (continuation != null) {
                    continuation.resumeWith(result);
                    return;
                }
                return;
            default:
                ScreenshotInfoDialog screenshotInfoDialog = (ScreenshotInfoDialog) dialogFragment;
                Intrinsics.checkNotNullParameter(screenshotInfoDialog, "this$0");
                ScreenshotDiagramInfoDialogBinding screenshotDiagramInfoDialogBinding = screenshotInfoDialog.binding;
                // binding must still be set when the button is pressed; otherwise checkNotNull
                // throws NullPointerException.
                Intrinsics.checkNotNull(screenshotDiagramInfoDialogBinding);
                // The value is inverted: a checked box stores false and an unchecked box stores
                // true.
                boolean show = !screenshotDiagramInfoDialogBinding.checkBox.isChecked();
                AppCompatActivity appCompatActivity = screenshotInfoDialog.context;
                Intrinsics.checkNotNullParameter(appCompatActivity, "c");
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(appCompatActivity);
                Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(...)");
                // apply updates the in-memory preferences right away and writes to disk
                // asynchronously.
                defaultSharedPreferences.edit().putBoolean("showScreenshotDiagramInfo", show).apply();
                // The coroutine resumes after the preference is updated, so code that runs after
                // the dialog already sees the new value in memory.
                Continuation continuation2 = screenshotInfoDialog.continuation;
                if (continuation2 != null) {
                    continuation2.resumeWith(result);
                    return;
                }
                return;
        }
    }
}
