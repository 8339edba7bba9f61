package app.preview.flow;

import app.overlay.widget.WidgetMode;

import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Launched by the preview to go back to capturing: starts the floating widget again for the
 * diagram, as the plain widget (locked, after a discarded screenshot) or as the finger guide at the
 * arrow's point (after a kept one), and closes the preview.
 */
public final class PreviewLaunchCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ScreenshotPreviewActivity activity;
    public final boolean locked;

    public PreviewLaunchCoroutine(ScreenshotPreviewActivity activity, boolean locked, Continuation<?> completion) {
        this.activity = activity;
        this.locked = locked;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // JOIN AT MERGE (J7), once FloatingWidgetService is in the build, these lines become:
        // FloatingWidgetService.start(activity, activity.diagram.getId(), locked ? WidgetMode.LOCKED : WidgetMode.SCREENSHOT, activity.relTouch);
        Intent intent = new Intent().setClassName(activity, "com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService")
                .putExtra("WIDGET_MODE_EXTRA", locked ? WidgetMode.LOCKED : WidgetMode.SCREENSHOT)
                .putExtra("diagram_id", activity.diagram.getId())
                .putExtra("REL_TOUCH_X_EXTRA", activity.relTouch.x)
                .putExtra("REL_TOUCH_Y_EXTRA", activity.relTouch.y);
        ContextCompat.startForegroundService(activity, intent);
        activity.finishAffinity();
        return Unit.INSTANCE;
    }
}
