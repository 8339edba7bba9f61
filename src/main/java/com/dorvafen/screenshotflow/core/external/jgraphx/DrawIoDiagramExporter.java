package com.dorvafen.screenshotflow.core.external.jgraphx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import app.geometry.ArrowItem;
import app.geometry.FrameItem;
import app.geometry.LabelItem;
import app.geometry.ScreenshotItem;
import app.geometry.SeparatorLine;
import app.render.DiagramRenderer;
import com.dorvafen.screenshotflow.core.external.jgraphx.model.ConnectorMxCell;
import com.dorvafen.screenshotflow.core.external.jgraphx.model.FrameMxCell;
import com.dorvafen.screenshotflow.core.external.jgraphx.model.InfoMxCell;
import com.dorvafen.screenshotflow.core.external.jgraphx.model.MxGraphModel;
import com.dorvafen.screenshotflow.core.external.jgraphx.model.ScreenMxCell;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.google.gson.Gson;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.text.StringsKt;

/**
 * Turns the laid-out diagram into a draw.io graph model under cell "1": an image cell per
 * screenshot (its id is the screenshot id) and per device frame, an edge per arrow from the touch
 * point to the next screenshot, and text cells for the labels, the container and the footer.
 */
public final class DrawIoDiagramExporter extends DiagramRenderer {
    /** HTML text of the footer; null keeps the frame item's own text. */
    public String footnote;
    public MxGraphModel graphModel;
    public final String diagramId;
    public int mode;
    public final DiagramViewerContainer viewer;
    public final Serializer serializer;
    public final Gson gson;

    public DrawIoDiagramExporter(Context context, Diagram diagram, Point screenDimensions) {
        super(context, diagram, screenDimensions);
        this.diagramId = diagram.getId();
        this.graphModel = new MxGraphModel(this.diagramId);
        this.viewer = new DiagramViewerContainer();
        this.serializer = new Persister();
        // The viewer settings carry no Expose annotations, so a plain Gson writes them all.
        this.gson = new Gson();
    }

    /**
     * The id is the current cell count, so it must be taken before the cell is added; with 5 cells
     * in root, the new cell gets "5".
     */
    private String nextId() {
        return Integer.toString(this.graphModel.root.size());
    }

    @Override
    public final void drawScreenshot(ScreenshotItem screenshotItem, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85 keeps the export small but drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        Rect imageBox = new Rect(screenshotItem.imageLeft, screenshotItem.imageTop, screenshotItem.imageRight, screenshotItem.imageBottom);
        // The cell keeps the screenshot id so that arrow edges can name it as source and target;
        // all cells hang under parent "1".
        this.graphModel.root.add(new ScreenMxCell(screenshotItem.getId(), "1", imageBox, screenshotItem.getRelTouchX(), screenshotItem.getRelTouchY(),
                Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
    }

    @Override
    public final void drawScreenshotFrame(ScreenshotItem screenshotItem) throws IOException {
        // A square screenshot counts as portrait, as in the frame paddings of the layout.
        boolean portrait = screenshotItem.imageBottom - screenshotItem.imageTop >= screenshotItem.imageRight - screenshotItem.imageLeft;
        byte[] stencil;
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = this.context.getAssets().open(portrait ? "stencil_portrait.png" : "stencil_landscape.png")) {
            stencil = ByteStreamsKt.readBytes(in);
        }
        // The frame cell covers the whole item rect, not just the image box.
        this.graphModel.root.add(new FrameMxCell(nextId(), "1", screenshotItem.toRect(), Base64.encodeToString(stencil, Base64.NO_WRAP)));
    }

    @Override
    public final void drawArrow(ScreenshotItem from, ScreenshotItem to, ArrowItem arrow) {
        ConnectorMxCell connector = new ConnectorMxCell(nextId(), "1");
        // The edge leaves the previous screenshot at its touch point and enters the next one at
        // the middle of its left side; the points give the turns the layout worked out.
        connector.setSource(from.getId(), String.valueOf(from.getRelTouchX()), String.valueOf(from.getRelTouchY()), arrow.colour, arrow.strokeWidth);
        connector.setTarget(to.getId());
        // With a pivot the screenshots share a row: the edge turns once at x = pivot, from startY
        // down or up to midY.
        if (arrow.pivot != null) {
            connector.addConnectorPoint(new Point(arrow.pivot, arrow.startY));
            connector.addConnectorPoint(new Point(arrow.pivot, arrow.midY));
        } else {
            // The next screenshot starts a new row: out to the right, below the row, back to the
            // left of the next screenshot.
            connector.addConnectorPoint(new Point(arrow.right, arrow.startY));
            connector.addConnectorPoint(new Point(arrow.right, arrow.flip));
            connector.addConnectorPoint(new Point(arrow.left, arrow.flip));
            connector.addConnectorPoint(new Point(arrow.left, arrow.midY));
        }
        this.graphModel.root.add(connector);
    }

    @Override
    public final void drawLabel(LabelItem labelItem) {
        Rect box = new Rect(labelItem.left, labelItem.top, labelItem.right, labelItem.bottom);
        // The box holds the text; the label name sits above it in smaller type.
        this.graphModel.root.add(new InfoMxCell(nextId(), "1", box, labelItem.text, labelItem.strokeWidth, 48, 24,
                labelItem.textFontSize, "middle", labelItem.borderColour, labelItem.textColour));
        if (!StringsKt.isBlank(labelItem.label)) {
            // Same box as the text, with no border, placed at the top.
            this.graphModel.root.add(new InfoMxCell(nextId(), "1", box, labelItem.label, 0, 48, 10,
                    labelItem.labelFontSize, "top", "none", labelItem.textColour));
        }
    }

    @Override
    public final void drawSeparator(SeparatorLine separatorLine) {
        // Spans the whole width and height from the origin.
        this.graphModel.root.add(new InfoMxCell(nextId(), "1", new Rect(0, 0, separatorLine.width, separatorLine.height), "",
                separatorLine.borderWidth, 0, 0, 22, "top", separatorLine.color, "#4D4D4D"));
    }

    @Override
    public final void drawFrameItem(FrameItem frameItem) {
        // footnote replaces the frame's HTML only when it is set.
        String text = this.footnote == null ? frameItem.htmlText : this.footnote;
        this.graphModel.root.add(new InfoMxCell(nextId(), "1", new Rect(0, frameItem.top, frameItem.right, frameItem.bottom), text, 0, 48, 0,
                frameItem.textFontSize, "middle", "none", frameItem.textColour));
    }
}
