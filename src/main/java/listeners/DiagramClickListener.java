/*
 * Click listener for the diagram settings screen, where the action id fixed at construction picks
 * the branch. Id 0 sets the screen's result and finishes it. Id 1 opens a color picker seeded with
 * the diagram's current arrow color. Ids 2, 3 and any other value all open the resolution dialog.
 */
package listeners;

import android.os.Bundle;
import android.view.View;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.diagramscreen.DiagramSettingsActivity;

import dialogs.ColorPickerDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DiagramClickListener implements View.OnClickListener {
    public final int actionId;
    public final DiagramSettingsActivity settingsActivity;

    public DiagramClickListener(DiagramSettingsActivity settingsActivity, int actionId) {
        this.actionId = actionId;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        DiagramSettingsActivity settingsActivity = this.settingsActivity;
        switch (actionId) {
            case 0:
                // Goes through a static helper that takes the activity, and unlike the other
                // branches it runs no null check first.
                DiagramSettingsActivity.setResultAndFinish(settingsActivity);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Diagram diagram = settingsActivity.diagram;
                // The diagram must be loaded before this control is clicked, otherwise the branch
                // fails with an uninitialized-property error naming diagram.
                if (diagram == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("diagram");
                    throw null;
                }
                Bundle bundle = new Bundle();
                // The picker reads its starting color from the "initial_color" argument.
                bundle.putString("initial_color", diagram.getSettings().getArrowColor());
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                colorPickerDialog.setArguments(bundle);
                // This string is the fragment tag under which the fragment manager registers the
                // dialog.
                colorPickerDialog.show(settingsActivity.getSupportFragmentManager(), "com.dorvafen.screenshotflow.dialogs.ColorPickerDialog");
                break;
            case 2:
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.showResolutionDialog();
                break;
            case 3:
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.showResolutionDialog();
                break;
            default:
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                settingsActivity.showResolutionDialog();
                break;
        }
    }
}
