/*
 * Registers a visual-media picker launcher on the given activity at construction, which AndroidX
 * only allows before the activity is started. The launcher, the continuation and the static
 * pendingFlag are public fields with no logic of their own here.
 */
package app.diagram;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

/**
 * Launcher which is responsible for launching the Media picker (pick visual media)
 */
public final class MediaPickerLauncher {

    public static boolean pendingFlag = false;

    public final ActivityResultLauncher launcher;

    public Continuation continuation;

    public MediaPickerLauncher(ComponentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.launcher = activity.registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                new TaskResultCallback(this, 8));
    }
}
