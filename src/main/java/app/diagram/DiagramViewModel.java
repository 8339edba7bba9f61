/*
 * Holds one diagram, loaded from disk by id in the constructor, and the LiveData that observers
 * read while the diagram's HTML page is built and exported. generateDiagramFile hands the diagram
 * to SaveDiagramHtmlJob on the IO dispatcher, and that job fills progressState, labels,
 * cachedFilePath and loadState. exportDiagram then copies that HTML file, or writes an archive, a
 * JPEG, a PNG or a one-page PDF, to a content Uri the caller chooses. The image and PDF exports
 * draw on previewBitmap, which must already be set on the public field. Load failures are logged
 * and leave diagram null, while export failures propagate to the caller.
 */
package app.diagram;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.archive.ZipHelper;
import app.billing.ui.LicenseLevel;
import app.billing.ui.LicenseManager;
import app.diagrams.DiagramFiles;
import app.overlay.widget.ScreenSize;
import documents.DocumentType;
import app.elbedor.ScreenshotStorage;
import app.elbedor.SketchExporter;
import com.dorvafen.screenshotflow.core.external.sketch.model.User;
import com.dorvafen.screenshotflow.core.external.sketch.model.layers.PageLayer;
import com.dorvafen.screenshotflow.core.external.sketch.model.objects.Style;
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.ktx.Firebase;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Lazy;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * View model for one diagram. It holds the diagram loaded by id, the preview bitmap, and LiveData
 * for progress, labels, HTML load state and export state. It also exports the diagram in
 * several formats.
 */
public final class DiagramViewModel extends AndroidViewModel {
    /**
     * Kept so exports and SaveDiagramHtmlJob can reach the application context after construction.
     */
    public final Application application;
    /**
     * Absolute path of the diagram's HTML file, written by SaveDiagramHtmlJob; that job sets it to
     * null when it finds no diagram.
     */
    public String cachedFilePath;
    /**
     * Null when no id was given or when loading or reloading failed; most export branches then
     * write nothing.
     */
    public Diagram diagram;
    /**
     * Starts as null; SaveDiagramHtmlJob posts the diagram's getLabels() here.
     */
    public final MutableLiveData labels;
    /**
     * Holds a DiagramLoadState that starts at INITIAL and is later posted as EMPTY,
     * TRIED_OUT_OF_MEMORY, LOADED_FROM_CACHE_SUCCESSFULLY or FRESHLY_CREATED_SUCCESSFULLY.
     */
    public final MutableLiveData loadState;
    /**
     * Integer progress starting at 0; SaveDiagramHtmlJob posts 5 on its cached-path branch, and
     * the rebuild passes 30 and then values from 35 to 70 to a ProgressListener.
     */
    public final MutableLiveData progressState;
    /**
     * Never assigned in this class; JPEG and PNG export require it, and PDF export returns without
     * writing when it is null.
     */
    public Bitmap previewBitmap;
    /**
     * Starts at LoadState.INITIAL, and nothing in this class changes it.
     */
    public final MutableLiveData exportState;

    /**
     * A null diagramId skips loading and leaves diagram null; a load exception is logged under the
     * tag Diagram instead of thrown, so construction always completes.
     */
    public DiagramViewModel(Application application, String diagramId) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        this.application = application;
        this.progressState = new MutableLiveData(0);
        Diagram loaded = null;
        this.labels = new MutableLiveData(null);
        if (diagramId != null) {
            Context applicationContext = application.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            try {
                loaded = DiagramFiles.loadDiagram(applicationContext, diagramId);
            } catch (Exception e) {
                Log.e("Diagram", "Failed to fetch screenshot diagram file: " + e.getMessage());
            }
            this.diagram = loaded;
        }
        this.loadState = new MutableLiveData(DiagramLoadState.INITIAL);
        this.exportState = new MutableLiveData(LoadState.INITIAL);
    }

    /**
     * All file I/O runs on the calling thread. Output goes through
     * ContentResolver.openOutputStream(uri), and when that returns null the branch ends without
     * writing and without an error. An ordinal outside 0 to 4 writes nothing but is still logged
     * to analytics.
     */
    public final void exportDiagram(DocumentType fileType, Uri uri) {
        try {
            Intrinsics.checkNotNullParameter(fileType, "fileType");
            Bitmap bitmap = this.previewBitmap;
            if (bitmap != null) {
                bitmap.getWidth();
            }
            Bitmap bitmap1 = this.previewBitmap;
            if (bitmap1 != null) {
                bitmap1.getHeight();
            }
            int ordinal = fileType.ordinal();
            ZipOutputStream zipStream = null;
            Context context = this.application;
            if (ordinal == 0) {
                // Sketch archive
                Diagram diagram = this.diagram;
                if (diagram != null) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    Point screenDimensions = ScreenSize.getScreenSize(applicationContext);
                    // Free licenses with limited features get a text footnote in the archive, and
                    // other licenses get an empty string; getValue() is dereferenced directly, so
                    // licenseState must already hold a value.
                    String footnote = LicenseManager.getInstance().licenseState.getValue().licenseType() == LicenseLevel.FREE_WITH_LIMITED_FEATURES
                            ? "Made with sketchboard.example (Non-commercial license) - Super fast app diagrams to communicate design"
                            : "";
                    Intrinsics.checkNotNullParameter(screenDimensions, "screenDimensions");
                    SketchExporter exporter = new SketchExporter(applicationContext, diagram, screenDimensions);
                    exporter.footnote = footnote;
                    ScreenshotStorage storage = exporter.storage;
                    // Clears and recreates the working directory so files left by an earlier
                    // export can't end up in the new archive.
                    FilesKt.deleteRecursively(storage.directory());
                    storage.directory().mkdirs();
                    exporter.build(null);
                    PageLayer page = exporter.page;
                    Style style = page.getStyle();
                    if (style != null) {
                        // The page's start and end decoration types are set after build and before
                        // the page is serialized, so the written JSON carries them; a page without
                        // a style is written unchanged.
                        style.setStartDecorationType(2);
                    }
                    Style style1 = page.getStyle();
                    if (style1 != null) {
                        style1.setEndDecorationType(2);
                    }
                    User user = exporter.user;
                    Gson gson = exporter.gson;
                    String userJson = gson.toJson(user);
                    Intrinsics.checkNotNullExpressionValue(userJson, "toJson(...)");
                    // Each JSON part goes into the working directory, and the page goes under
                    // pages/, named by the exporter's pageId.
                    storage.writeFile(userJson, "user.json");
                    String metaJson = gson.toJson(exporter.meta);
                    Intrinsics.checkNotNullExpressionValue(metaJson, "toJson(...)");
                    storage.writeFile(metaJson, "meta.json");
                    String documentJson = gson.toJson(exporter.document);
                    Intrinsics.checkNotNullExpressionValue(documentJson, "toJson(...)");
                    storage.writeFile(documentJson, "document.json");
                    String pageJson = gson.toJson(page);
                    Intrinsics.checkNotNullExpressionValue(pageJson, "toJson(...)");
                    storage.writeFile(pageJson, "pages/" + exporter.pageId + ".json");
                    File sourceFile = storage.directory();
                    Lazy archive = storage.archiveFile;
                    File target = (File) archive.getValue();
                    Intrinsics.checkNotNullParameter(sourceFile, "sourceFile");
                    Intrinsics.checkNotNullParameter(target, "target");
                    try {
                        FileOutputStream fileStream = new FileOutputStream(target);
                        BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream, 2048);
                        zipStream = new ZipOutputStream(bufferedStream);
                        // The directory branch is the one expected here because mkdirs created the
                        // directory above; the single-file branch stores one entry named by
                        // ZipHelper.entryName and stamped with the file's modification time.
                        if (sourceFile.isDirectory()) {
                            ZipHelper.zipDirectory(zipStream, sourceFile, sourceFile.getPath().length());
                        } else {
                            byte[] buffer = new byte[2048];
                            FileInputStream inputStream = new FileInputStream(sourceFile);
                            BufferedInputStream bufferedInput = new BufferedInputStream(inputStream, 2048);
                            String path = sourceFile.getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                            String entryName = ZipHelper.entryName(path);
                            ZipEntry entry = new ZipEntry(entryName);
                            entry.setTime(sourceFile.lastModified());
                            zipStream.putNextEntry(entry);
                            // Copies in chunks of at most 2048 bytes until read returns -1; for
                            // example, a 5000-byte file normally goes as 2048, 2048 and 904 bytes.
                            for (int read = bufferedInput.read(buffer, 0, 2048); read != -1; read = bufferedInput.read(buffer, 0, 2048)) {
                                zipStream.write(buffer, 0, read);
                            }
                        }
                    } catch (Throwable e) {
                        // Closes the zip stream before rethrowing so the target file isn't left
                        // open; the error still reaches the caller.
                        if (zipStream != null) {
                            zipStream.close();
                        }
                        throw e;
                    }
                    // Closing finishes the archive by writing its central directory, so it must
                    // come before the archive bytes are read below; reading earlier would copy an
                    // incomplete zip.
                    zipStream.close();
                    File archiveFile = (File) archive.getValue();
                    Intrinsics.checkNotNullParameter(archiveFile, "sourceFile");
                    OutputStream output = applicationContext.getContentResolver().openOutputStream(uri);
                    if (output != null) {
                        try {
                            // The whole archive is read into memory and written to the Uri in one
                            // call.
                            output.write(FilesKt.readBytes(archiveFile));
                        } finally {
                            output.close();
                        }
                    }
                }
            } else if (ordinal == 1) {
                // HTML file
                Diagram diagram = this.diagram;
                if (diagram != null) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    String id = diagram.getId();
                    Intrinsics.checkNotNullParameter(id, "diagramId");
                    // Copies the page that SaveDiagramHtmlJob saved for this id; if
                    // generateDiagramFile has not produced that file yet, readBytes fails and the
                    // exception reaches the caller.
                    File file = DiagramFiles.htmlFile(applicationContext, id);
                    OutputStream output = applicationContext.getContentResolver().openOutputStream(uri);
                    if (output != null) {
                        try {
                            output.write(FilesKt.readBytes(file));
                        } finally {
                            output.close();
                        }
                    }
                }
            } else if (ordinal == 2) {
                if (this.diagram != null) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    Bitmap image = this.previewBitmap;
                    // Throws NullPointerException when previewBitmap is unset, whereas the PDF
                    // branch returns instead.
                    Intrinsics.checkNotNull(image);
                    OutputStream output = applicationContext.getContentResolver().openOutputStream(uri);
                    if (output != null) {
                        // A failed write throws, so the caller reports it.
                        try {
                            // JPEG at quality 85 (ordinal 3 writes PNG).
                            if (!image.compress(Bitmap.CompressFormat.JPEG, 85, output)) {
                                throw new IOException("The image wasn't written");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        } finally {
                            output.close();
                        }
                    }
                }
            } else if (ordinal == 3) {
                if (this.diagram != null) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                    Bitmap image = this.previewBitmap;
                    Intrinsics.checkNotNull(image);
                    OutputStream output = applicationContext.getContentResolver().openOutputStream(uri);
                    if (output != null) {
                        try {
                            if (!image.compress(Bitmap.CompressFormat.PNG, 85, output)) {
                                throw new IOException("The image wasn't written");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        } finally {
                            output.close();
                        }
                    }
                }
            } else if (ordinal == 4) {
                // PDF document with the preview bitmap as its only page
                PdfDocument document = new PdfDocument();
                // The document is closed on every way out of this branch.
                try {
                    // Each early return here skips the analytics event, and the finally still
                    // closes the document.
                    Bitmap bitmap2 = this.previewBitmap;
                    if (bitmap2 == null) {
                        return;
                    }
                    int width = bitmap2.getWidth();
                    Bitmap bitmap3 = this.previewBitmap;
                    if (bitmap3 == null) {
                        return;
                    }
                    int height = bitmap3.getHeight();
                    // The page matches the bitmap's pixel size, so the bitmap drawn at the origin
                    // fills it exactly; for example, a 1080 × 2400 bitmap gives a 1080 × 2400 page
                    // numbered 1.
                    PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width,
                            height, 1).create());
                    Intrinsics.checkNotNullExpressionValue(page, "startPage(...)");
                    Canvas canvas = page.getCanvas();
                    Intrinsics.checkNotNullExpressionValue(canvas, "getCanvas(...)");
                    Bitmap bitmap4 = this.previewBitmap;
                    if (bitmap4 != null) {
                        bitmap4.getDensity();
                    }
                    canvas.getDensity();
                    Bitmap bitmap5 = this.previewBitmap;
                    if (bitmap5 == null) {
                        return;
                    }
                    canvas.drawBitmap(bitmap5, 0.0F, 0.0F, null);
                    // The page must be finished before writeTo, because PdfDocument won't write
                    // while a page is still open.
                    document.finishPage(page);
                    // With no diagram the page is still built but nothing is written, and the
                    // analytics event is still logged.
                    if (this.diagram != null) {
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        OutputStream output = applicationContext.getContentResolver().openOutputStream(uri);
                        if (output != null) {
                            try {
                                document.writeTo(output);
                            } catch (Exception e) {
                                e.printStackTrace();
                                throw e;
                            } finally {
                                output.close();
                            }
                        }
                    }
                } finally {
                    document.close();
                }
            }
            // Logged once for each call that finishes without throwing, including calls that wrote
            // nothing; file_type is the enum constant's name.
            FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
            ParametersBuilder builder = new ParametersBuilder();
            builder.param("file_type", fileType.name());
            analytics.logEvent("exported_webView_bitmap", builder.getBundle());
        } catch (Throwable thrown) {
            // Rethrows the same throwable unchanged, checked exceptions included, without wrapping
            // it.
            throw rethrow(thrown);
        }
    }

    /**
     * forceRegenerate is passed through to SaveDiagramHtmlJob. The catch covers only
     * OutOfMemoryError thrown while launching. Work that runs later on the background pool is
     * outside it.
     */
    public final void generateDiagramFile(boolean forceRegenerate) {
        MutableLiveData mutableLiveData = this.loadState;
        try {
            if (this.diagram != null) {
                // Only the launch happens on the calling thread; the job runs on the IO dispatcher
                // inside viewModelScope.
                BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SaveDiagramHtmlJob(forceRegenerate, this, null));
            } else {
                // With no diagram, EMPTY is posted and no job is started.
                mutableLiveData.postValue(DiagramLoadState.EMPTY);
            }
        } catch (OutOfMemoryError unused) {
            mutableLiveData.postValue(DiagramLoadState.TRIED_OUT_OF_MEMORY);
        }
    }

    /**
     * Reads the diagram again, synchronously, using the current diagram's id. With no diagram or
     * no id it does nothing. A failed load sets diagram to null, so a following
     * generateDiagramFile posts EMPTY.
     */
    public final void reloadDiagram() {
        Context applicationContext = this.application.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        Diagram current = this.diagram;
        if (current != null) {
            String id = current.getId();
            if (id != null) {
                Diagram diagram;
                try {
                    diagram = DiagramFiles.loadDiagram(applicationContext, id);
                } catch (Exception e) {
                    Log.e("Diagram", "Failed to fetch screenshot diagram file: " + e.getMessage());
                    diagram = null;
                }
                this.diagram = diagram;
            }
        }
    }

    /**
     * Changed diagram settings: the diagram is read from disk again and its page rebuilt.
     */
    public final void applySettings() {
        reloadDiagram();
        // The reload must come first so the rebuild sees the new settings; passing false skips the
        // job's cached-path branch, so the HTML page is always rebuilt.
        generateDiagramFile(false);
    }

    /**
     * Declared to return RuntimeException so callers can write throw rethrow(...), but it never
     * returns: the unchecked cast lets any Throwable leave a method that has no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
