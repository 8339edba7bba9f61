/*
 * Renders a diagram into an in-memory Sketch page: the base renderer calls the draw methods for
 * arrows, frames, separators, labels, screenshots and screenshot frames, and each appends one or
 * more layers to the shared page, so layer order follows call order. Shapes and text go through
 * addRectangle and addText, which turn pixel bounds into Sketch rects and parsed colours. Image
 * layers refer to files by name only: screenshots are linked or copied into the storage's images
 * directory, and stencils are copied once from app assets. The page, document, user and meta share
 * one generated object id.
 */
package app.elbedor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.dorvafen.screenshotflow.core.external.sketch.model.Document;
import com.dorvafen.screenshotflow.core.external.sketch.model.Meta;
import com.dorvafen.screenshotflow.core.external.sketch.model.User;
import com.dorvafen.screenshotflow.core.external.sketch.model.enums.TextVerticalAlignment;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.AbstractLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.BitmapLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.PageLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.RectangleLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.ShapePathLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.TextLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Border;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Color;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.CurvePoint;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.EncodedAttributes;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Gradient;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.GraphicsContextSettings;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Rect;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Shadow;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.TextStyle;
import com.dorvafen.screenshotflow.core.external.sketch.model.utils.DoObjectId;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.geometry.ArrowItem;
import app.geometry.FrameItem;
import app.geometry.LabelItem;
import app.geometry.ScreenshotItem;
import app.geometry.SeparatorLine;
import app.render.DiagramRenderer;

import colors.HexColorParser;

public final class SketchExporter extends DiagramRenderer {
    public final Document document;
    public final String pageId;
    public final Gson gson;
    /**
     * Public and mutable; it must be set before the frame item is drawn to have any effect.
     */
    public String footnote;
    /**
     * Every draw method appends to this page's layer list; nothing here removes layers.
     */
    public final PageLayer page;
    public final Meta meta;
    /**
     * Per-diagram file storage, keyed by the diagram's id, that supplies the file names bitmap
     * layers refer to.
     */
    public final ScreenshotStorage storage;
    public final User user;

    public SketchExporter(Context context, Diagram diagram, Point screenSize) {
        super(context, diagram, screenSize);
        // One id is shared: user and meta receive it, and the document and page are created with
        // it, tying them together.
        String newId = DoObjectId.INSTANCE.generateNew();
        this.pageId = newId;
        this.user = new User(this.pageId);
        this.meta = new Meta(this.pageId);
        this.document = new Document(newId);
        this.page = new PageLayer("page", newId);
        this.storage = new ScreenshotStorage(context, diagram.getId());
        // Gson is set to serialise only fields marked @Expose, so unannotated model fields stay
        // out of the JSON.
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        gson.toJson(this.user);
        gson.toJson(this.meta);
        gson.toJson(this.document);
        gson.toJson(this.page);
    }

    @Override
    public final void drawArrow(ScreenshotItem from, ScreenshotItem to, ArrowItem arrow) {
        // The arrow colour is parsed into three channel values for the border, which also takes
        // the arrow's stroke width.
        Triple<Double, Double, Double> rgb = HexColorParser.parseRgb(arrow.colour);
        double red = rgb.getFirst();
        double green = rgb.getSecond();
        double blue = rgb.getThird();
        Border border = new Border("border", true, new Color(1.0, blue, green, red), 0, 0, arrow.strokeWidth, new GraphicsContextSettings(), new Gradient());
        int fromNumber = from.position;
        int toNumber = to.position;
        ShapePathLayer layer;
        List<Shadow> shadows;
        Shadow shadow;
        // Point strings give positions as fractions of the layer's rect, as {x, y}. When the
        // target starts a new row the line wraps: along y 0 to the right edge, down to the flip
        // height, back to the left edge, down to y 1, then across to the end. With start 0.8, flip
        // 0.5 and end 0.2 the points are (0.8,0), (1,0), (1,0.5), (0,0.5), (0,1), (0.2,1).
        if (to.startsNewRow) {
            layer = new ShapePathLayer("Arrow connector " + fromNumber + " - " + toNumber,
                    new Rect("rect", true, arrow.getBottom() - arrow.getTop(), arrow.getRight() - arrow.getLeft(), arrow.left, arrow.top));
            layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{" + arrow.lazyStartFraction.getValue() + ", 0}"));
            layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{1, 0}"));
            layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{1, " + arrow.lazyFlipFraction.getValue() + "}"));
            layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{0, " + arrow.lazyFlipFraction.getValue() + "}"));
            layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{0, 1}"));
            layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{" + arrow.lazyEndFraction.getValue() + ", 1}"));
            List<Border> borders = layer.getStyle().getBorders();
            Intrinsics.checkNotNull(borders);
            borders.add(border);
            shadows = layer.getStyle().getShadows();
            shadow = new Shadow();
        } else {
            layer = new ShapePathLayer("Arrow connector " + fromNumber + " - " + toNumber,
                    new Rect("rect", true, arrow.getBottom() - arrow.getTop(), arrow.getRight() - arrow.getLeft(), arrow.left, arrow.top));
            int startY = arrow.startY;
            int endY = arrow.midY;
            List<CurvePoint> points;
            CurvePoint point;
            // Same row: the path runs from the left edge to the right edge with one vertical jog
            // at the pivot fraction. If startY exceeds midY it starts at y 1 and ends at y 0, and
            // if below it goes from y 0 to y 1; pivot 0.5 with startY 80 and midY 40 gives (0,1),
            // (0.5,1), (0.5,0), (1,0).
            if (startY > endY) {
                layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{0, 1}"));
                layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{" + arrow.getPivotFraction() + ", 1}"));
                layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{" + arrow.getPivotFraction() + ", 0}"));
                points = layer.getPoints();
                point = new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{1, 0}");
            } else if (startY < endY) {
                layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{0, 0}"));
                layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{" + arrow.getPivotFraction() + ", 0}"));
                layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{" + arrow.getPivotFraction() + ", 1}"));
                points = layer.getPoints();
                point = new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{1, 1}");
            } else {
                // Equal heights need no jog: a straight line across the middle, at y 0.5.
                layer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{0, 0.5}"));
                points = layer.getPoints();
                point = new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{1, 0.5}");
            }
            points.add(point);
            List<Border> borders = layer.getStyle().getBorders();
            Intrinsics.checkNotNull(borders);
            borders.add(border);
            shadows = layer.getStyle().getShadows();
            shadow = new Shadow();
        }
        // Both branches share these last steps: one default shadow, the marker and decoration
        // codes, and adding the layer to the page.
        shadows.add(shadow);
        layer.getStyle().setStartMarkerType(5);
        layer.getStyle().setEndMarkerType(2);
        layer.getStyle().setStartDecorationType(null);
        layer.getStyle().setEndDecorationType(2);
        this.page.getLayers().add(layer);
    }

    @Override
    public final void drawFrameItem(FrameItem frameItem) {
        // A set footnote replaces the frame item's own text.
        String footnote = this.footnote;
        // The text box starts at x 0, 6 below the frame's top, and runs to the frame's right and
        // bottom, centred vertically.
        addText(footnote == null ? frameItem.text : footnote, "Screenshot Flow note", frameItem.textFontSize, 0, frameItem.top + 6, frameItem.right, frameItem.bottom, frameItem.textColour, TextVerticalAlignment.Middle.getValue());
    }

    @Override
    public final void drawSeparator(SeparatorLine separatorLine) {
        // The separator is drawn as a bordered rectangle anchored at the origin, sized to the
        // separator's own height and width.
        addRectangle(separatorLine.height, separatorLine.width, 0, 0, separatorLine.borderWidth, "Diagram container", separatorLine.color);
    }

    @Override
    public final void drawLabel(LabelItem labelItem) {
        String label = labelItem.label;
        // Only a zero-length label gives "Empty container"; a blank label such as "  " still names
        // the container after itself but, below, gets no label text.
        String name = label.length() > 0 ? label.concat(" - container") : "Empty container";
        addRectangle(labelItem.bottom - labelItem.top, labelItem.right - labelItem.left, labelItem.left, labelItem.top, labelItem.strokeWidth, name, labelItem.borderColour);
        // Label and body text are inset 48 from the left edge, the label 10 and the body 24 below
        // the top, and both boxes extend to the container's right and bottom; the label uses the
        // background colour and top alignment.
        if (!StringsKt.isBlank(label)) {
            addText(labelItem.label, label.concat(" - label"), labelItem.labelFontSize, labelItem.left + 48, labelItem.top + 10, labelItem.right, labelItem.bottom, labelItem.backgroundColour, TextVerticalAlignment.Top.getValue());
        }
        // Blank body text ends the method after the container and any label.
        if (StringsKt.isBlank(labelItem.text)) {
            return;
        }
        addText(labelItem.text, label.concat(" - text"), labelItem.textFontSize, labelItem.left + 48, labelItem.top + 24, labelItem.right, labelItem.bottom, labelItem.textColour, TextVerticalAlignment.Middle.getValue());
    }

    @Override
    public final void drawScreenshot(ScreenshotItem screenshotItem, Bitmap bitmap) throws IOException {
        String id = screenshotItem.getId();
        String fileName = screenshotItem.getFileName();
        // The screenshot is placed into the images directory first; if that throws, no layer is
        // added. The layer stores the returned file name, and its rect uses the image bounds
        // rather than the item's outer bounds.
        String linkName = this.storage.linkScreenshot(id, fileName);
        AbstractLayer layer = new BitmapLayer(linkName, "Screenshot " + screenshotItem.position,
                new Rect("rect", true, screenshotItem.imageBottom - screenshotItem.imageTop, screenshotItem.imageRight - screenshotItem.imageLeft, screenshotItem.imageLeft, screenshotItem.imageTop));
        layer.getStyle().setStartDecorationType(2);
        layer.getStyle().setEndDecorationType(2);
        this.page.getLayers().add(layer);
    }

    @Override
    public final void drawScreenshotFrame(ScreenshotItem screenshotItem) throws IOException {
        // Height at least width counts as portrait, so a square item gets the portrait stencil.
        boolean portrait = screenshotItem.bottom - screenshotItem.top >= screenshotItem.right - screenshotItem.left;
        ScreenshotStorage screenshotStorage = this.storage;
        AssetManager assets = screenshotStorage.context.getAssets();
        // Each asset stream is opened whether or not the target file already exists. When the file
        // exists, the stream is closed unread.
        Pair<InputStream, File> stencil = portrait ? new Pair<>(assets.open("stencil_portrait.png"), screenshotStorage.portraitStencil.getValue()) : new Pair<>(assets.open("stencil_landscape.png"), screenshotStorage.landscapeStencil.getValue());
        InputStream inputStream = stencil.getFirst();
        File file = stencil.getSecond();
        // The stencil is copied from assets only when the target file is missing, so later frames
        // reuse it. The nested blocks close the output stream before the input, and an exception
        // from the copy is rethrown after both are closed.
        if (!file.exists()) {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                try {
                    Intrinsics.checkNotNull(inputStream);
                    ByteStreamsKt.copyTo(inputStream, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileOutputStream, null);
            } catch (Throwable th) {
                CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(inputStream, null);
        } else {
            inputStream.close();
        }
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // Unlike the screenshot layer, the stencil covers the item's full outer rect.
        android.graphics.Rect outer = screenshotItem.toRect();
        BitmapLayer bitmapLayer = new BitmapLayer(name, "Stencil", new Rect("rect", true, outer.height(), outer.width(), outer.left, outer.top));
        this.page.getLayers().add(bitmapLayer);
    }

    /** Height comes before width, in the order of the Sketch rect's fields. */
    public final void addRectangle(int height, int width, int x, int y, int strokeWidth, String name, String borderColor) {
        // The border takes the parsed colour and the caller's stroke width.
        Border border = new Border("border", true, HexColorParser.parseColor(borderColor), 0, 0, strokeWidth, new GraphicsContextSettings(), new Gradient());
        RectangleLayer rectangleLayer = new RectangleLayer(name, new Rect("rect", true, height, width, x, y));
        // Four corner points at fractions of the rect, {0,0}, {1,0}, {1,1}, {0,1}, trace its
        // outline in order.
        rectangleLayer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 0}", 1, "{0, 0}", false, false, "{0, 0}"));
        rectangleLayer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{1, 0}", 1, "{1, 0}", false, false, "{1, 0}"));
        rectangleLayer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{1, 1}", 1, "{1, 1}", false, false, "{1, 1}"));
        rectangleLayer.getPoints().add(new CurvePoint("curvePoint", 0, 0, "{0, 1}", 1, "{1, 1}", false, false, "{0, 1}"));
        rectangleLayer.getStyle().setStartMarkerType(0);
        rectangleLayer.getStyle().setEndMarkerType(0);
        rectangleLayer.getStyle().setStartDecorationType(null);
        rectangleLayer.getStyle().setEndDecorationType(null);
        // Closing the path joins the last corner back to the first, giving the fourth edge.
        rectangleLayer.setClosed(true);
        List<Border> borders = rectangleLayer.getStyle().getBorders();
        Intrinsics.checkNotNull(borders);
        borders.add(border);
        this.page.getLayers().add(rectangleLayer);
    }

    /** The text box runs from (x, y) to (right, bottom). */
    public final void addText(String text, String name, int fontSize, int x, int y, int right, int bottom, String fontColor, int alignment) {
        // Width and height come from the corners: x 48, y 10, right 300, bottom 60 give width 252
        // and height 50.
        Rect rect = new Rect("rect", true, bottom - y, right - x, x, y);
        // The colour is parsed twice, giving the layer and the text style separate Color objects;
        // the style's object is shared with its encoded attributes.
        Color textColor = HexColorParser.parseColor(fontColor);
        TextLayer textLayer = new TextLayer(text, name, textColor, "", fontSize, rect);
        Color styleColor = HexColorParser.parseColor(fontColor);
        // The style repeats the layer's font size and alignment in both the text style and its
        // encoded attributes.
        textLayer.getStyle().setTextStyle(new TextStyle(styleColor, "", fontSize, "textStyle", alignment, new EncodedAttributes(styleColor, "", fontSize, alignment)));
        this.page.getLayers().add(textLayer);
    }
}
