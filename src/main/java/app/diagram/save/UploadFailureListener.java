/*
 * Reacts to a failed Drive upload by reporting a failed-finish status for the named file, with no
 * link and the given showError flag. It then calls stopSelf with the start id captured when the
 * upload began.
 */
package app.diagram.save;

import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.gms.tasks.OnFailureListener;

import gdrive.UploadStatus;
import kotlin.jvm.internal.Intrinsics;

public final class UploadFailureListener implements OnFailureListener {
    public final String fileName;
    public final GDriveService service;
    public final boolean showError;
    public final int startId;

    public UploadFailureListener(GDriveService gDriveService, String fileName, boolean showError, int startId) {
        this.service = gDriveService;
        this.fileName = fileName;
        this.showError = showError;
        this.startId = startId;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception it) {
        GDriveService service = this.service;
        Intrinsics.checkNotNullParameter(service, "this$0");
        String fileName = this.fileName;
        Intrinsics.checkNotNullParameter(fileName, "$fileName");
        Intrinsics.checkNotNullParameter(it, "it");
        service.sendUploadState(UploadStatus.UPLOAD_FINISHED_FAILED, null, fileName, this.showError);
        // Passes the start id captured for this upload instead of stopping without one.
        service.stopSelf(this.startId);
    }
}
