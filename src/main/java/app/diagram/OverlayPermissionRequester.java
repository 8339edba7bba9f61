/*
 * Suspends a coroutine until the app may draw over other apps. If drawing is already allowed, it
 * resumes at once. Otherwise it creates a TaskCompletionSource and sends the user to the system
 * overlay-permission screen, either straight through the registered launcher or after an
 * explanatory dialog. The coroutine resumes when that source's task succeeds or fails. Nothing in
 * requestOverlayPermission completes the source, so other code must set its result or error. The
 * static permissionChecked flag makes one call return at once and is reset at the end of every
 * call that gets past it.
 */
package app.diagram;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import alerts.AlertDialogs;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.billing.ui.ActivityCallback;

public final class OverlayPermissionRequester {
    // When set, the next request returns at once; it is cleared after every request
    public static boolean permissionChecked;
    /**
     * Replaced with a new source on each request that lacks permission; only its task is observed
     * here.
     */
    public TaskCompletionSource completionSource;
    /**
     * When false, the explanatory dialog is shown before the settings screen opens.
     */
    public boolean useLauncher;
    public final ComponentActivity activity;
    public final ActivityResultLauncher settingsLauncher;

    public OverlayPermissionRequester(ComponentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        // Result registration must happen before the activity is started, so this object must be
        // built while the activity is being created.
        ActivityResultLauncher registerForActivityResult = activity.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new TaskResultCallback(this, 5));
        this.settingsLauncher = registerForActivityResult;
    }

    /**
     * Returns Unit.INSTANCE when no wait is needed, or the suspension marker while the permission
     * request is pending.
     */
    public final Object requestOverlayPermission(Continuation continuation) {
        if (permissionChecked) {
            return Unit.INSTANCE;
        }
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuation.initCancellability();
        Context context = this.activity;
        // Settings.canDrawOverlays only exists from API 23; on older versions the permission
        // counts as granted.
        boolean canDraw = Build.VERSION.SDK_INT >= 23 ? Settings.canDrawOverlays(context.getApplicationContext()) : true;
        if (canDraw) {
            cancellableContinuation.resumeWith(Unit.INSTANCE);
        } else {
            this.completionSource = new TaskCompletionSource();
            // The package URI points the system settings screen at this app's own entry.
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
            if (this.useLauncher) {
                ActivityResultLauncher activityResultLauncher = this.settingsLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(intent);
                }
            } else {
                Task dialogTask = AlertDialogs.showConfirmDialog(context, "", "This app needs to appear on the top of other apps in order to take screenshots.\n\nPlease give permission in the next window.", false);
                ActivityCallback activityCallback = new ActivityCallback(this, 2);
                // The ActivityCallback with kind 2 runs only if the dialog task succeeds.
                dialogTask.addOnSuccessListener(new TaskResultCallback(activityCallback, 2));
            }
            TaskCompletionSource taskCompletionSource = this.completionSource;
            Intrinsics.checkNotNull(taskCompletionSource);
            Task task = taskCompletionSource.getTask();
            Intrinsics.checkNotNullExpressionValue(task, "getTask(...)");
            ActivityCallback activityCallback2 = new ActivityCallback(cancellableContinuation, 3);
            // Success resumes through the ActivityCallback with kind 3, which wraps the
            // continuation; failure resumes it with the exception, so the awaiting coroutine
            // throws.
            task.addOnSuccessListener(new SuccessListenerAdapter(activityCallback2)).addOnFailureListener(new FailureContinuationListener(cancellableContinuation));
        }
        // Runs on both paths, whether permission was already granted or a request has just been
        // started.
        permissionChecked = false;
        // On the granted path the continuation has already been resumed, so this is not the
        // suspension marker and Unit is returned; otherwise the marker is passed up and the caller
        // suspends.
        Object result = cancellableContinuation.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
