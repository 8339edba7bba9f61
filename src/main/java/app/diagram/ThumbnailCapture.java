/*
 * Captures the diagram WebView into a bitmap and saves it as the diagram's PNG thumbnail, run as a
 * coroutine body that takes only its continuation. The bitmap is the WebView's width by its
 * content height times the activity's contentScale, so it covers the whole page rather than only
 * the visible part. Nothing happens while contentScale is null, and a zero or negative size
 * throws, while a failed file write is only printed.
 */
package app.diagram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

import app.diagrams.DiagramFiles;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailCapture extends SuspendLambda implements Function1<Object, Object> {
    public final DiagramActivity activity;
    public final WebView webView;

    public ThumbnailCapture(DiagramActivity diagramActivity, WebView webView, Continuation completion) {
        super(1, completion);
        this.activity = diagramActivity;
        this.webView = webView;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new ThumbnailCapture(this.activity, this.webView, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        // The result of invokeSuspend is discarded. Unit.INSTANCE is always returned.
        ThumbnailCapture capture = (ThumbnailCapture) create((Continuation) completion);
        Unit done = Unit.INSTANCE;
        capture.invokeSuspend(done);
        return done;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            DiagramActivity diagramActivity = this.activity;
            diagramActivity.getClass();
            WebView webView = this.webView;
            Intrinsics.checkNotNullParameter(webView, "webView");
            int imageWidth = webView.getWidth();
            Float scale = diagramActivity.contentScale;
            if (scale != null) {
                // For example, a content height of 1200 with contentScale 2.0 gives 2400 pixels;
                // the int cast drops any fraction.
                int imageHeight = (int) (webView.getContentHeight() * scale.floatValue());
                if (imageWidth > 0 && imageHeight > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                    Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                    // WebView calls belong on the thread that created the view, normally the main
                    // thread, so the coroutine has to run there.
                    webView.draw(new Canvas(bitmap));
                    Diagram diagram = diagramActivity.getViewModel().diagram;
                    if (diagram != null) {
                        // An immutable copy of the drawn bitmap is the one that gets compressed.
                        Bitmap thumbnail = bitmap.copy(bitmap.getConfig(), false);
                        String id = diagram.getId();
                        Intrinsics.checkNotNullParameter(id, "diagramId");
                        File file = DiagramFiles.thumbnailFile(diagramActivity, id);
                        try {
                            FileOutputStream stream = new FileOutputStream(file);
                            try {
                                // Quality 100 is passed, and the stream is closed even when
                                // compress fails.
                                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            } finally {
                                stream.close();
                            }
                            file.getName();
                        } catch (Exception e) {
                            // Write errors are printed and swallowed, so the caller sees success
                            // even though no thumbnail was saved.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Thrown for cases such as a WebView whose width is 0 or that has no content
                    // height yet; it leaves through rethrow to whoever invoked the capture.
                    throw new Exception("Cannot create thumbnail. width:" + imageWidth + " height:" + imageHeight);
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
