package alerts;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Message dialogs whose answer comes back as a task.
 */
public final class AlertDialogs {

    /**
     * Shows title and message with an OK button, and a Cancel button when withCancel is set (only
     * then can the dialog be cancelled). The task gives true for OK, false for Cancel.
     */
    public static Task<Boolean> showConfirmDialog(Context context, String title, String message, boolean withCancel) {
        TaskCompletionSource<Boolean> answer = new TaskCompletionSource<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(withCancel)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> answer.trySetResult(true));
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> answer.trySetResult(false))
                    .setOnCancelListener(dialog -> answer.trySetResult(false));
        }
        builder.show();
        return answer.getTask();
    }
}
