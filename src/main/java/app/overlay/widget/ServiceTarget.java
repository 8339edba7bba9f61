package app.overlay.widget;

import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;

/**
 * Callback passed to FingerGuideOverlay, read by FingerGuideTouchListener to pick the action.
 */
public final class ServiceTarget implements ServiceCallback {
    /** 0 opens the diagram and stops the service; any other value recreates the widget overlay. */
    public final int kind;
    public final FloatingWidgetService service;

    public ServiceTarget(FloatingWidgetService floatingWidgetService, int kind) {
        this.kind = kind;
        this.service = floatingWidgetService;
    }
}
