/*
 * Runs after the upload task and settles the shared save result. A failed upload or a missing file
 * id fails it, and a plain save completes it with the file id. A save that must also be shared
 * queues a public read permission on the Drive executor and leaves the outcome to a
 * SaveStepListener. The return value carries nothing; callers learn the result through
 * saveFileTask.
 */
package app.diagram.save;

import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SaveFileContinuation implements Continuation {
    public final GDriveService driveService;
    public final TaskCompletionSource saveFileTask;
    public final boolean shareAfterSave;

    public SaveFileContinuation(boolean shareAfterSave, TaskCompletionSource taskCompletionSource, GDriveService gDriveService) {
        this.shareAfterSave = shareAfterSave;
        this.saveFileTask = taskCompletionSource;
        this.driveService = gDriveService;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task saveTask) {
        Intrinsics.checkNotNullParameter(saveTask, "saveTask");
        // a failed task throws from getResult, so only read it on success
        String fileId = saveTask.isSuccessful() ? (String) saveTask.getResult() : null;
        // A successful task with a null id also counts as a failure; its getException is then
        // null, so the generic exception is used.
        if (!saveTask.isSuccessful() || fileId == null) {
            Exception exception = saveTask.getException();
            if (exception == null) {
                exception = new Exception("Unable save file!");
            }
            // trySetException and trySetResult leave an already completed source unchanged instead
            // of throwing.
            this.saveFileTask.trySetException(exception);
        } else if (!this.shareAfterSave) {
            this.saveFileTask.trySetResult(fileId);
        } else {
            DriveServiceHelper driveServiceHelper = this.driveService.driveServiceHelper;
            if (driveServiceHelper == null) {
                // driveServiceHelper is a late-initialised property on the service, so reading it
                // before it is set throws here.
                Intrinsics.throwUninitializedPropertyAccessException("driveServiceHelper");
                throw null;
            }
            DriveUploadTask driveUploadTask = new DriveUploadTask(driveServiceHelper, fileId);
            Task task = Tasks.call(driveServiceHelper.executor, driveUploadTask);
            Intrinsics.checkNotNullExpressionValue(task, "call(...)");
            task.addOnCompleteListener(new SaveStepListener(1, this.saveFileTask, fileId));
        }
        return Unit.INSTANCE;
    }
}
