/*
 * One click listener serves several controls on the diagram screen, and the action id fixed at
 * construction picks the branch each click runs. Some branches act at once: open the diagram list
 * screen, turn off the web view's overview mode, reset the save state, or call the activity's
 * action handler. Others launch coroutines on the activity's lifecycle scope, so that work is
 * cancelled when the activity is destroyed. Deletion first shows a confirm dialog and hands a
 * successful result to an event handler.
 */
package app.diagram;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dorvafen.screenshotflow.common.uicomponents.DiagramWebView;
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.google.android.gms.tasks.Task;

import alerts.AlertDialogs;
import app.binding.DiagramWebViewHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DiagramClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; ids 0 to 6 have their own cases and every other value takes
     * the default image-picker branch.
     */
    public final int actionId;
    public final DiagramActivity activity;

    public DiagramClickListener(DiagramActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        DiagramActivity activity = this.activity;
        switch (actionId) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Opening settings suspends until the settings screen returns, so it runs in a
                // coroutine rather than on the click thread.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenSettingsDialogCoroutine(activity, null));
                break;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onActionClicked();
                break;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The binding must be assigned before a click with id 3 arrives, otherwise the
                // branch fails with an uninitialized-property error naming b.
                DiagramWebViewHolder binding = activity.binding;
                if (binding != null) {
                    DiagramWebView diagramWebView = binding.webView;
                    diagramWebView.getSettings().setLoadWithOverviewMode(false);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // All three arguments are null here; their meaning is decided by updateSaveState.
                activity.updateSaveState(null, null, null);
                break;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Task dialogTask = AlertDialogs.showConfirmDialog(activity, "Deleting diagram", "Your diagram will be permanently deleted. Are you sure you want to do this?", true);
                // Only a success listener is attached, so the handler with kind 3 runs only when
                // the dialog task succeeds; any other outcome leaves the diagram untouched.
                DiagramEventHandler diagramEventHandler = new DiagramEventHandler(activity, 3);
                dialogTask.addOnSuccessListener(new TaskResultCallback(diagramEventHandler, 3));
                break;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartScreenshotFlowCoroutine(activity, null));
                break;
            // Reached for id 7 and for any id not listed above, such as -1.
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImagePickerCoroutine(activity, null));
                break;
        }
    }
}
