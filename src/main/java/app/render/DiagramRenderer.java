/*
 * Lays out a diagram's screenshots in rows and hands each placed piece to drawing callbacks that a
 * subclass implements. build walks the screenshots in order. For each one it loads and downscales
 * the bitmap, places it left to right and wraps after the configured row size, then calls
 * drawScreenshot, drawScreenshotFrame and drawArrow. A shared LayoutBounds gathers the right and
 * bottom extents, which later rows, arrows, labels, the separator and the outer frame read. The
 * listener hears progress from 5 up to 25.
 */
package app.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Screenshot;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Settings;

import app.diagram.ProgressListener;
import app.geometry.ArrowItem;
import app.geometry.FrameItem;
import app.geometry.LabelItem;
import app.geometry.ScreenshotItem;
import app.geometry.SeparatorLine;
import app.diagrams.DiagramFiles;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Subclasses supply only the drawing; build fixes every position and the order in which the
 * callbacks run.
 */
public abstract class DiagramRenderer {
    /**
     * build uses it to load each screenshot bitmap.
     */
    public final Context context;
    public final Diagram diagram;
    /**
     * Picked images are checked against this size, in either orientation, to decide whether they
     * get a device frame.
     */
    public final Point screenSize;

    /**
     * Called for each screenshot after the first, from the one before it in list order, even when
     * the current one starts a new row.
     */
    public abstract void drawArrow(ScreenshotItem from, ScreenshotItem to, ArrowItem arrow);

    public abstract void drawFrameItem(FrameItem frameItem);

    public abstract void drawLabel(LabelItem labelItem);

    /**
     * Gets the bitmap after any downscaling, so its width and height equal the item's image
     * rectangle.
     */
    public abstract void drawScreenshot(ScreenshotItem screenshotItem, Bitmap bitmap) throws IOException;

    /**
     * Called right after drawScreenshot, and only for items that get a frame.
     */
    public abstract void drawScreenshotFrame(ScreenshotItem screenshotItem) throws IOException;

    public abstract void drawSeparator(SeparatorLine separatorLine);

    public DiagramRenderer(Context context, Diagram diagram, Point screenSize) {
        this.context = context;
        this.diagram = diagram;
        this.screenSize = screenSize;
    }

    /**
     * Draws nothing for a diagram without screenshots. Otherwise it draws screenshots and arrows
     * one by one, then labels, the separator and the frame, and ends at progress 25.
     */
    public final void build(ProgressListener progressListener) throws IOException {
        if (diagram.getNoOfScreenshots() == 0) {
            return;
        }
        LayoutBounds layoutData = new LayoutBounds();
        layoutData.totalWidth = 0;
        layoutData.rightEdge = 0;
        layoutData.bottomEdge = 0;
        layoutData.minBottom = 0;
        Settings settings = diagram.getSettings();
        int progress;
        if (progressListener != null) {
            progressListener.onProgress(5);
        }
        ScreenshotItem previous = null;
        int position = 0;
        // Each screenshot adds 20 / count by integer division: with 3 screenshots the steps are
        // 11, 17 and 23, then 25 at the end. With more than 20 screenshots the step is 0, so
        // progress stays at 5 until the end.
        int nextProgress = 5 + (20 / diagram.getNoOfScreenshots());
        for (Screenshot screenshot : diagram.getScreenshots()) {
            position++;
            Bitmap bitmap = DiagramFiles.loadScreenshotBitmap(diagram, this.context, screenshot.getId());
            // A missing bitmap ends the build at once. Items already drawn stay drawn, but no
            // labels, separator, frame or final progress follow.
            if (bitmap == null) {
                return;
            }
            boolean drawFrame = true;
            // Picked images only get a device frame when they match the screen size
            if (screenshot.getSource() == Screenshot.SOURCE_IMG_PICKER) {
                // Either orientation counts as a match, so a 1080x1920 image fits a 1920x1080
                // screen size.
                if ((screenSize.x != bitmap.getWidth() || screenSize.y != bitmap.getHeight()) && (screenSize.x != bitmap.getHeight() || screenSize.y != bitmap.getWidth())) {
                    drawFrame = false;
                } else {
                    drawFrame = settings.getShowFrame();
                }
            } else {
                drawFrame = settings.getShowFrame();
            }
            int resolution = diagram.getSettings().getScreenshotRes();
            // Portrait images wider than the resolution are narrowed to it with the aspect kept.
            // For example, 1080x1920 at resolution 540 gives a ratio of 1.777…, so the result is
            // 540x960.
            if (bitmap.getHeight() > bitmap.getWidth()) {
                if (bitmap.getWidth() > resolution) {
                    float scale = (float) bitmap.getHeight() / bitmap.getWidth();
                    bitmap = Bitmap.createScaledBitmap(bitmap, resolution, (int) (scale * resolution), true);
                    Intrinsics.checkNotNullExpressionValue(bitmap, "createScaledBitmap(...)");
                }
            } else if (bitmap.getHeight() > resolution) {
                float scale = (float) bitmap.getWidth() / bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (scale * resolution), resolution, true);
                Intrinsics.checkNotNullExpressionValue(bitmap, "createScaledBitmap(...)");
            }
            // A new row starts after every full row: with 3 per row, positions 4, 7, 10 wrap,
            // since only they are above 3 and follow a multiple of 3.
            boolean newLine = position > settings.getMaxScreensInRow() && (position - 1) % settings.getMaxScreensInRow() == 0;
            int left;
            // Every row starts 190 from the left edge.
            if (position == 1 || newLine) {
                left = 190;
            } else {
                // previous is set whenever position is above 1, because an earlier pass of the
                // loop assigned it.
                Intrinsics.checkNotNull(previous);
                left = previous.right + settings.getHorizontalGap();
            }
            int top;
            if (position == 1) {
                top = 180;
            } else if (newLine) {
                // A new row starts below the lowest bottom so far, including frames, plus the
                // vertical gap.
                top = layoutData.bottomEdge + settings.getVerticalGap();
            } else {
                Intrinsics.checkNotNull(previous);
                top = previous.top;
            }
            // These are the scaled sizes, so frame margins and all later coordinates follow the
            // downscaled bitmap.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            String id = screenshot.getId();
            String fileName = screenshot.getFileName();
            int source = screenshot.getSource();
            Float touchX = screenshot.getRelTouchX();
            Float touchY = screenshot.getRelTouchY();
            ScreenshotItem current = new ScreenshotItem(id, fileName, source, touchX, touchY);
            current.startsNewRow = newLine;
            current.left = left;
            current.top = top;
            current.position = position;
            // Frame margins depend on the orientation of the screenshot
            if (drawFrame) {
                // For a 540x960 portrait image the margins are 15 on each side, 60 on top and 48
                // at the bottom. A landscape image instead gets wide left and right margins and
                // thin ones on top and bottom.
                if (height >= width) {
                    int sides = width / 36;
                    current.frameLeft = sides;
                    current.frameRight = sides;
                    current.frameTop = height / 16;
                    current.frameBottom = height / 20;
                } else {
                    current.frameLeft = width / 16;
                    current.frameRight = width / 20;
                    int topAndBottom = height / 36;
                    current.frameTop = topAndBottom;
                    current.frameBottom = topAndBottom;
                }
            }
            current.imageLeft = left + current.frameLeft;
            current.imageTop = top + current.frameTop;
            current.imageRight = current.imageLeft + width;
            current.imageBottom = current.imageTop + height;
            current.right = current.imageRight + current.frameRight;
            current.bottom = current.imageBottom + current.frameBottom;
            // Keeps rightEdge at 190 beyond the rightmost item, matching the 190 left margin.
            if (current.right > layoutData.rightEdge - 190) {
                layoutData.rightEdge = current.right + 190;
            }
            drawScreenshot(current, bitmap);
            if (drawFrame) {
                drawScreenshotFrame(current);
            }
            if (previous != null) {
                int arrowWidth = settings.getArrowWidth();
                String lineColor = settings.getArrowColor();
                progress = nextProgress;
                // The arrow gets layoutData before bottomEdge takes in the current item.
                drawArrow(previous, current, new ArrowItem(previous, current, layoutData, arrowWidth, lineColor));
            } else {
                progress = nextProgress;
            }
            // The next row's top is computed from this value.
            layoutData.bottomEdge = Math.max(layoutData.bottomEdge, current.bottom);
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
            nextProgress = progress + (20 / diagram.getNoOfScreenshots());
            previous = current;
        }
        // Each enabled label gets its own LabelItem with a fixed caption, built on the same
        // layoutData.
        if (diagram.getLabels().getShowDiagramTitle()) {
            drawLabel(new LabelItem("Title", diagram.getLabels().getDiagramTitle(), layoutData, false));
        }
        if (diagram.getLabels().getShowDiagramVersion()) {
            drawLabel(new LabelItem("Diagram Version", diagram.getLabels().getDiagramVersion(), layoutData, false));
        }
        if (diagram.getLabels().getShowDiagramCreatedAt()) {
            drawLabel(new LabelItem("Diagram Created At", diagram.getLabels().getDiagramCreatedAt(), layoutData, false));
        }
        if (diagram.getLabels().getShowDiagramCreatedBy()) {
            drawLabel(new LabelItem("Diagram Created By", diagram.getLabels().getDiagramCreatedBy(), layoutData, false));
        }
        if (diagram.getLabels().getShowDiagramAppVersion()) {
            drawLabel(new LabelItem("App Version", diagram.getLabels().getDiagramAppVersion(), layoutData, false));
        }
        if (diagram.getLabels().getShowDiagramTitle() || diagram.getLabels().getShowDiagramVersion() || diagram.getLabels().getShowDiagramCreatedAt() || diagram.getLabels().getShowDiagramCreatedBy() || diagram.getLabels().getShowDiagramAppVersion()) {
            // This extra item, with empty text and the last flag set, is drawn only when at least
            // one label was shown.
            drawLabel(new LabelItem("", "", layoutData, true));
        }
        SeparatorLine line = new SeparatorLine();
        line.color = "#CCCCCC";
        line.borderWidth = 2;
        line.width = layoutData.rightEdge;
        // minBottom starts at 0 and is read only after the label items have received layoutData.
        // The 180 below the content matches the top margin.
        line.height = Math.max(layoutData.minBottom, layoutData.bottomEdge + 180);
        drawSeparator(line);
        drawFrameItem(new FrameItem(layoutData));
        if (progressListener != null) {
            progressListener.onProgress(25);
        }
    }
}
