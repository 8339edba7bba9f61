/*
 * Opens the settings screen for the current diagram and suspends the calling coroutine until a
 * result comes back. The constructor registers a result callback with the activity. openSettings
 * stores a cancellable continuation in the continuation field and launches the settings intent
 * carrying the diagram id, and the registered callback is what can resume that continuation. The
 * static launching flag is set in openSettings but never cleared there, so it must be reset
 * elsewhere before the screen can be opened again.
 */
package app.diagram;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.dorvafen.screenshotflow.diagramscreen.DiagramSettingsActivity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.jvm.internal.Intrinsics;

public final class DiagramSettingsLauncher {
    // Guards against opening the settings screen twice
    public static boolean launching;
    public Continuation continuation;
    public final DiagramActivity activity;
    public final ActivityResultLauncher settingsLauncher;

    public DiagramSettingsLauncher(DiagramActivity diagramActivity) {
        Intrinsics.checkNotNullParameter(diagramActivity, "activity");
        this.activity = diagramActivity;
        // Android requires result registration before the activity reaches STARTED, so this object
        // must be built during the activity's creation.
        ActivityResultLauncher registerForActivityResult = diagramActivity.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new TaskResultCallback(this, 6));
        this.settingsLauncher = registerForActivityResult;
    }

    /**
     * Returns Boolean.FALSE at once when there is no diagram id or a launch is in progress;
     * otherwise it returns the continuation's pending result, which signals suspension until the
     * activity result resumes it.
     */
    public final Object openSettings(Continuation completion) {
        DiagramActivity diagramActivity = this.activity;
        Diagram diagram = diagramActivity.getViewModel().diagram;
        String id = diagram != null ? diagram.getId() : null;
        if (id == null) {
            return Boolean.FALSE;
        }
        if (launching) {
            return Boolean.FALSE;
        }
        launching = true;
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(completion), 1);
        cancellableContinuation.initCancellability();
        // Kept in a field so the registered result callback can resume it later; if no result ever
        // arrives, the caller stays suspended.
        this.continuation = cancellableContinuation;
        Intent intent = new Intent(diagramActivity, DiagramSettingsActivity.class);
        intent.putExtra("diagram_id", id);
        ActivityResultLauncher activityResultLauncher = this.settingsLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent);
        }
        return cancellableContinuation.getResult();
    }
}
