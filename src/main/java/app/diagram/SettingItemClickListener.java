/*
 * Handles a choice in the settings screen's resolution list dialog. The chosen item is looked up
 * in ScreenshotResolutions.RESOLUTIONS, and the result is stored as the summary view's tag while
 * the item itself becomes its text. The view therefore shows the label and carries the looked-up
 * value alongside it.
 */
package app.diagram;

import android.content.DialogInterface;

import com.dorvafen.screenshotflow.diagramscreen.DiagramSettingsActivity;

import databinding.DiagramSettingsBinding;
import resolutions.ScreenshotResolutions;
import kotlin.jvm.internal.Intrinsics;

public final class SettingItemClickListener implements DialogInterface.OnClickListener {
    public final CharSequence[] listSettingItems;
    public final DiagramSettingsActivity settingsActivity;

    public SettingItemClickListener(CharSequence[] listSettingItems, DiagramSettingsActivity settingsActivity) {
        this.listSettingItems = listSettingItems;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CharSequence[] listSettingItems = this.listSettingItems;
        Intrinsics.checkNotNullParameter(listSettingItems, "$listSettingItems");
        DiagramSettingsActivity settingsActivity = this.settingsActivity;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // The which index comes from the dialog and must lie inside listSettingItems, otherwise
        // array indexing throws.
        CharSequence item = listSettingItems[which];
        DiagramSettingsBinding diagramSettingsBinding = settingsActivity.binding;
        // Both reads of the binding require it to be assigned, otherwise each fails with an
        // uninitialized-property error naming b.
        if (diagramSettingsBinding != null) {
            // The lookup is keyed by the displayed item text, so the list entries must match the
            // keys used in RESOLUTIONS.
            diagramSettingsBinding.screenshotResSummary.setTag(ScreenshotResolutions.RESOLUTIONS.get(item));
            DiagramSettingsBinding diagramSettingsBinding2 = settingsActivity.binding;
            if (diagramSettingsBinding2 != null) {
                diagramSettingsBinding2.screenshotResSummary.setText(item);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
    }
}
