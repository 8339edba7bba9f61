/*
 * Holds the preview screen's views; the constructor fills them once and they are read through
 * final fields.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for activity_screenshot_preview: the screenshot, the arrow's container and the cancel /
 * keep & done / keep buttons. getRoot returns the constraint layout.
 */
public final class ScreenshotPreviewBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Arrow views need a FrameLayout parent, because DragHandle casts their layout params to
     * FrameLayout.LayoutParams.
     */
    public final FrameLayout arrowContainer;
    public final Button cancelScreenshotBtn;
    public final Button keepAndDoneScreenshotBtn;
    public final Button keepScreenshotBtn;
    public final ImageView screenshotPreview;

    /**
     * Does no lookups or null checks; the views passed in are exposed exactly as given.
     */
    public ScreenshotPreviewBinding(ConstraintLayout root, FrameLayout arrowContainer, Button cancelScreenshotBtn,
            Button keepAndDoneScreenshotBtn, Button keepScreenshotBtn, ImageView screenshotPreview) {
        this.root = root;
        this.arrowContainer = arrowContainer;
        this.cancelScreenshotBtn = cancelScreenshotBtn;
        this.keepAndDoneScreenshotBtn = keepAndDoneScreenshotBtn;
        this.keepScreenshotBtn = keepScreenshotBtn;
        this.screenshotPreview = screenshotPreview;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
