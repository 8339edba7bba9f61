package app.billing.ui;

import android.graphics.PointF;

import androidx.fragment.app.Fragment;

import app.diagram.LoadState;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import com.google.android.gms.tasks.TaskCompletionSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's shared one-argument callback, selected by kind:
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
        switch (kind) {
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
