/*
 * Holds the paints and paths that ArrowImageView draws for an arrow: a dot, a line running right
 * from it and a filled triangular head. Stroke width, head length and height, radius and color
 * each come from a Kotlin lazy backed by a PreviewMetricProvider, so each is computed once on
 * first read. update rebuilds every paint and path from those values and the drag handle's
 * relative position. ArrowImageView.onDraw calls update once before the first draw and then sets
 * initialized.
 */
package app.preview;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ArrowDrawer {

    public final float getRadius() {
        return ((Number) this.radius.getValue()).floatValue();
    }

    public final void update() {
        this.dotPaint = new Paint();
        this.dotPaint.setColor(((Number) this.color.getValue()).intValue());
        this.outlinePaint = new Paint();
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(((Number) this.strokeWidth.getValue()).floatValue());
        this.outlinePaint.setColor(((Number) this.color.getValue()).intValue());
        this.outlinePath = new Path();

        // distance from the dot to the right edge of the parent container
        int tipX = ArrowImageView.parentContainerOf(this.view).width - (
            (int) (
                ArrowImageView.fittedImgOf(this.view).width * ((PointF) this.drag.relativePosition).x
                + ArrowImageView.fittedImgOf(this.view).xOffset - this.getRadius()
            )
        );
        // The line starts at the dot's center (radius, radius) and ends headLength short of tipX,
        // where the head's base is. Example: container width 1000, fitted width 800, relative x
        // 0.5, xOffset 100 and radius 10 give tipX = 1000 - (400 + 100 - 10) = 510.
        this.outlinePath.moveTo(this.getRadius(), this.getRadius());
        this.outlinePath.lineTo(
            (float)tipX - ((Number) this.headLength.getValue()).floatValue(),
            this.getRadius()
        );
        this.outlinePath.close();
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth(1.0f);
        this.fillPaint.setColor(((Number) this.color.getValue()).intValue());
        this.fillPath = new Path();
        // The triangular head has its tip at tipX. It goes back by headLength, then spans
        // 2*headHeight vertically before returning to the tip.
        this.fillPath.moveTo((float) tipX,this.getRadius());
        this.fillPath.rLineTo(
            -((Number) this.headLength.getValue()).floatValue(), -((Number) this.headHeight.getValue()).floatValue()
        );
        this.fillPath.rLineTo(
            0.0f,((Number) this.headHeight.getValue()).floatValue() * 2
        );
        // The three relative moves return exactly to the tip: x changes by -headLength + 0 +
        // headLength and y by -headHeight + 2*headHeight - headHeight, both zero.
        this.fillPath.rLineTo(((Number) this.headLength.getValue()).floatValue(), -((Number) this.headHeight.getValue()).floatValue());
        this.fillPath.close();
    }

    /**
     * The paints and paths created here are empty placeholders that update replaces; the lazies
     * compute nothing until first read.
     */
    public ArrowDrawer(ArrowImageView view, PointF xy) {
        super();
        this.view = view;
        this.drag = new DragHandle(this, xy);
        this.dotPaint = new Paint();
        this.outlinePaint = new Paint();
        this.outlinePath = new Path();
        this.fillPaint = new Paint();
        this.fillPath = new Path();
        this.strokeWidth = LazyKt.lazy(new PreviewMetricProvider(view, 4));
        this.headLength = LazyKt.lazy(new PreviewMetricProvider(view, 1));
        this.headHeight = LazyKt.lazy(new PreviewMetricProvider(view, 0));
        this.radius = LazyKt.lazy(new PreviewMetricProvider(view, 3));
        this.color = LazyKt.lazy(new PreviewMetricProvider(view, 2));
    }

    public final ArrowImageView view;
    public final Lazy strokeWidth;
    public final Lazy headLength;
    public final Lazy headHeight;
    public final Lazy radius;
    public final Lazy color;
    /**
     * Stays false until onDraw has run update, and until then the paths are the empty ones from
     * the constructor.
     */
    public boolean initialized;
    public final DragHandle drag;

    public Paint dotPaint;
    public Paint outlinePaint;
    public Path outlinePath;
    public Paint fillPaint;
    public Path fillPath;
}
