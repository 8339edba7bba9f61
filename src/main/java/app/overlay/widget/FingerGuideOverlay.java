/*
 * Shows a full-screen translucent overlay that covers the screen except for a round hole centred
 * at a point given as fractions of the screen size. A "Now click again" label sits beside the
 * hole, on the side facing the screen's middle. The hole, label and alignment are pushed into the
 * OverlayWithHoleImageView in the layout. A FingerGuideTouchListener is attached to the view, and
 * the window is created with FLAG_NOT_TOUCHABLE among its flags.
 */
package app.overlay.widget;

import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.common.uicomponents.OverlayWithHoleImageView;
import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;

public final class FingerGuideOverlay extends FloatingView {
    public final ServiceCallback callback;

    public FingerGuideOverlay(FloatingWidgetService floatingWidgetService, float xFraction, float yFraction, ServiceTarget callback) {
        super(floatingWidgetService, R.layout.floating_layout_finger_guide);
        Paint.Align align;
        int labelY;
        int windowType;
        this.callback = callback;
        // The hole is 1.5 times the sizePx inherited from FloatingView, and halfSize serves as
        // both offset and corner radius.
        float holeSize = (float) (this.sizePx * 1.5d);
        Point screenSize = this.screenSize;
        float halfSize = holeSize / 2;
        // For a 1080-pixel-wide screen, xFraction 0.5 and a 150-pixel hole, the centre is 540 and
        // the left edge 465.
        float holeLeft = ((float) ((int) (screenSize.x * xFraction))) - halfSize;
        // The top is moved up by statusBarHeight, and that same height is removed from the screen
        // height when judging the top half below.
        float holeTop = (((float) ((int) (screenSize.y * yFraction))) - halfSize) - this.statusBarHeight;
        RectF holeRect = new RectF(holeLeft, holeTop, holeLeft + holeSize, holeTop + holeSize);
        int holeRadius = (int) halfSize;
        float left = holeRect.left;
        boolean onLeftHalf = left < ((float) (screenSize.x / 2));
        boolean onTopHalf = holeRect.top < ((float) ((screenSize.y - this.statusBarHeight) / 2));
        // The label inset is one sixteenth of the hole, e.g. 9 pixels for a 150-pixel hole.
        int labelInset = (int) (holeSize / 16);
        if (onLeftHalf) {
            align = Paint.Align.LEFT;
        } else {
            align = Paint.Align.RIGHT;
        }
        // On the left half, the label starts near the hole's right edge and is left-aligned. On
        // the right half, it is anchored near the left edge and right-aligned. Either way the text
        // runs toward the screen's middle.
        int labelX = onLeftHalf ? (int) (holeRect.right - labelInset) : ((int) left) + labelInset;
        if (onTopHalf) {
            labelY = ((int) holeRect.bottom) - labelInset;
        } else {
            // The added 48 equals the textSize set below.
            labelY = ((int) holeRect.top) + 48 + labelInset;
        }
        Point labelAnchor = new Point(labelX, labelY);
        OverlayWithHoleImageView overlayWithHoleImageView = this.view.findViewById(R.id.holeImageView);
        overlayWithHoleImageView.holeRect = holeRect;
        overlayWithHoleImageView.holeRadius = holeRadius;
        overlayWithHoleImageView.labelAnchor = labelAnchor;
        overlayWithHoleImageView.label = "Now click again";
        overlayWithHoleImageView.textSize = 48;
        overlayWithHoleImageView.labelAlign = align;
        // postInvalidate asks for a redraw so the new hole and label fields take effect.
        overlayWithHoleImageView.postInvalidate();
        this.view.setOnTouchListener(new FingerGuideTouchListener(this));
        // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older versions take
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        // Top-start gravity with x and y at 0 pins the full-screen window's origin to the top-left
        // corner.
        getLayoutParams().gravity = Gravity.TOP | Gravity.START;
        getLayoutParams().x = 0;
        getLayoutParams().y = 0;
    }
}
