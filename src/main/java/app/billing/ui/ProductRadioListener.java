/*
 * Reacts to a changed radio selection in one of two dialogs. Kind 0 is the premium dialog: it
 * looks up the checked button's tag in GoPremiumDialog.periodDescriptions and shows the result in
 * the given TextView. Any other kind is the save dialog: it turns the checked button's resource
 * name into an upper-case file type, stores it in fileTypeSelection and then asks the view model
 * to start an export.
 */
package app.billing.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Locale;

import app.diagram.DiagramViewModel;
import app.diagram.LoadState;
import app.diagram.SaveOptionsDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ProductRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    /**
     * Holds a TextView, which may be null, for kind 0 and a SaveOptionsDialogFragment for other
     * kinds.
     */
    public final Object target;

    public ProductRadioListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                TextView textView = (TextView) obj;
                View checkedView = radioGroup.findViewById(checkedId);
                // If no button with checkedId exists, as with the -1 sent when a group is cleared,
                // this check throws.
                Intrinsics.checkNotNullExpressionValue(checkedView, "findViewById(...)");
                // Every option button needs a tag, which holds its period key such as "perpetual"
                // or a billing period.
                String periodKey = checkedView.getTag().toString();
                if (textView != null) {
                    // A key missing from periodDescriptions sets null and empties the subtitle.
                    textView.setText((CharSequence) GoPremiumDialog.periodDescriptions.get(periodKey));
                    return;
                }
                return;
            default:
                SaveOptionsDialogFragment saveOptionsDialogFragment = (SaveOptionsDialogFragment) obj;
                KProperty[] diagramFlagArr = SaveOptionsDialogFragment.properties;
                Intrinsics.checkNotNullParameter(saveOptionsDialogFragment, "this$0");
                String resourceEntryName = saveOptionsDialogFragment.getResources().getResourceEntryName(checkedId);
                Intrinsics.checkNotNullExpressionValue(resourceEntryName, "getResourceEntryName(...)");
                // Locale.ROOT keeps the case mapping independent of the device language: an entry
                // name "png" becomes "PNG" everywhere.
                String upperCase = resourceEntryName.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                // The selection is stored under the first property and then the export bitmap is requested.
                KProperty property = SaveOptionsDialogFragment.properties[0];
                saveOptionsDialogFragment.fileTypeSelection.select(property, upperCase);
                ((DiagramViewModel) saveOptionsDialogFragment.viewModel.getValue()).exportState.postValue(LoadState.REQUESTED);
                return;
        }
    }
}
