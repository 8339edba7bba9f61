/*
 * Builds the diagram's standalone HTML viewer page on a background coroutine and reports the
 * outcome through the view model's LiveData. With forceRegenerate set, it first derives the HTML
 * file path from the diagram id, and when that yields a path it reports
 * LOADED_FROM_CACHE_SUCCESSFULLY without rebuilding. Otherwise DrawIoDiagramExporter turns the
 * diagram into graph XML, which is URL-encoded, raw-deflated and Base64-encoded into the viewer
 * container, and the container's JSON is HTML-escaped into a data attribute of the page. The page
 * is written to the diagram's HTML file, and cachedFilePath and loadState are updated last,
 * through postValue because the job runs off the main thread.
 */
package app.diagram;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.billing.ui.LicenseLevel;
import app.billing.ui.LicenseManager;
import app.diagrams.DiagramFiles;
import app.overlay.widget.ScreenSize;
import com.dorvafen.screenshotflow.core.external.jgraphx.DiagramViewerContainer;
import com.dorvafen.screenshotflow.core.external.jgraphx.DrawIoDiagramExporter;
import com.dorvafen.screenshotflow.core.external.jgraphx.model.MxGraphModel;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class SaveDiagramHtmlJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * When true, the job reports the existing HTML path instead of rebuilding;
     * DiagramViewModel.applySettings passes false.
     */
    public final boolean forceRegenerate;
    /**
     * The view model whose diagram is read and whose LiveData fields and cachedFilePath are
     * written.
     */
    public final DiagramViewModel viewModel;

    public SaveDiagramHtmlJob(boolean forceRegenerate, DiagramViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.forceRegenerate = forceRegenerate;
        this.viewModel = viewModel;
    }

    /**
     * Makes a new job for each coroutine start, copying both captured values into it.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SaveDiagramHtmlJob(this.forceRegenerate, this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A fresh instance is created on each call, so separate launches share no state. It is
        // started with Unit.INSTANCE as the resume value.
        return ((SaveDiagramHtmlJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Nothing here suspends, so the whole build runs in one pass on the dispatcher that started
     * the coroutine.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the coroutine was resumed with a failure instead of a value.
            ResultKt.throwOnFailure(obj);
            Unit done = Unit.INSTANCE;
            boolean forceRegenerate = this.forceRegenerate;
            String htmlPath = null;
            DiagramViewModel viewModel = this.viewModel;
            if (forceRegenerate) {
                // Reuse the HTML file path stored for this diagram.
                String cachedPath;
                if (viewModel.diagram != null) {
                    viewModel.progressState.postValue(5);
                    MutableLiveData labels = viewModel.labels;
                    Diagram diagram = viewModel.diagram;
                    labels.postValue(diagram != null ? diagram.getLabels() : null);
                    Diagram.Companion companion = Diagram.Companion;
                    Context applicationContext = viewModel.application.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    Diagram currentDiagram = viewModel.diagram;
                    if (currentDiagram != null) {
                        String id = currentDiagram.getId();
                        if (id != null) {
                            Intrinsics.checkNotNullParameter(companion, "<this>");
                            // The path is computed from the id alone; the file itself is not
                            // opened here.
                            cachedPath = DiagramFiles.htmlFile(applicationContext, id).getAbsolutePath();
                        } else {
                            cachedPath = null;
                        }
                    } else {
                        cachedPath = null;
                    }
                } else {
                    cachedPath = null;
                }
                if (cachedPath != null && cachedPath.length() != 0) {
                    viewModel.cachedFilePath = cachedPath;
                    MutableLiveData loadState = viewModel.loadState;
                    Object value = loadState.getValue();
                    DiagramLoadState loaded = DiagramLoadState.LOADED_FROM_CACHE_SUCCESSFULLY;
                    // Posting is skipped when the state already reads
                    // LOADED_FROM_CACHE_SUCCESSFULLY, so observers don't get the same value twice;
                    // getValue can still lag behind a postValue that hasn't been delivered yet.
                    if (value == loaded) {
                        return done;
                    }
                    loadState.postValue(loaded);
                    return done;
                }
            }
            // Reached when forceRegenerate is false or no cached path could be derived; a null
            // diagram skips the build and leads to EMPTY below.
            Diagram current = viewModel.diagram;
            if (current != null) {
                viewModel.labels.postValue(current.getLabels());
                Context context = viewModel.application;
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                Point screenDimensions = ScreenSize.getScreenSize(applicationContext);
                ProgressListener progressListener = new ProgressListener(viewModel);
                // The footnote is HTML so that it renders as a link on the page; other license
                // levels get an empty string.
                String str2 = LicenseManager.getInstance().licenseState.getValue().licenseType() == LicenseLevel.FREE_WITH_LIMITED_FEATURES
                        ? "<font>Made with <a href=\"http://sketchboard.example\">sketchboard.example</a>&nbsp;(Non-commercial license) - Super fast app diagrams to communicate design</font>"
                        : "";
                Intrinsics.checkNotNullParameter(screenDimensions, "screenDimensions");
                DrawIoDiagramExporter drawIoDiagramExporter = new DrawIoDiagramExporter(applicationContext, current, screenDimensions);
                drawIoDiagramExporter.footnote = str2;
                // A fresh graph model keyed by the diagram id is set before build, and the
                // serializer below writes this same model.
                drawIoDiagramExporter.graphModel = new MxGraphModel(drawIoDiagramExporter.diagramId);
                drawIoDiagramExporter.build(progressListener);
                drawIoDiagramExporter.mode = 2;
                int noOfScreenshots = current.getNoOfScreenshots();
                DiagramViewerContainer diagramViewerContainer = drawIoDiagramExporter.viewer;
                // Diagrams with fewer than 3 screenshots, for example 2, are shown at zoom 0.6,
                // while with 3 or more the viewer keeps its own zoom. The zoom must be set before
                // the container is serialized into the page.
                if (noOfScreenshots < 3) {
                    diagramViewerContainer.setZoom(0.6F);
                }
                StringWriter stringWriter = new StringWriter();
                drawIoDiagramExporter.serializer.write(drawIoDiagramExporter.graphModel, stringWriter);
                String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + stringWriter;
                Intrinsics.checkNotNullParameter(xml, "input");
                progressListener.onProgress(30);
                String encoded = URLEncoder.encode(xml, "UTF-8");
                Intrinsics.checkNotNullExpressionValue(encoded, "encode(...)");
                // URLEncoder writes a space as '+' and a literal '+' as %2B, so this replace only
                // touches spaces: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
                byte[] bytes = StringsKt.replace(encoded, "+", "%20", false).getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                // Level 1 is BEST_SPEED, and nowrap true gives raw DEFLATE data with no zlib
                // header or checksum; strategy 1 is FILTERED.
                Deflater deflater = new Deflater(1, true);
                deflater.setStrategy(1);
                deflater.setInput(bytes);
                deflater.finish();
                // The input size, used to turn the bytes consumed so far into progress.
                int length = bytes.length;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[8192];
                    while (!deflater.finished()) {
                        int deflatedCount = deflater.deflate(buffer);
                        int bytesRead = (int) deflater.getBytesRead();
                        // Compression covers the progress range from 35 to 70.
                        int progress = 35;
                        if (bytesRead != 0) {
                            // With 10,000 input bytes and 5,000 consumed, progress is 35 + (int)
                            // (0.5 × 35) = 52, and once all input is consumed it reaches 70.
                            progress = 35 + (int) ((float) bytesRead / length * 35);
                        }
                        progressListener.onProgress(progress);
                        // Only the deflatedCount bytes produced by this pass are appended, since
                        // the rest of the buffer holds older data.
                        byteArrayOutputStream.write(buffer, 0, deflatedCount);
                    }
                    deflater.end();
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (e instanceof UnsupportedEncodingException) {
                        if (message == null) {
                            message = "UnsupportedEncodingException";
                        }
                    } else if (e instanceof DataFormatException) {
                        if (message == null) {
                            message = "DataFormatException";
                        }
                    } else {
                        throw e;
                    }
                    Log.e("ConvertUtil", message);
                }
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                // Flag 2 is NO_WRAP, so the Base64 text contains no line breaks.
                String base64 = Base64.encodeToString(byteArray, 2);
                Intrinsics.checkNotNullExpressionValue(base64, "encodeToString(...)");
                diagramViewerContainer.setXmlString(base64);
                // The viewer JSON is HTML-escaped so its quotes can sit inside the double-quoted
                // data-mxgraph attribute. The script loads the viewer from the app's assets when
                // the user agent matches the app's WebView string, and from the network otherwise.
                String html = "<!DOCTYPE html>\n<html style=\"height:100%;\"\n>\n<head>\n    <title>Screenshot Flow Diagram</title>\n    <meta charset=\"utf-8\"/>\n    <style>       @import url('https://fonts.googleapis.com/css?family=Roboto');    </style></head>\n<body style=\"height:100%; width:100%; padding-left:5%; padding-right:5%; padding-top:10%;padding-bottom:10%; margin:0;display:grid;\"><div class=\"mxgraph\" style=\"min-height: 0.01%; max-height:100%; min-width:1%; max-width:100%; padding:0; border:0px solid transparent; pointer-events: none; margin: auto; background-color: white;\"\n     data-mxgraph=\""
                        + TextUtils.htmlEncode(drawIoDiagramExporter.gson.toJson(diagramViewerContainer))
                        + "\"></div>\n<div id=\"cover-layer\" style=\"position:fixed; height:100%; width:100%; top:0; right:0; background-color:transparent; z-index:9999999\n\"></div>\n<script>   var js = document.createElement(\"script\"); js.type = \"text/javascript\"; if(navigator.userAgent===\"screenshotflow-android-webview\") {js.src = \"file:///android_asset/scripts/viewer.min.tampered.js\";} else {js.src = \"https://www.draw.io/js/viewer.min.js\";} document.body.appendChild(js);</script></body>\n</html>";
                Context applicationContext2 = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                Intrinsics.checkNotNullParameter(html, "htmlContent");
                String id = current.getId();
                Intrinsics.checkNotNullParameter(id, "diagramId");
                File fileSave = DiagramFiles.htmlFile(applicationContext2, id);
                // The file is overwritten with the page's UTF-8 bytes and closed even if the write
                // fails.
                FileOutputStream fileOutputStream = new FileOutputStream(fileSave);
                byte[] htmlBytes = html.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(htmlBytes, "getBytes(...)");
                try {
                    fileOutputStream.write(htmlBytes);
                } finally {
                    fileOutputStream.close();
                }
                // Set only after the write succeeds, so a failed write leaves cachedFilePath and
                // loadState as they were and the exception leaves the job.
                htmlPath = fileSave.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(htmlPath, "getAbsolutePath(...)");
            }
            // htmlPath stays null when there is no diagram, which leads to EMPTY instead of
            // FRESHLY_CREATED_SUCCESSFULLY.
            viewModel.cachedFilePath = htmlPath;
            viewModel.loadState.postValue((htmlPath != null && htmlPath.length() != 0) ? DiagramLoadState.FRESHLY_CREATED_SUCCESSFULLY : DiagramLoadState.EMPTY);
            return done;
        } catch (Throwable thrown) {
            // Rethrows the same throwable unchanged, checked exceptions included.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
