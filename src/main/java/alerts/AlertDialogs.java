package alerts;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Plain dialogs whose answer comes back as a task. */
public final class AlertDialogs {

    private AlertDialogs() {
    }

    /**
     * Shows title and message with an OK button (and a Cancel button when withCancel); the task
     * gives true for OK, false for Cancel or when the dialog is dismissed otherwise.
     */
    public static Task<Boolean> showConfirmDialog(Context context, String title, String message, boolean withCancel) {
        // trySetResult lets only the first answer count. After OK or Cancel the dialog is also
        // dismissed, and that later false from the dismiss listener is ignored.
        TaskCompletionSource<Boolean> answer = new TaskCompletionSource<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> answer.trySetResult(true))
                .setOnDismissListener(dialog -> answer.trySetResult(false));
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> answer.trySetResult(false));
        }
        builder.show();
        // The dialog is already showing here. The task completes only once the user closes it.
        return answer.getTask();
    }
}
