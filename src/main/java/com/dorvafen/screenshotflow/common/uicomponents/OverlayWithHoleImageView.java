/*
 * Draws a translucent black overlay over its image and uses SRC_OUT to strip that overlay's alpha
 * inside a rounded rectangle. It outlines that area with an accent-coloured circle and writes an
 * optional white label. holeRect, holeRadius, labelAnchor, label, textSize and labelAlign are
 * public fields set from outside and read on each onDraw. With holeRect null, only the image is
 * drawn.
 */
package com.dorvafen.screenshotflow.common.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorvafen.screenshotflow.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Custom ImageView that draws a translucent overlay with a hole punched through it,
 * outlined by a circle, with an optional label
 */
public final class OverlayWithHoleImageView extends AppCompatImageView {
    public final PorterDuffXfermode clearXfermode;
    public final Paint overlayPaint;
    public final Paint strokePaint;
    public final Paint textPaint;
    public String label = "";
    /**
     * Used both as the hole's corner radius and as the outline circle's radius. A square holeRect
     * with sides of 2 × holeRadius makes them the same circle; for example, radius 50 with a
     * 100×100 rect.
     */
    public int holeRadius;
    public Point labelAnchor;
    public int textSize;
    public RectF holeRect;
    public Paint.Align labelAlign = Paint.Align.RIGHT;

    public OverlayWithHoleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNull(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the hole's edges and the circle.
        this.overlayPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        this.textPaint = new Paint();
        this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        // 1 is View.LAYER_TYPE_SOFTWARE, so the overlay and the SRC_OUT pass are composited in
        // this view's own software layer.
        this.setLayerType(1, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (this.holeRect != null) {
            Paint overlayPaint = this.overlayPaint;
            overlayPaint.setColor(this.getResources().getColor(R.color.translucentBlack));
            overlayPaint.setStyle(Paint.Style.FILL);
            overlayPaint.setXfermode(null);
            canvas.drawPaint(overlayPaint);
            // SRC_OUT keeps the source only where the destination is absent: each pixel becomes
            // source × (1 − destination alpha). Drawing the same colour over the overlay therefore
            // reduces it to that product inside the rounded rectangle.
            overlayPaint.setXfermode(this.clearXfermode);
            RectF rect = this.holeRect;
            Intrinsics.checkNotNull(rect);

            int cornerRadius = this.holeRadius;
            canvas.drawRoundRect(rect,
                    cornerRadius,
                    cornerRadius,
                    overlayPaint);
            Paint strokePaint = this.strokePaint;
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(this.getResources().getColor(R.color.colorAccent));
            // 4 px, not scaled by density.
            strokePaint.setStrokeWidth(4.0F);
            rect = this.holeRect;
            Intrinsics.checkNotNull(rect);

            float centerX = rect.centerX();
            rect = this.holeRect;
            Intrinsics.checkNotNull(rect);

            float centerY = rect.centerY();
            int circleRadius = this.holeRadius;
            canvas.drawCircle(centerX,
                    centerY,
                    circleRadius,
                    strokePaint);
            if (this.labelAnchor != null) {
                Paint textPaint = this.textPaint;
                // -1 is 0xFFFFFFFF, opaque white.
                textPaint.setColor(-1);
                textPaint.setTextSize((float) this.textSize);
                // With the default RIGHT alignment, the label ends at the anchor's x, and the
                // anchor's y is the text baseline.
                textPaint.setTextAlign(this.labelAlign);
                String text = this.label;
                Point anchor = this.labelAnchor;
                Intrinsics.checkNotNull(anchor);

                float x = (float) anchor.x;
                anchor = this.labelAnchor;
                Intrinsics.checkNotNull(anchor);

                float y = (float) anchor.y;
                canvas.drawText(text,
                        x,
                        y,
                        textPaint);
            }
        }
    }
}
