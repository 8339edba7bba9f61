package app.preview.flow;

import app.overlay.widget.WidgetMode;

import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;
import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;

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
    /**
     * The preview activity whose diagram and arrow point are handed to the widget, and which is
     * closed afterwards.
     */
    public final ScreenshotPreviewActivity activity;
    public final boolean locked;

    public PreviewLaunchCoroutine(ScreenshotPreviewActivity activity, boolean locked, Continuation<?> completion) {
        this.activity = activity;
        this.locked = locked;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // locked starts the widget in LOCKED mode and otherwise in SCREENSHOT mode; relTouch is
        // passed either way.
        FloatingWidgetService.start(activity, activity.diagram.getId(), locked ? WidgetMode.LOCKED : WidgetMode.SCREENSHOT, activity.relTouch);
        // finishAffinity closes the preview and the activities below it in the task that share its
        // affinity.
        activity.finishAffinity();
        return Unit.INSTANCE;
    }
}
