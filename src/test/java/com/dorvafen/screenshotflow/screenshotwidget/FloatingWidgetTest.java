/*
 * Walks the add-screenshots flow of DiagramActivity under Robolectric: the capture permission
 * result, the tips dialog, the start of FloatingWidgetService, a tap on its overlay and what
 * follows. Before each test, diagram "d7" is saved, overlay permission is granted, the stored
 * launch intent is cleared and the add button is clicked, which leaves a capture request pending.
 * startWidget answers that request, passes the tips and builds the service from the intent the
 * flow sent. tapWidget posts a red frame through the ScreenFrame shadow into the service's
 * ImageReader and taps the widget. After each test the billing singleton is cleared.
 */
package com.dorvafen.screenshotflow.screenshotwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import app.diagram.MiuiPermissionDialog;
import app.diagrams.DiagramFiles;
import app.diagrams.DiagramLoader;

import com.dorvafen.screenshotflow.App;
import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.billing.billingclientlifecycle.BillingClientLifecycle;
import com.dorvafen.screenshotflow.diagramlistscreen.MainActivity;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.Job;

/**
 * The add-screenshots button of the diagram screen: overlay and capture permissions, the tips
 * dialog, the floating widget service, a tap on the widget and the preview of the saved file.
 * Under Robolectric the test posts the frame the projection would mirror into the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FloatingWidgetTest.ScreenFrame.class)
public class FloatingWidgetTest {
    /**
     * The screen the projection mirrors: Robolectric's reader images carry no pixel planes, so
     * each image of the reader gives the frame the test sets here.
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ScreenFrame extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Static because Robolectric makes the shadow instances itself; the test sets the frame
         * before each tap.
         */
        static Bitmap frame;

        @Implementation
        protected Image.Plane[] getPlanes() {
            // The frame's pixels are copied into a new buffer and rewound, so reading starts at
            // the first byte.
            ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
            frame.copyPixelsToBuffer(pixels);
            pixels.rewind();
            return new Image.Plane[] {new Image.Plane() {
                // Row bytes and a pixel stride of 4 describe packed ARGB_8888 rows; a frame 1080
                // pixels wide, for example, has 4320 bytes a row.
                public int getRowStride() { return frame.getRowBytes(); }
                public int getPixelStride() { return 4; }
                public ByteBuffer getBuffer() { return pixels; }
            }};
        }
    }

    private final Application context = RuntimeEnvironment.getApplication();
    private ActivityController<DiagramActivity> controller;
    private DiagramActivity activity;

    @Before
    public void openDiagramAndClickAddScreenshots() throws Exception {
        app.Host.startProviders();
        // With overlay permission granted, the flow goes straight on to the capture request.
        ShadowSettings.setCanDrawOverlays(true);
        // Cleared so that no capture grant is left from an earlier test; a granted capture sets it
        // again, as startWidget asserts.
        App.Companion.setLaunchIntent(null);
        DiagramFiles.save(context, new DiagramLoader(context, 0).getOrCreateDiagram("d7"));
        controller = Robolectric.buildActivity(DiagramActivity.class,
                new Intent(context, DiagramActivity.class).putExtra("diagram_id", "d7")).setup();
        activity = controller.get();
        activity.findViewById(R.id.addScreenshotsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetBilling() {
        // Cleared so the next test does not get this test's billing instance.
        BillingClientLifecycle.instance = null;
    }

    /** Answers the screen capture request the flow started. */
    private void answerCaptureRequest(int resultCode, Intent data) {
        // The capture request is the activity's next start-for-result; null means the flow never
        // asked for one.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants the capture, passes the tips dialog and starts the widget service the flow asks for. */
    private FloatingWidgetService startWidget() {
        // The grant's data intent is only handed back; the test never reads its action.
        answerCaptureRequest(Activity.RESULT_OK, new Intent("projection-grant"));
        assertNotNull(App.Companion.getLaunchIntent());
        // The tips dialog: OK goes on.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The service is started on the application context, so its intent is read from the
        // application's shadow.
        Intent start = shadowOf(context).getNextStartedService();
        assertEquals(FloatingWidgetService.class.getName(), start.getComponent().getClassName());
        assertEquals("d7", start.getStringExtra("diagram_id"));
        // Built and started by hand because Robolectric only records the start intent and does not
        // run the service.
        FloatingWidgetService service = Robolectric.buildService(FloatingWidgetService.class, start).create().startCommand(0, 1).get();
        // The overlay must be attached to the window before any touch is dispatched to it.
        assertTrue(service.getWidgetOverlay().view.isAttachedToWindow());
        return service;
    }

    /** The projection mirrors a red screen; a tap on the widget captures it. */
    private void tapWidget(FloatingWidgetService service, Duration wait) {
        // The default frame has the reader's size, so it fits the screen-sized capture.
        tapWidget(service, wait, Bitmap.createBitmap(service.screenshotTaker.getImageReader().getWidth(),
                service.screenshotTaker.getImageReader().getHeight(), Bitmap.Config.ARGB_8888));
    }

    private void tapWidget(FloatingWidgetService service, Duration wait, Bitmap frame) {
        ScreenFrame.frame = frame;
        // Painted red every time, whatever bitmap is passed in.
        ScreenFrame.frame.eraseColor(Color.RED);
        Surface surface = service.screenshotTaker.getImageReader().getSurface();
        // Locking and posting the reader's surface queues one image, whose planes then come from
        // ScreenFrame.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        View button = service.getWidgetOverlay().view.findViewById(R.id.mainActionTextView);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point count as a tap, not a drag.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // idleFor moves the main looper clock forward by wait, running delayed work such as the
        // capture and the start of the preview.
        shadowOf(Looper.getMainLooper()).idleFor(wait);
    }

    @Test
    public void grantedFlowShowsWidgetAndTapSavesScreenshotAndOpensPreview() throws Exception {
        tapWidget(startWidget(), Duration.ofSeconds(3));

        Intent preview = shadowOf(context).getNextStartedActivity();
        assertEquals(ScreenshotPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("d7", preview.getStringExtra("diagram_id"));
        File file = DiagramFiles.screenshotFile(context, "d7", preview.getStringExtra("screenshot-id"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(saved);
        // The check allows a margin around pure red rather than an exact value: red above 240,
        // green and blue below 16.
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        assertEquals(ScreenFrame.frame.getWidth(), saved.getWidth());
    }

    @Test
    public void aFrameSmallerThanTheScreenFailsTheCaptureAndFreesItsImage() {
        FloatingWidgetService service = startWidget();
        // After a display size change the mirrored frame no longer fits the screen-sized bitmap.
        tapWidget(service, Duration.ofSeconds(3), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals("Oops a problem occurred...", ShadowToast.getTextOfLatestToast());
        // The reader holds two images: both can be had, so the failed capture gave its image back.
        ImageReader reader = service.screenshotTaker.getImageReader();
        for (int i = 0; i < 2; i++) {
            reader.getSurface().unlockCanvasAndPost(reader.getSurface().lockCanvas(null));
            assertNotNull(reader.acquireNextImage());
        }
    }

    @Test
    public void tipsClosedWithBackEndTheFlowQuietlyAndOutliveARecreation() {
        answerCaptureRequest(Activity.RESULT_OK, new Intent("projection-grant"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(context).getNextStartedService());
        assertFalse(activity.isFinishing());
        // The lifecycle scope's job has no children, so the flow that waited on the tips has
        // ended.
        Job flows = LifecycleOwnerKt.getLifecycleScope(activity).getCoroutineContext().get(Job.Key);
        assertFalse(flows.getChildren().iterator().hasNext());

        // Shown again, then the screen is recreated (a rotation): the flow ends quietly and the
        // restored tips still work.
        activity.findViewById(R.id.addScreenshotsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a rotation does; the tips dialog has to
        // come back showing.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        AlertDialog restored = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(restored.isShowing());
        ((android.widget.CheckBox) restored.findViewById(R.id.dontShowAgainCheckBox)).setChecked(true);
        restored.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showScreenshotDiagramInfo", true));
    }

    @Test
    public void onXiaomiAPreviewThatNeverOpensLeadsToTheMiuiDialogOnTheNextDiagramScreen() {
        // Set before startWidget so the service takes its MIUI path.
        ShadowBuild.setManufacturer("Xiaomi");
        FloatingWidgetService service = startWidget();
        // The preview is started, but MIUI keeps it from opening: nothing counts its launch.
        tapWidget(service, Duration.ofSeconds(10));
        assertEquals(ScreenshotPreviewActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        assertEquals("\u2699\uFE0F App permission required. Relaunch Screenshot Flow.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The notification opens the diagram, whose screen now shows the MIUI dialog.
        Notification notice = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7891);
        // The notification's content intent holds the intent that opens the diagram screen.
        ActivityController<DiagramActivity> nextScreen = Robolectric.buildActivity(DiagramActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A rotation: the new screen gets the dialog back, and it works there.
        nextScreen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DiagramActivity next = nextScreen.get();
        // After the rotation the MIUI dialog is found by its fragment type, since the dialog
        // object shown before was destroyed.
        AlertDialog miui = (AlertDialog) ((MiuiPermissionDialog) next.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MiuiPermissionDialog).findFirst().get()).getDialog();
        assertTrue(miui.isShowing());
        miui.findViewById(R.id.openSettingsButton).performClick();
        // The settings button starts the MIUI permission editor action.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(next).getNextStartedActivity().getAction());
        miui.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(miui.isShowing());
    }

    @Test
    public void openingTheAppStopsARunningWidgetAndOpensItsDiagram() {
        FloatingWidgetService service = startWidget();
        // Opening MainActivity while the widget runs stops the service and opens the diagram the
        // widget was on.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals(DiagramActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("d7", open.getStringExtra("diagram_id"));
    }

    @Test
    public void declinedCapturePermissionStopsTheFlowWithItsMessage() {
        // A declined capture leaves no launch intent, shows the declined message and starts no
        // service.
        answerCaptureRequest(Activity.RESULT_CANCELED, null);
        assertNull(App.Companion.getLaunchIntent());
        assertEquals(context.getString(R.string.capture_permission_declined), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(context).getNextStartedService());
    }
}
