/*
 * Forwards pinch gestures to a DiagramWebView: each scale event stores the detector's scale factor
 * as the view's zoom level and then calls the view's zoom listener if one is set.
 */
package app.preview;

import android.view.ScaleGestureDetector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import com.dorvafen.screenshotflow.common.uicomponents.DiagramWebView;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final DiagramWebView webView;
    public PinchZoomListener(DiagramWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        // The factor is the change since the previous scale event, not a running total, so
        // zoomLevel holds only the latest step.
        this.webView.zoomLevel = detector.getScaleFactor();
        Function0 changeListener = this.webView.userZoomListener;
        if (changeListener != null) {
            changeListener.invoke();
        }
        return true;
    }
}
