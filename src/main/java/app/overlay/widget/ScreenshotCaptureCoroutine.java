package app.overlay.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

import com.dorvafen.screenshotflow.screenshotwidget.FloatingWidgetService;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.ktx.Firebase;

import java.nio.ByteBuffer;

import app.capture.ScreenshotTaker;

/**
 * Suspend block that turns the latest ImageReader frame into a screen-sized Bitmap. It throws when
 * no usable frame exists, so a caller can retry. $retryCount only appears in the message.
 */
public final class ScreenshotCaptureCoroutine extends t1.i_2 implements a2.l_2 {
    public final FloatingWidgetService $this_showScreenshotOverlayFrame;
    public final int $retryCount;

    public ScreenshotCaptureCoroutine(FloatingWidgetService floatingWidgetService, int retryCount, r1.e continuation) {
        super(1, continuation);
        this.$this_showScreenshotOverlayFrame = floatingWidgetService;
        this.$retryCount = retryCount;
    }

    @Override
    public final r1.e create(r1.e completion) {
        return new ScreenshotCaptureCoroutine(this.$this_showScreenshotOverlayFrame, this.$retryCount, completion);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((ScreenshotCaptureCoroutine) create((r1.e) continuation)).invokeSuspend(p1.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            s1.a suspended = s1.a.COROUTINE_SUSPENDED;
            p1.j_2.X(result);
            ScreenshotTaker screenshotTaker = this.$this_showScreenshotOverlayFrame.screenshotTaker;
            Bitmap bitmap = null;
            if (screenshotTaker == null) {
                p1.j_2.Z("screenshotTaker");
                throw null;
            }
            // Null when no new frame is available. That case ends in the exception below.
            Image image = screenshotTaker.imageReader.acquireLatestImage();
            if (image != null) {
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                Context context = screenshotTaker.context;
                // Rows can be wider than the screen. For example, width 1080, pixelStride 4 and
                // rowStride 4352 give 32 padding bytes, so the bitmap is 1088 px wide.
                int rowPadding = rowStride - q1.l_2.o(context).x * pixelStride;
                int screenWidth = q1.l_2.o(context).x;
                Bitmap paddedBitmap = Bitmap.createBitmap(rowPadding / pixelStride + screenWidth, q1.l_2.o(context).y, Bitmap.Config.ARGB_8888);
                // The bitmap must match the buffer's padded layout for the copy to line up. The
                // image is closed right after the copy.
                paddedBitmap.copyPixelsFromBuffer(buffer);
                image.close();
                // A freshly created bitmap has all pixels zero, so a blank frame compares equal.
                // It is reported to Crashlytics and Analytics and treated as no screenshot.
                Bitmap emptyBitmap = Bitmap.createBitmap(paddedBitmap.getWidth(), paddedBitmap.getHeight(), paddedBitmap.getConfig());
                if (paddedBitmap.sameAs(emptyBitmap)) {
                    Log.w("ScreenshotTaker", "The latest bitmap is empty. Ignoring it.");
                    FirebaseCrashlytics.getInstance()
                            .recordException(new Exception("ScreenshotTaker The latest bitmap is empty. Ignoring it."));
                    AnalyticsKt.getAnalytics(Firebase.INSTANCE)
                            .logEvent("latest_bitmap_empty", new ParametersBuilder().getBundle());
                } else {
                    // Crop the row padding away
                    bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, q1.l_2.o(context).x, q1.l_2.o(context).y);
                }
            }
            // Reached with null both when no image was available and when the frame was blank.
            if (bitmap == null) {
                throw new Exception(a1.g_2.l(new StringBuilder("ScreenshotTaker returned null for a screenshot. Retrying "),
                        this.$retryCount, " times..."));
            }
            return bitmap;
        } catch (Throwable error) {
            // Rethrown unchanged, including checked exceptions, which invokeSuspend does not
            // declare.
            throw rethrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
