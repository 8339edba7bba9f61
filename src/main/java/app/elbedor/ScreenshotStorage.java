/*
 * Manages one diagram's export files: lazily resolved directories and stencil files, random names,
 * placing a screenshot in the images directory under a new name, and writing UTF-8 text below the
 * sketch directory. Each Lazy runs its supplier only on first read, so building the object touches
 * no disk.
 */
package app.elbedor;

import android.content.Context;
import android.os.Build;

import app.diagrams.DiagramFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.security.SecureRandom;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ScreenshotStorage {

    public final Context context;
    public final String diagramId;
    public final Lazy<File> diagramsDir;
    public final Lazy<File> sketchDir;
    public final Lazy<File> imagesDir;
    public final Lazy<File> portraitStencil;
    public final Lazy<File> landscapeStencil;
    public final Lazy<File> archiveFile;

    public ScreenshotStorage(Context context, String diagramId) {
        Intrinsics.checkNotNullParameter(diagramId, "diagramId");
        this.context = context;
        this.diagramId = diagramId;
        // Each supplier gets this object and an index; Kotlin's lazy runs it once, on the first
        // getValue, and caches the result.
        this.diagramsDir = LazyKt.lazy(new SketchFileSupplier(this, 0));
        this.sketchDir = LazyKt.lazy(new SketchFileSupplier(this, 1));
        this.imagesDir = LazyKt.lazy(new SketchFileSupplier(this, 2));
        this.portraitStencil = LazyKt.lazy(new SketchFileSupplier(this, 5));
        this.landscapeStencil = LazyKt.lazy(new SketchFileSupplier(this, 4));
        LazyKt.lazy(new SketchFileSupplier(this, 7));
        LazyKt.lazy(new SketchFileSupplier(this, 6));
        this.archiveFile = LazyKt.lazy(new SketchFileSupplier(this, 3));
    }

    public static String randomId() {
        // 160 random bits print as at most 40 hex digits, and leading zeros are dropped, so the id
        // may be shorter; take(40) only caps it.
        String hex = new BigInteger(160, new SecureRandom()).toString(16);
        Intrinsics.checkNotNull(hex);
        return StringsKt.take(hex, 40);
    }

    public final String linkScreenshot(String screenshotId, String oldFileName) throws IOException {
        Intrinsics.checkNotNullParameter(screenshotId, "screenshotId");
        Intrinsics.checkNotNullParameter(oldFileName, "oldFileName");
        String randomName = randomId();
        String name = new File(oldFileName).getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // "/a/shot.png" gives "<id>.png"; a name without a dot gets a trailing dot, because
        // substringAfterLast then finds no extension.
        String linkName = randomName + "." + StringsKt.substringAfterLast(name, '.', "");
        File imagesDir = this.imagesDir.getValue();
        imagesDir.mkdirs();
        File linkFile = new File(imagesDir, linkName);
        File screenshotFile = DiagramFiles.screenshotFile(this.context, this.diagramId, screenshotId);
        // java.nio.file.Files exists only from API 26, so newer devices link to the screenshot and
        // older ones copy it. An existing link is ignored and its name still returned, but the
        // copy, with overwrite off, throws when the target exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.createSymbolicLink(linkFile.toPath(), screenshotFile.toPath());
            } catch (FileAlreadyExistsException e) {
                e.getMessage();
            }
        } else {
            try {
                FilesKt.copyTo(screenshotFile, linkFile, false, ConstantsKt.DEFAULT_BUFFER_SIZE);
            } catch (Exception e) {
                e.getMessage();
                throw e;
            }
        }
        // The caller gets a name relative to the images directory, not a path.
        return linkName;
    }

    public final File directory() {
        return this.sketchDir.getValue();
    }

    public final void writeFile(String contents, String relativePath) throws IOException {
        Intrinsics.checkNotNullParameter(relativePath, "relativePath");
        // relativePath may include subdirectories, which are created first; FileOutputStream
        // truncates any existing file.
        File file = new File(directory(), relativePath);
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // The file is encoded as UTF-8, not the platform default. If write
        // throws, the stream is closed too.
        byte[] bytes = contents.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        try {
            fileOutputStream.write(bytes);
        } finally {
            fileOutputStream.close();
        }
        Intrinsics.checkNotNullExpressionValue(file.getAbsolutePath(), "getAbsolutePath(...)");
    }
}
