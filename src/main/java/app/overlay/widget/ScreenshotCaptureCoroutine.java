/*
 * Captures one frame from the ScreenshotTaker's ImageReader and returns it as a screen-sized
 * Bitmap. As a Kotlin SuspendLambda, create copies the block with a new continuation and invoke
 * runs it at once. The body has no suspension point, so it finishes in one pass. Plane 0 is copied
 * into a bitmap widened by the row padding. A copy that matches a fresh blank bitmap is logged to
 * Crashlytics and Analytics and rejected; otherwise the copy is cropped to screen size. Any
 * failure escapes unchecked through rethrow.
 */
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

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.capture.ScreenshotTaker;

/**
 * Suspend block that turns the latest ImageReader frame into a screen-sized Bitmap. It throws when
 * no usable frame exists, so a caller can retry. retryCount only appears in the message.
 */
public final class ScreenshotCaptureCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final FloatingWidgetService service;
    public final int retryCount;

    public ScreenshotCaptureCoroutine(FloatingWidgetService service, int retryCount, Continuation continuation) {
        super(1, continuation);
        this.service = service;
        this.retryCount = retryCount;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new ScreenshotCaptureCoroutine(this.service, this.retryCount, completion);
    }

    @Override
    public final Object invoke(Object continuation) {
        // Each call builds a new instance bound to the given continuation, then runs its body.
        return ((ScreenshotCaptureCoroutine) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // If the block was resumed with a failure, this throws it before any capture starts.
            ResultKt.throwOnFailure(result);
            ScreenshotTaker screenshotTaker = this.service.screenshotTaker;
            Bitmap bitmap = null;
            if (screenshotTaker == null) {
                // An uninitialized screenshotTaker raises Kotlin's uninitialized-property error,
                // naming the property.
                Intrinsics.throwUninitializedPropertyAccessException("screenshotTaker");
                throw null;
            }
            // acquireLatestImage returns null when no frame is ready; bitmap then stays null and
            // the exception below is thrown.
            Image image = screenshotTaker.getImageReader().acquireLatestImage();
            if (image != null) {
                try {
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    Context context = screenshotTaker.getContext();
                    // Row padding is the stride minus the used bytes. With width 1080, pixelStride
                    // 4 and rowStride 4352, it is 32 bytes, 8 extra pixels, giving a padded width
                    // of 1088.
                    int rowPadding = rowStride - ScreenSize.getScreenSize(context).x * pixelStride;
                    int screenWidth = ScreenSize.getScreenSize(context).x;
                    Bitmap paddedBitmap = Bitmap.createBitmap(rowPadding / pixelStride + screenWidth, ScreenSize.getScreenSize(context).y, Bitmap.Config.ARGB_8888);
                    // The bitmap must match the buffer's padded layout for the copy to line up. The
                    // image is closed once the frame is read, however that ends.
                    paddedBitmap.copyPixelsFromBuffer(buffer);
                    // A freshly created bitmap of the same size and config is the reference for an
                    // empty frame.
                    Bitmap emptyBitmap = Bitmap.createBitmap(paddedBitmap.getWidth(), paddedBitmap.getHeight(), paddedBitmap.getConfig());
                    if (paddedBitmap.sameAs(emptyBitmap)) {
                        Log.w("ScreenshotTaker", "The latest bitmap is empty. Ignoring it.");
                        FirebaseCrashlytics.getInstance()
                                .recordException(new Exception("ScreenshotTaker The latest bitmap is empty. Ignoring it."));
                        AnalyticsKt.getAnalytics(Firebase.INSTANCE)
                                .logEvent("latest_bitmap_empty", new ParametersBuilder().getBundle());
                    } else {
                        // Crop the row padding away
                        bitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, ScreenSize.getScreenSize(context).x, ScreenSize.getScreenSize(context).y);
                    }
                } finally {
                    // Closing in finally returns the image to the ImageReader even if the copy or
                    // crop throws.
                    image.close();
                }
            }
            // Both a missing frame and an empty frame end here, so callers see one exception type
            // for either.
            if (bitmap == null) {
                throw new Exception(new StringBuilder("ScreenshotTaker returned null for a screenshot. Retrying ")
                        .append(this.retryCount).append(" times...").toString());
            }
            return bitmap;
        } catch (Throwable error) {
            // Every throwable, including the failure passed in as result, leaves through rethrow
            // without being wrapped.
            throw rethrow(error);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged. The
        // RuntimeException return type exists only so callers can write throw rethrow(e).
        throw (T) thrown;
    }
}
