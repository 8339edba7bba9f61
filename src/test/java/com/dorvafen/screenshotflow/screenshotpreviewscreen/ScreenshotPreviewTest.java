/*
 * Exercises ScreenshotPreviewActivity under Robolectric for each way a capture or a picked image
 * leaves the preview: kept with a dragged arrow, cancelled, refused at the free-tier limit, and a
 * picked image kept. Most tests first save diagram "d1" through DiagramFiles, together with a JPEG
 * for a capture "new" that is not yet in it. They open the activity with the extras its callers
 * send, press its buttons, and check the saved diagram JSON, the files on disk and the intent the
 * activity starts next. startHost brings up the app's providers before each test.
 */
package com.dorvafen.screenshotflow.screenshotpreviewscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.billing.ui.LicenseLevel;
import app.billing.ui.LicenseManager;
import app.billing.ui.StatusTrigger;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;
import app.overlay.widget.WidgetMode;
import app.preview.ArrowImageView;

import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Screenshot;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotPreviewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void startHost() throws Exception {
        app.Host.startProviders();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses a blank 90 by 160 bitmap at quality 90, so the capture file decodes as a real
        // JPEG.
        Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A saved diagram with `shots` screenshots, and the file of a new capture "new" not yet in it. */
    private Diagram diagramWithCapture(int shots) throws Exception {
        Diagram diagram = new DiagramLoader(context, 0).getOrCreateDiagram("d1");
        // Entries get ids s0, s1, ... with the touch point at the centre (0.5, 0.5); only their
        // entries are saved, not image files.
        for (int i = 0; i < shots; i++) {
            diagram.addScreenshot("s" + i, "s" + i + ".jpg", Screenshot.SOURCE_SCREENSHOT_CAPTURE, 0.5f, 0.5f);
        }
        // The diagram is saved before the capture file is written, so "new" exists on disk but is
        // absent from the JSON, as after a real capture.
        DiagramFiles.save(context, diagram);
        try (FileOutputStream out = new FileOutputStream(DiagramFiles.screenshotFile(context, "d1", "new"))) {
            out.write(jpeg());
        }
        return diagram;
    }

    /** The intent FloatingWidgetService.openPreviewAndWait sends after a capture. */
    private ScreenshotPreviewActivity openCapture() {
        Intent intent = new Intent(context, ScreenshotPreviewActivity.class)
                .putExtra("REL_TOUCH_X_EXTRA", 0.3f).putExtra("REL_TOUCH_Y_EXTRA", 0.4f)
                .putExtra("diagram_id", "d1").putExtra("screenshot-id", "new");
        ScreenshotPreviewActivity activity = Robolectric.buildActivity(ScreenshotPreviewActivity.class, intent).setup().get();
        // Runs the work posted during setup, such as placing the arrow view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Calls the registered touch listener directly, with the down time and the event time both
        // now, so the listener sees exactly this event.
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void keptCaptureWithMovedArrowIsSavedWithThatPointAndTheDiagramRedrawn() throws Exception {
        diagramWithCapture(1);
        ScreenshotPreviewActivity activity = openCapture();
        // The first child of the arrow container is the arrow placed at the touch point.
        ArrowImageView arrow = (ArrowImageView) activity.binding.arrowContainer.getChildAt(0);

        // Long press (600 ms), then drag by 40 px right and 25 px down, then release.
        touch(arrow, MotionEvent.ACTION_DOWN, 100, 100);
        // Waits past the 600 ms long press before idling; the assert checks that the arrow was
        // picked up, which shows as an animation on it.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(arrow.getAnimation() != null);
        touch(arrow, MotionEvent.ACTION_MOVE, 140, 125);
        touch(arrow, MotionEvent.ACTION_UP, 140, 125);
        // Copied before keep, so the saved point can be compared with where the drag left it.
        PointF moved = new PointF(activity.relTouch.x, activity.relTouch.y);
        assertNotEquals(0.3f, moved.x, 0.001f);

        activity.binding.keepAndDoneScreenshotBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Diagram saved = DiagramFiles.loadDiagram(context, "d1");
        // One existing screenshot plus the kept capture makes two, with the capture appended at
        // index 1.
        assertEquals(2, saved.getNoOfScreenshots());
        Screenshot kept = saved.getScreenshots().get(1);
        assertEquals("new", kept.getId());
        assertEquals("new.jpg", kept.getFileName());
        assertEquals(Screenshot.SOURCE_SCREENSHOT_CAPTURE, kept.getSource());
        assertEquals(moved.x, kept.getRelTouchX(), 0f);
        assertEquals(moved.y, kept.getRelTouchY(), 0f);
        // Keep-and-done opens the diagram screen with the reassemble flag set, so it redraws with
        // the new screenshot, and the preview finishes.
        Intent diagramScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiagramActivity.class.getName(), diagramScreen.getComponent().getClassName());
        assertEquals("d1", diagramScreen.getStringExtra("diagram_id"));
        assertTrue(diagramScreen.getBooleanExtra("should_reassemble-diagram", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelDeletesTheCaptureLeavesTheDiagramAndRestartsTheWidget() throws Exception {
        diagramWithCapture(1);
        File json = DiagramFiles.jsonFile(context, "d1");
        // The JSON bytes before the preview opens, to show that cancel does not rewrite the
        // diagram.
        byte[] before = Files.readAllBytes(json.toPath());
        ScreenshotPreviewActivity activity = openCapture();

        activity.binding.cancelScreenshotBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(DiagramFiles.screenshotFile(context, "d1", "new").exists());
        assertArrayEquals(before, Files.readAllBytes(json.toPath()));
        // Cancel starts the floating widget again, in LOCKED mode and on the same diagram.
        Intent widget = shadowOf(activity).getNextStartedService();
        assertEquals("com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService", widget.getComponent().getClassName());
        assertEquals(WidgetMode.LOCKED, widget.getSerializableExtra("WIDGET_MODE_EXTRA"));
        assertEquals("d1", widget.getStringExtra("diagram_id"));
    }

    @Test
    public void freeTierRefusesTheNinthScreenshotWithTheLimitDialog() throws Exception {
        // The trial is over: installed eight days ago, as LicenseManager reckons it.
        context.getSharedPreferences("SyncedDeviceUserEntity", Context.MODE_PRIVATE).edit()
                .putLong("installedOn", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000).commit();
        // After the local status is set, the loop waits up to 100 × 50 ms, five seconds, for the
        // license state to reach the limited free level.
        LicenseManager.getInstance().licenseStore.getLocalStatus().setValue(StatusTrigger.SERVER_STALE);
        for (int i = 0; i < 100 && LicenseManager.getInstance().licenseState.getValue().licenseType() != LicenseLevel.FREE_WITH_LIMITED_FEATURES; i++) {
            Thread.sleep(50);
        }
        // Eight saved screenshots reach the free limit, so the capture is refused as soon as the
        // preview opens.
        diagramWithCapture(8);
        ScreenshotPreviewActivity activity = openCapture();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("maximum limit of 8 screenshots"));
        // OK on the limit dialog deletes the capture file, leaves the diagram at eight and
        // finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, DiagramFiles.loadDiagram(context, "d1").getNoOfScreenshots());
        assertFalse(DiagramFiles.screenshotFile(context, "d1", "new").exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedImageIsCopiedIntoANewDiagramAndKeptAsPickerSource() throws Exception {
        byte[] image = jpeg();
        // A photo picker content URI, whose stream the content resolver shadow serves from the
        // JPEG bytes.
        Uri picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000");
        shadowOf(context.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // What ImagePickerCoroutine sends for a diagram not saved yet.
        Intent intent = new Intent(context, ScreenshotPreviewActivity.class)
                .putExtra("REL_TOUCH_X_EXTRA", 1f).putExtra("REL_TOUCH_Y_EXTRA", 0.5f)
                .putExtra("FROM_IMG_PICKER", true).putExtra("diagram_id", "p1")
                .putExtra("screenshot-uri", picked.toString());
        // No diagram "p1" is saved beforehand; the activity copies the image under that id with a
        // screenshot id of its own, read back from activity.screenshotId.
        ScreenshotPreviewActivity activity = Robolectric.buildActivity(ScreenshotPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        File copy = DiagramFiles.screenshotFile(context, "p1", activity.screenshotId);
        // The copy must match the picked bytes exactly, and one arrow is placed for the given
        // touch point.
        assertArrayEquals(image, Files.readAllBytes(copy.toPath()));
        assertEquals(1, activity.binding.arrowContainer.getChildCount());

        activity.binding.keepScreenshotBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Screenshot kept = DiagramFiles.loadDiagram(context, "p1").getScreenshots().get(0);
        assertEquals(activity.screenshotId, kept.getId());
        assertEquals(Screenshot.SOURCE_IMG_PICKER, kept.getSource());
        // The relative x of 1, the right edge, is kept as it was passed.
        assertEquals(1f, kept.getRelTouchX(), 0f);
        assertEquals(DiagramActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
