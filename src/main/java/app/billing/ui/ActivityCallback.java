package app.billing.ui;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.diagram.LoadState;
import app.diagram.OverlayPermissionRequester;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import com.google.android.gms.tasks.TaskCompletionSource;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The app's shared one-argument callback, selected by kind:
 * 2: the overlay permission dialog was closed; the overlay settings screen opens.
 * 3: resumes the waiting continuation with Unit.
 * 4: the diagram's export state; the save-options sheet's "Save as" waits for the bitmap (DONE).
 * 5: the preview arrow was moved; the activity keeps its new relative point.
 * 6: the answer to the many-screenshots dialog; completes the source with true when the user
 * declined (OK gives false, as when no question was asked).
 */
public final class ActivityCallback implements Function1<Object, Unit> {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        // The target must have the type cast for its kind. Kinds other than 2–6 do nothing.
        switch (kind) {
            case 2:
                OverlayPermissionRequester requester = (OverlayPermissionRequester) target;
                // The "package:" URI opens the overlay permission screen for this app rather than
                // the list of all apps.
                requester.settingsLauncher.launch(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + requester.activity.getPackageName())));
                break;
            case 3:
                ((Continuation) target).resumeWith(Unit.INSTANCE);
                break;
            case 4:
                ((Fragment) target).requireView().findViewById(R.id.saveAsBtn).setEnabled(value == LoadState.DONE);
                break;
            case 5:
                ((ScreenshotPreviewActivity) target).relTouch = (PointF) value;
                break;
            case 6:
                ((TaskCompletionSource) target).trySetResult(!Boolean.TRUE.equals(value));
                break;
        }
        return Unit.INSTANCE;
    }
}
