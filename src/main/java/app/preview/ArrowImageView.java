/*
 * Shows a screenshot image with an arrow overlay drawn by its ArrowDrawer and placed by a relative
 * position on the fitted image. The fitted image rectangle with offsets, the parent container size
 * and the paddings are computed lazily by providers built in the constructor. Static accessors
 * expose these values to ArrowDrawer. On the first draw, onDraw turns the drag handle's relative
 * position into pixels, lays the handle out and has the drawer build its paths; every draw then
 * paints the dot, line and head. startFade plays a lazily created blink animation.
 */
package app.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import app.geometry.Size;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;

public final class ArrowImageView extends AppCompatImageView {

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if ( !this.arrow.initialized ) {
            DragHandle drag = this.arrow.drag;
            ArrowDrawer owner = (ArrowDrawer) drag.drawer;
            // Example: relative x 0.25 on a fitted image 800 wide with xOffset 40 and radius 12
            // gives 0.25*800 - 12 + 40 = 228; the radius is subtracted because the dot is drawn
            // centered at (radius, radius).
            drag.updateLayout(
                new Point(
                    (int) (
                        ((PointF) drag.relativePosition).x *
                        ArrowImageView.fittedImgOf(owner.view).width
                        - owner.getRadius()
                        + ArrowImageView.fittedImgOf(owner.view).xOffset
                    ),
                    (int) (
                        ((PointF) drag.relativePosition).y *
                        ArrowImageView.fittedImgOf(owner.view).height
                        - owner.getRadius()
                        + ArrowImageView.fittedImgOf(owner.view).yOffset
                    )
                )
            );
            // Paths are built only after the layout update, and the initialized flag on the drawer
            // keeps this block from running on later draws.
            owner.update();
            owner.initialized = true;
        }

        // Coordinates are local to this view, and the dot's center (radius, radius) is also where
        // the outline path starts.
        canvas.drawCircle(
            this.arrow.getRadius(),
            this.arrow.getRadius(),
            this.arrow.getRadius(),
            this.arrow.dotPaint
        );

        canvas.drawPath(
            this.arrow.outlinePath,
            this.arrow.outlinePaint
        );

        // Drawn last so the filled head covers the end of the stroked line.
        canvas.drawPath(
            this.arrow.fillPath,
            this.arrow.fillPaint
        );
    }

    public static final void startFade(ArrowImageView view) {
        view.startAnimation(view.getAnim());
    }

    public String tag;
    public final Lazy fittedPaddingHorizontal;
    public final Lazy fittedPaddingVertical;

    private final int getFittedImgPaddingHorizontalPx() {
        return ((Number) this.fittedPaddingHorizontal.getValue()).intValue();
    }

    /**
     * The blink animation is created on the first startFade and reused afterwards.
     */
    public final Lazy fadeAnimation = LazyKt.lazy(BlinkAnimationFactory.blinkAnimation);

    private final AlphaAnimation getAnim() {
        return (AlphaAnimation) this.fadeAnimation.getValue();
    }

    public final Lazy parentContainerPx;
    public final Lazy fittedImgPx;
    public Context context;
    public Size screenshotDim;
    public String arrowColor;
    public Function1 onArrowMovedCallback;

    public static final int paddingHorizontal(ArrowImageView view) {
        return view.getFittedImgPaddingHorizontalPx();
    }

    private final Size getParentContainerPx() {
        return (Size) this.parentContainerPx.getValue();
    }

    public static final OffsetRectangular fittedImgOf(ArrowImageView arrowImageView) {
        return arrowImageView.getFittedImgPx();
    }

    private final OffsetRectangular getFittedImgPx() {
        return (OffsetRectangular) this.fittedImgPx.getValue();
    }

    public static final int paddingVertical(ArrowImageView view) {
        return view.getFittedImgPaddingVerticalPx();
    }

    private final int getFittedImgPaddingVerticalPx() {
        return ((Number) this.fittedPaddingVertical.getValue()).intValue();
    }

    public static final Size parentContainerOf(ArrowImageView view) {
        return view.getParentContainerPx();
    }

    /**
     * The constructor does not set this, yet onDraw reads it on every draw, so it must be assigned
     * before the view is first drawn.
     */
    public ArrowDrawer arrow;

    /**
     * The paddings are read from the activity and the fitted-image and container sizes from this
     * view; all four are lazy, so nothing is measured until first read.
     */
    public ArrowImageView(ScreenshotPreviewActivity activity) {
        super(activity);
        this.fittedPaddingHorizontal = LazyKt.lazy(new ScaledDimenProvider(activity, 0));
        this.fittedPaddingVertical = LazyKt.lazy(new ScaledDimenProvider(activity, 1));
        this.parentContainerPx = LazyKt.lazy(new PreviewMetricProvider(this, 6));
        this.fittedImgPx = LazyKt.lazy(new PreviewMetricProvider(this, 5));
    }
}
