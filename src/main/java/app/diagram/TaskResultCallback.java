package app.diagram;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.billing.ui.GoPremiumDialog;

import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's shared callback, selected by kind:
 * 1 (on complete): the interactive Google sign-in ended; completes the Drive save's sign-in check;
 * 2 (on complete): makes the view that started the task clickable again;
 * 3 (on complete): the free-tier limit dialog was closed; the preview discards its screenshot;
 * 2, 3, 7 (on success): passes the task's result to a one-argument callback (DiagramEventHandler, ...);
 * 5 (activity result): back from the overlay settings screen, the waiting overlay request goes on;
 * 6 (activity result): back from the diagram settings, the waiting launch resumes with whether they
 *   changed; their upgrade button's answer (start_billing_flow) opens the Go Premium dialog;
 * 8 (activity result): the gallery picker's answer (a Uri or null) resumes the image picker flow;
 * 7 (activity result): the document chooser's answer resumes CreateDocumentLauncher's caller.
 */
public final class TaskResultCallback<T> implements OnCompleteListener<T>, OnSuccessListener<T>, ActivityResultCallback<T> {
    public final Object target;
    public final int kind;

    public TaskResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<T> task) {
        switch (kind) {
            case 1:
                // trySet leaves an already completed source unchanged instead of throwing, so a
                // late second completion is ignored.
                if (task.isSuccessful()) {
                    ((TaskCompletionSource) target).trySetResult(null);
                } else {
                    ((TaskCompletionSource) target).trySetException(task.getException());
                }
                break;
            case 2:
                ((View) target).setClickable(true);
                break;
            case 3:
                ((ScreenshotPreviewActivity) target).discardScreenshot();
                break;
        }
    }

    @Override
    public final void onSuccess(T result) {
        // The kind decides the target's type for each method. Kind 2 is a View in onComplete but a
        // function here. Other kinds ignore success.
        switch (kind) {
            case 2:
            case 3:
            case 7:
                ((Function1) target).invoke(result);
                break;
        }
    }

    @Override
    public final void onActivityResult(T result) {
        switch (kind) {
            // The result is ignored; coming back from the screen is the only signal.
            case 5:
                ((OverlayPermissionRequester) target).completionSource.trySetResult(Unit.INSTANCE);
                break;
            case 7: {
                // Any result code other than RESULT_OK counts as cancelled. The Uri is null when
                // no data Intent came back.
                ActivityResult activityResult = (ActivityResult) result;
                ((CreateDocumentLauncher) target).continuation.resumeWith(new CancellableUriResult(
                        activityResult.getResultCode() != Activity.RESULT_OK,
                        activityResult.getData() == null ? null : activityResult.getData().getData()));
                break;
            }
            case 6:
                DiagramSettingsLauncher launcher = (DiagramSettingsLauncher) target;
                Intent data = ((ActivityResult) result).getData();
                // The static flag is cleared before the dialog or the resumed caller could start
                // another launch.
                DiagramSettingsLauncher.launching = false;
                // A missing data Intent means neither extra: no dialog and a false result.
                if (data != null && data.getBooleanExtra("start_billing_flow", false)) {
                    GoPremiumDialog.show(launcher.activity);
                }
                launcher.continuation.resumeWith(data != null && data.getBooleanExtra("have_settings_changed", false));
                break;
            case 8:
                MediaPickerLauncher picker = (MediaPickerLauncher) target;
                // Cleared before resuming, as with DiagramSettingsLauncher.launching.
                MediaPickerLauncher.pendingFlag = false;
                picker.continuation.resumeWith(result);
                break;
        }
    }
}
