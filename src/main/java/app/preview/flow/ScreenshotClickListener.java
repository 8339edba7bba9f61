package app.preview.flow;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The preview's keep (kind 0) and keep & done (kind 1) buttons. After the many-screenshots
 * confirmation the screenshot is added with the arrow's point and the diagram saved; keep then goes
 * back to capturing (a picked image has no capture to go back to, so it opens the diagram), keep &
 * done opens the diagram.
 */
public final class ScreenshotClickListener implements View.OnClickListener, OnSuccessListener<Boolean> {
    /**
     * Also the activity whose lifecycle scope runs the return to capturing.
     */
    public final ScreenshotPreviewActivity activity;
    public final String screenshotId;
    /**
     * 0 is keep and 1 is keep & done; any other value behaves like keep & done.
     */
    public final int kind;

    public ScreenshotClickListener(ScreenshotPreviewActivity activity, String screenshotId, int kind) {
        this.activity = activity;
        this.screenshotId = screenshotId;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The listener is this object, so each click's outcome is handled in onSuccess with this
        // kind and id.
        activity.confirmManyScreenshots().addOnSuccessListener(this);
    }

    /** declined is true when the user turned down adding more than 32 screenshots. */
    @Override
    public final void onSuccess(Boolean declined) {
        if (declined) {
            return;
        }
        // The screenshot is saved before either way out, so the diagram holds it whether the user
        // goes back to capturing or to the diagram.
        ScreenshotPreviewActivity.addScreenshotAndSave(activity, screenshotId);
        if (kind == 0 && !activity.fromImagePicker) {
            // The lifecycle scope is cancelled when the preview is destroyed, so the launch does
            // nothing once the activity is gone.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new PreviewLaunchCoroutine(activity, false, null));
        } else {
            activity.openDiagram();
        }
    }
}
