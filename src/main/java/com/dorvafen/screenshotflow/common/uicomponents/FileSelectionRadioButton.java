/*
 * Export-format radio button that draws format icons over its own text, dims them when unchecked,
 * and shows a "Pro version only" badge when disabled. Its id string, read once through a lazy
 * value, picks the icons in onDraw and the text in updateDescription. The known ids are "html",
 * "sketch", "pdf", "jpeg" and "png"; any other id draws no icon and gets empty text. Icons appear
 * only after onSizeChanged has built their rectangles from the view width and screen density.
 * updateDescription switches between a title-only label and a longer linked description with a
 * highlighted background, depending on the checked flag it is given.
 */
package com.dorvafen.screenshotflow.common.uicomponents;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.dorvafen.screenshotflow.R;

import app.preview.CheckedChangeListener;
import app.preview.RadioButtonLambda;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Custom RadioButton for Exports which has:
 * - Custom UI
 * - Custom text description
 * - Custom onDraw() to draw images
 * - Helper methods to obtain it's "value" or enum String representation
 */
public final class FileSelectionRadioButton extends AppCompatRadioButton {
    /**
     * Computed on first access by RadioButtonLambda with selector 0, then cached. getIdStr casts
     * it to String; a null result means no icon and empty text.
     */
    public final Lazy idValue = LazyKt.lazy(new RadioButtonLambda(this, 0));
    /**
     * Pixels per dp, used to turn the dp sizes in onSizeChanged and onDraw into pixels.
     */
    public final float density;
    /**
     * Decoded eagerly in the constructor. Every instance decodes all six images, although it draws
     * at most two of them.
     */
    public final Bitmap drawioBitmap;
    public final Bitmap sketchBitmap;
    public final Bitmap figmaBitmap;
    public final Bitmap pdfBitmap;
    public final Bitmap jpegBitmap;
    public final Bitmap pngBitmap;
    /**
     * Applied to icons whenever the button is unchecked, whatever its name says. checkedPaint is a
     * default Paint that draws them unchanged.
     */
    public final Paint disabledPaint;
    public final Paint checkedPaint;
    /**
     * The last text chosen by updateDescription, which is then passed to setText.
     */
    public Spanned descriptionText;
    /**
     * Both icon rectangles stay null until the first onSizeChanged, and onDraw returns early while
     * they are null.
     */
    public Rect rightIconRect;
    /**
     * These lazies are built on first use by RadioButtonLambda with selectors 2, 4, 1 and 3. From
     * then on their values stay fixed, even if the view's size later changes.
     */
    public final Lazy paintNotAvailableShapeLazy =
            LazyKt.lazy(new RadioButtonLambda(this, 2));
    public final Lazy rectNotAvailableShapeLazy =
            LazyKt.lazy(new RadioButtonLambda(this, 4));
    public final Lazy notAvailableTextLengthLazy =
            LazyKt.lazy(new RadioButtonLambda(this, 1));
    public final Lazy paintNotAvailableTextLazy =
            LazyKt.lazy(new RadioButtonLambda(this, 3));
    /**
     * Read only for the "sketch" id, and placed to the left of rightIconRect.
     */
    public Rect leftIconRect;

    public FileSelectionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        Context viewContext = this.getContext();
        Intrinsics.checkNotNullExpressionValue(viewContext, "getContext(...)");

        this.density = viewContext.getResources().getDisplayMetrics().density;
        Resources res1 = this.getResources();
        this.drawioBitmap = BitmapFactory.decodeResource(res1, R.drawable.drawio_256x256_v2);
        Resources res2 = this.getResources();
        this.sketchBitmap = BitmapFactory.decodeResource(res2, R.drawable.sketch_96x96_v2);
        Resources res3 = this.getResources();
        this.figmaBitmap = BitmapFactory.decodeResource(res3, R.drawable.figma_96x96_v1);
        Resources res4 = this.getResources();
        this.pdfBitmap = BitmapFactory.decodeResource(res4, R.drawable.pdf_v1);
        Resources res5 = this.getResources();
        this.jpegBitmap = BitmapFactory.decodeResource(res5, R.drawable.jpg_v1);
        Resources res6 = this.getResources();
        this.pngBitmap = BitmapFactory.decodeResource(res6, R.drawable.png_v1);
        // Alpha 48 of 255 leaves the icon at about 19% opacity, and saturation 0 turns it
        // grayscale, so unchecked icons are drawn faint and gray.
        int alpha = 48;
        Paint grayPaint = new Paint();
        grayPaint.setAlpha(alpha);
        ColorMatrix matrixColor = new ColorMatrix();
        float factor = 0.0F;
        matrixColor.setSaturation(factor);
        ColorFilter colorFilter = new ColorMatrixColorFilter(matrixColor);

        grayPaint.setColorFilter(colorFilter);
        this.disabledPaint = grayPaint;
        this.checkedPaint = new Paint();
        // Checked changes go to CheckedChangeListener with selector 0. The constructor itself does
        // not call updateDescription.
        this.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
    }

    private final String getIdStr() {
        return (String) this.idValue.getValue();
    }

    private final float getNotAvailableTextLength() {
        return ((Number) this.notAvailableTextLengthLazy.getValue()).floatValue();
    }

    private final Paint getPaintNotAvailableShape() {
        return (Paint) this.paintNotAvailableShapeLazy.getValue();
    }

    private final Paint getPaintNotAvailableText() {
        return (Paint) this.paintNotAvailableTextLazy.getValue();
    }

    private final RectF getRectNotAvailableShape() {
        return (RectF) this.rectNotAvailableShapeLazy.getValue();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint iconPaint;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The base radio button and its text are drawn first, so the icons and the badge paint
        // over them.
        super.onDraw(canvas);
        if (this.isChecked()) {
            iconPaint = this.checkedPaint;
        } else {
            iconPaint = this.disabledPaint;
        }

        String idStr = this.getIdStr();
        if (idStr != null) {
            Rect iconRect;
            // The string switch compares with equals, so a different case such as "PNG" falls to
            // default and draws no icon.
            switch (idStr) {
                case "html":
                    iconRect = this.rightIconRect;
                    // Returning here, rather than breaking, also skips the "Pro version only"
                    // badge below.
                    if (iconRect == null) {
                        return;
                    }
                    canvas.drawBitmap(this.drawioBitmap, null, iconRect, iconPaint);
                    break;
                // The only id with two icons: Sketch in the left slot and Figma in the right.
                case "sketch": {
                    Rect sketchRect = this.leftIconRect;
                    if (sketchRect == null) {
                        return;
                    }
                    canvas.drawBitmap(this.sketchBitmap, null, sketchRect, iconPaint);
                    iconRect = this.rightIconRect;
                    if (iconRect == null) {
                        return;
                    }
                    canvas.drawBitmap(this.figmaBitmap, null, iconRect, iconPaint);
                    break;
                }
                case "pdf":
                    iconRect = this.rightIconRect;
                    if (iconRect == null) {
                        return;
                    }
                    canvas.drawBitmap(this.pdfBitmap, null, iconRect, iconPaint);
                    break;
                case "jpeg":
                    iconRect = this.rightIconRect;
                    if (iconRect == null) {
                        return;
                    }
                    canvas.drawBitmap(this.jpegBitmap, null, iconRect, iconPaint);
                    break;
                case "png":
                    iconRect = this.rightIconRect;
                    if (iconRect == null) {
                        return;
                    }
                    canvas.drawBitmap(this.pngBitmap, null, iconRect, iconPaint);
                    break;
                default:
                    break;
            }
        }

        // Disabled buttons get a rounded badge whose rectangle and paints come from the lazies.
        // The text starts 4 dp in from the badge's left edge, on a baseline 4 dp above its bottom.
        // At density 2.0, the corner radius and both insets are 8 px.
        if (!this.isEnabled()) {
            RectF notAvailableShape = this.getRectNotAvailableShape();
            float factor = 4;
            float density = this.density;
            float radius = factor * density;

            canvas.drawRoundRect(notAvailableShape,
                    radius,
                    radius,
                    this.getPaintNotAvailableShape());
            float textX = this.getRectNotAvailableShape().left + factor * this.density;
            float textY = this.getRectNotAvailableShape().bottom - factor * this.density;
            canvas.drawText("Pro version only", textX, textY, this.getPaintNotAvailableText());
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Icons are 38 dp squares with 8 dp gaps, anchored at the top right. At density 2.0 and w
        // = 600, size is 76 and margin 16, giving rightIconRect (508, 16, 584, 92) and
        // leftIconRect (416, 16, 492, 92). The int cast truncates, so at density 2.625 a size of
        // 99.75 becomes 99.
        int size = (int) (38 * this.density);
        int margin = (int) (8 * this.density);
        int right = w - margin;
        int left = right - size;
        int top = margin;
        int bottom = margin + size;
        this.rightIconRect = new Rect(left, top, right, bottom);
        int right2 = left - margin;
        int left2 = right2 - size;
        int top2 = margin;
        int bottom2 = margin + size;
        this.leftIconRect = new Rect(left2, top2, right2, bottom2);
    }

    /**
     * Checked gives the heading plus a linked explanation; unchecked gives only the heading. The
     * nested labelled blocks just route every branch to a null check on description; each path
     * leaves description set. Null or unknown ids produce empty text. The chosen text is then
     * applied, and the background switches between veryLightGrey and transparent.
     */
    public static void updateDescription(FileSelectionRadioButton button, boolean checked) {
        Intrinsics.checkNotNullParameter(button, "this$0");
        if (checked) {
            String idStr = button.getIdStr();
            Spanned description;
            described:
            {
                modernHtml:
                {
                    if (idStr != null) {
                        switch (idStr) {
                            case "html":
                                // The overload of Html.fromHtml that takes flags exists from API
                                // 24. FROM_HTML_MODE_LEGACY keeps the block spacing of the older
                                // one-argument form used below.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml(
                                            "DRAW.IO (.html)<br><br>Opens with any modern internet browsers and it's editable online with <a href='https://draw.io'>draw.io</a>", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description =
                                        Html.fromHtml("DRAW.IO (.html)<br><br>Opens with any modern internet browsers and it's editable online with <a href='https://draw.io'>draw.io</a>");
                                break;
                            case "sketch":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml(
                                            "SKETCH / FIGMA (.sketch)<br><br>Editable with <a href='https://www.sketch.com'>Sketch</a> or <a href='https://www.figma.com'>Figma</a>", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description =
                                        Html.fromHtml("SKETCH / FIGMA (.sketch)<br><br>Editable with <a href='https://www.sketch.com'>Sketch</a> or <a href='https://www.figma.com'>Figma</a>");
                                break;
                            case "pdf":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml(
                                            "PDF<br><br>Static uneditable PDF (<a href='https://en.wikipedia.org/wiki/PDF'>Portable Document Format</a>) document", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description =
                                        Html.fromHtml("PDF<br><br>Static uneditable PDF (<a href='https://en.wikipedia.org/wiki/PDF'>Portable Document Format</a>) document");
                                break;
                            case "jpeg":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml(
                                            "JPEG<br><br>Static uneditable JPEG (<a href='https://en.wikipedia.org/wiki/JPEG'>Joint Photographic Experts Group</a>) image", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description =
                                        Html.fromHtml("JPEG<br><br>Static uneditable JPEG (<a href='https://en.wikipedia.org/wiki/JPEG'>Joint Photographic Experts Group</a>) image");
                                break;
                            case "png":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml(
                                            "PNG<br><br>Static uneditable PNG (<a href='https://en.wikipedia.org/wiki/Portable_Network_Graphics'>Portable Network Graphics</a>) image", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description =
                                        Html.fromHtml("PNG<br><br>Static uneditable PNG (<a href='https://en.wikipedia.org/wiki/Portable_Network_Graphics'>Portable Network Graphics</a>) image");
                                break;
                            default:
                                description = SpannableString.valueOf("");
                        }
                    } else {
                        description = SpannableString.valueOf("");
                    }

                    Intrinsics.checkNotNull(description);
                    break described;
                }

                Intrinsics.checkNotNull(description);
            }

            button.descriptionText = description;
            // LinkMovementMethod makes the anchor links in the description respond to taps. It is
            // not removed when the button is unchecked, and the unchecked text has no links.
            button.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            String idStr = button.getIdStr();
            Spanned description;
            described:
            {
                modernHtml:
                {
                    if (idStr != null) {
                        switch (idStr) {
                            case "html":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml(
                                            "DRAW.IO (.html)", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description = Html.fromHtml("DRAW.IO (.html)");
                                break;
                            case "sketch":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml(
                                            "SKETCH / FIGMA (.sketch)", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description = Html.fromHtml("SKETCH / FIGMA (.sketch)");
                                break;
                            case "pdf":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml("PDF", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description = Html.fromHtml("PDF");
                                break;
                            case "jpeg":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml("JPEG", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description = Html.fromHtml("JPEG");
                                break;
                            case "png":
                                if (Build.VERSION.SDK_INT >= 24) {
                                    description = Html.fromHtml("PNG", Html.FROM_HTML_MODE_LEGACY);
                                    break modernHtml;
                                }

                                description = Html.fromHtml("PNG");
                                break;
                            default:
                                description = SpannableString.valueOf("");
                        }
                    } else {
                        description = SpannableString.valueOf("");
                    }

                    Intrinsics.checkNotNull(description);
                    break described;
                }

                Intrinsics.checkNotNull(description);
            }

            button.descriptionText = description;
        }

        // setText receives the spanned text, so the links and line breaks built by Html.fromHtml
        // are kept.
        button.setText((CharSequence) button.descriptionText);
        Context context;
        int colorRes;
        if (checked) {
            context = button.getContext();
            colorRes = R.color.veryLightGrey;
        } else {
            context = button.getContext();
            colorRes = android.R.color.transparent;
        }

        button.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Static accessors that expose the private lazy getters outside the class; nothing in this
     * file calls them.
     */
    public static final float getNotAvailableTextLengthFrom(FileSelectionRadioButton $this) {
        return $this.getNotAvailableTextLength();
    }

    public static final Paint getPaintNotAvailableShapeFrom(FileSelectionRadioButton $this) {
        return $this.getPaintNotAvailableShape();
    }
}
