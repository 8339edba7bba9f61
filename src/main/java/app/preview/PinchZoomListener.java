package app.preview;

import android.view.ScaleGestureDetector;

import app.callbacks.Callback0;
import app.runtime.Checks;
import com.dorvafen.screenshotflow.common.uicomponents.DiagramWebView;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final DiagramWebView webView;
    public PinchZoomListener(DiagramWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        Checks.checkNotNullParameter(detector, "detector");
        // Stores only the scale factor for this gesture step, not an accumulated zoom.
        this.webView.zoomLevel = detector.getScaleFactor();
        var view = this.webView;
        Callback0 changeListener = view.userZoomListener;
        if (changeListener != null) {
            changeListener.invoke();
        }
        // Returning true consumes the event, which tells the detector to reset its scale baseline
        // for the next step.
        return true;
    }
}
