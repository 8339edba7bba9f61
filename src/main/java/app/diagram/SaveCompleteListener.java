/*
 * Handles the end of a diagram save. On success it picks an export file name, from the diagram
 * labels when they are loaded. It then starts GDriveService with the diagram id, that file name
 * and an upload mode that says whether to share afterwards. On failure it resets the activity's
 * save state to InitialState and logs a warning with the task's exception.
 */
package app.diagram;

import android.content.Intent;
import android.util.Log;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Labels;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.diagram.save.SaveState;
import documents.DocumentType;
import kotlin.jvm.internal.Intrinsics;

public final class SaveCompleteListener implements OnCompleteListener {
    public final DiagramActivity activity;
    /**
     * Decides whether the upload mode asks the service to share after uploading.
     */
    public final boolean shareAfterExport;

    public SaveCompleteListener(DiagramActivity diagramActivity, boolean shareAfterExport) {
        this.activity = diagramActivity;
        this.shareAfterExport = shareAfterExport;
    }

    @Override
    public final void onComplete(Task task) {
        DiagramActivity diagramActivity = this.activity;
        Intrinsics.checkNotNullParameter(diagramActivity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            // Fallback name used while the labels LiveData holds no value yet.
            String fileName = "my_screenshotflow_diagram.html";
            if (diagramActivity.getViewModel().labels.getValue() != null) {
                Object value = diagramActivity.getViewModel().labels.getValue();
                Intrinsics.checkNotNull(value);
                // The name is derived from the labels for the HTML document type.
                fileName = ExportFileName.exportFileName((Labels) value, DocumentType.HTML);
            }
            Intent intent = new Intent(diagramActivity, GDriveService.class);
            intent.putExtra("diagram_id", diagramActivity.getDiagramUid());
            intent.putExtra("exported_diagram_file_name", fileName);
            // True selects "upload_diagram_and_share", false selects "upload_diagram_dont_share".
            intent.putExtra("gdservice_upload", this.shareAfterExport ? "upload_diagram_and_share" : "upload_diagram_dont_share");
            diagramActivity.startService(intent);
            return;
        }
        // Returning to InitialState lets the save be tried again; the other two arguments are
        // passed as null.
        diagramActivity.updateSaveState(SaveState.InitialState, null, null);
        Log.w("DiagramActivity", "Saving the diagram failed", task.getException());
    }
}
