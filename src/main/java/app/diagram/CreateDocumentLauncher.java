/*
 * Opens the system create-document picker from a suspending call and leaves the caller's coroutine
 * waiting until its continuation is resumed. The constructor registers the activity-result
 * launcher, which AndroidX only allows before the activity is started. createDocument then stores
 * a cancellable continuation in the shared field, builds the intent and launches it.
 */
package app.diagram;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Labels;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;

import documents.DocumentType;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Launcher which is responsible for launching the intent to create a document
 */
public final class CreateDocumentLauncher {

    public final DiagramActivity activity;

    public final ActivityResultLauncher launcher;

    public CreateDocumentLauncher(DiagramActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.launcher = this.activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new TaskResultCallback(this, 7));
    }
    
    /**
     * Holds the continuation of the latest createDocument call; a second call made before the
     * first is resumed replaces it.
     */
    public Continuation continuation;

    public final Object createDocument(DocumentType fileType, Continuation continuation) {
        // Wraps the intercepted caller in a cancellable continuation. initCancellability links it
        // to the caller's Job, so cancelling the caller cancels the wait; getResult below returns
        // the suspension marker until it is resumed.
        CancellableContinuationImpl pending = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        pending.initCancellability();
        this.continuation = pending;
        DiagramViewModel viewModel = this.activity.getViewModel();
        // With no labels yet, the suggested title is a fixed default name plus the type's
        // extension; otherwise ExportFileName builds it from the labels and the type.
        String newFileName = viewModel.labels.getValue() == null ? "my_screenshotflow_diagram." + fileType.extension : ExportFileName.exportFileName((Labels) viewModel.labels.getValue(), fileType);
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        intent.addCategory("android.intent.category.OPENABLE").setType(fileType.mimeType);
        intent.putExtra("android.intent.extra.TITLE", newFileName);
        ActivityResultLauncher activityResultLauncher = this.launcher;
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent);
        }
        Object result = pending.getResult();
        return result;
    }
}
