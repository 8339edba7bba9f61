package app.diagram.save;

import com.dorvafen.screenshotflow.googledrive.GDriveService;
import com.google.android.gms.tasks.OnSuccessListener;

import gdrive.UploadStatus;

/**
 * Success handler for a Drive upload: it reports the Drive file id and then stops the service
 * request it belongs to. Twin of UploadFailureListener.
 */
public final class UploadDoneCallback implements OnSuccessListener {
    public final String fileName;
    public final GDriveService service;
    public final boolean shouldShare;
    public final int startId;

    public UploadDoneCallback(GDriveService gDriveService, String fileName, boolean shouldShare, int startId) {
        this.service = gDriveService;
        this.fileName = fileName;
        this.shouldShare = shouldShare;
        this.startId = startId;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object fileId) {
        // The task result is the Drive file id, reported before the service request is stopped.
        this.service.sendUploadState(UploadStatus.UPLOAD_FINISHED_SUCCESS, (String) fileId, this.fileName, this.shouldShare);
        // stopSelf(startId) stops the service only if no newer start request has arrived, so
        // queued uploads still run.
        this.service.stopSelf(this.startId);
    }
}
