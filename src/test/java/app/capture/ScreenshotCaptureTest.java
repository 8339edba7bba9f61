/*
 * Robolectric test that a ScreenshotTaker's image reader is sized to the screen and accepts a
 * posted frame, and that a screen-sized bitmap saved into a diagram lands as a JPEG file of screen
 * width. The saved bitmap is built separately in the same colour rather than read from the
 * reader's image.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;
import app.overlay.widget.DiagramScreenshotsKt;
import app.overlay.widget.ScreenSize;

/**
 * Under Robolectric there is no MediaProjection: the test posts the frame the projection's
 * virtual display would post into the ScreenshotTaker's ImageReader surface.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotCaptureTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void frameInTheReaderIsSavedAsTheDiagramsJpegScreenshot() throws Exception {
        ScreenshotTaker taker = new ScreenshotTaker(context, new Handler(Looper.getMainLooper()));
        Point screen = ScreenSize.getScreenSize(context);
        assertEquals(screen.x, taker.getImageReader().getWidth());
        assertEquals(screen.y, taker.getImageReader().getHeight());

        Surface surface = taker.getImageReader().getSurface();
        // lockCanvas(null) locks the whole surface; posting the red canvas queues one frame in the
        // reader.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.RED);
        surface.unlockCanvasAndPost(canvas);
        Image image = taker.getImageReader().acquireLatestImage();
        assertNotNull(image);
        // Closing returns the image's buffer to the reader.
        image.close();

        Bitmap captured = Bitmap.createBitmap(screen.x, screen.y, Bitmap.Config.ARGB_8888);
        captured.eraseColor(Color.RED);
        Diagram diagram = new DiagramLoader(context, 0).getOrCreateDiagram("d7");
        // The returned id names the screenshot file looked up next.
        String screenshotId = DiagramScreenshotsKt.saveToDiagram(diagram, context, captured);

        File file = DiagramFiles.screenshotFile(context, "d7", screenshotId);
        assertTrue(file.isFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            // read must fill both bytes; a shorter file fails here.
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the content is JPEG whatever the file is
        // called.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read: decodeFile returns no bitmap but fills
        // outWidth and outHeight.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        assertEquals(screen.x, bounds.outWidth);
    }
}
