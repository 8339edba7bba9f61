/*
 * Handles a touch on the finger-guide overlay by acting on the service held in the overlay's
 * callback, chosen by the ServiceTarget kind. It always returns false, so the event is never
 * reported as consumed.
 */
package app.overlay.widget;

import android.view.MotionEvent;
import android.view.View;

import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;

public final class FingerGuideTouchListener implements View.OnTouchListener {
    public final FingerGuideOverlay overlay;

    public FingerGuideTouchListener(FingerGuideOverlay overlay) {
        this.overlay = overlay;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ServiceCallback serviceCallback = overlay.callback;
        if (serviceCallback != null) {
            // The cast expects the callback to be a ServiceTarget; any other ServiceCallback would
            // throw ClassCastException here.
            ServiceTarget target = (ServiceTarget) serviceCallback;
            int kind = target.kind;
            FloatingWidgetService service = target.service;
            switch (kind) {
                case 0: {
                    // Kind 0 opens the diagram and stops the service.
                    service.openDiagramIfAutomaticOpeningIsEnabledAndStop();
                    break;
                }
                default: {
                    // Replace the current overlay with a freshly created one
                    FloatingView widgetOverlay = service.getWidgetOverlay();
                    if (widgetOverlay != null) {
                        widgetOverlay.hide();
                    }
                    FloatingView createOverlayView = service.createOverlayView();
                    createOverlayView.show();
                    service.setWidgetOverlay(createOverlayView);
                    break;
                }
            }
            return false;
        }
        return false;
    }
}
