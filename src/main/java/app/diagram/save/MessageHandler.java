package app.diagram.save;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvafen.screenshotflow.googledrive.GDriveService;

import gdrive.UploadRequest;

/**
 * Runs the uploads queued by GDriveService on its background thread: builds the Drive client for
 * the signed-in account, then uploads the request's diagram (arg1 is the service start id).
 */
public final class MessageHandler extends Handler {
    public final GDriveService service;

    public MessageHandler(GDriveService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        UploadRequest request = (UploadRequest) msg.obj;
        // A new helper for each message, so each upload uses the account signed in at that moment.
        this.service.driveServiceHelper = new DriveServiceHelper(this.service);
        // Sharing needs exactly "upload_diagram_and_share". Null or any other value uploads
        // privately.
        GDriveService.uploadDiagram(this.service, request.getDiagramId(), request.getName(), msg.arg1, "upload_diagram_and_share".equals(request.getShouldShare()));
    }
}
