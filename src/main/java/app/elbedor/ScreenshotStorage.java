package app.elbedor;

import android.content.Context;
import android.os.Build;

import app.diagrams.DiagramFiles;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.security.SecureRandom;

import lang.Checks;
import lang.LazyValue;

import text.StringHelpers;
import text.TextCharsets;

import util.CoroutineLaunchers;
import util.FileHelpers;

public final class ScreenshotStorage {

    public final Context context;
    public final String diagramId;
    public final LazyValue exportDir;
    public final LazyValue filesDir;
    public final LazyValue linksDir;
    public final LazyValue portraitStencil;
    public final LazyValue landscapeStencil;
    public final LazyValue rootDir;

    public ScreenshotStorage(Context context, String diagramId) {
        Checks.checkNotNullParameter(diagramId, "diagramId");
        this.context = context;
        this.diagramId = diagramId;
        // Each supplier code selects which path is built; codes 6 and 7 are created but not kept.
        this.exportDir = CoroutineLaunchers.lazy(new SketchFileSupplier(this, 0));
        this.filesDir = CoroutineLaunchers.lazy(new SketchFileSupplier(this, 1));
        this.linksDir = CoroutineLaunchers.lazy(new SketchFileSupplier(this, 2));
        this.portraitStencil = CoroutineLaunchers.lazy(new SketchFileSupplier(this, 5));
        this.landscapeStencil = CoroutineLaunchers.lazy(new SketchFileSupplier(this, 4));
        CoroutineLaunchers.lazy(new SketchFileSupplier(this, 7));
        CoroutineLaunchers.lazy(new SketchFileSupplier(this, 6));
        this.rootDir = CoroutineLaunchers.lazy(new SketchFileSupplier(this, 3));
    }

    public static String randomId() {
        // 160 random bits give at most 40 hex digits; leading zeros are dropped, so the result can
        // be shorter than 40.
        String bigInteger = new BigInteger(160, new SecureRandom()).toString(16);
        Checks.checkNotNull(bigInteger);
        return StringHelpers.trimToLength(bigInteger, 40);
    }

    public final String linkScreenshot(String screenshotId, String oldFileName) throws IOException {
        Checks.checkNotNullParameter(screenshotId, "screenshotId");
        Checks.checkNotNullParameter(oldFileName, "oldFileName");
        String randomName = randomId();
        String name = new File(oldFileName).getName();
        Checks.checkNotNullExpressionValue(name, "getName(...)");
        // The link name keeps the original extension, e.g. "shot.png" becomes "<random>.png".
        String string = randomName + "." + StringHelpers.fileExtension(name, "");
        File file = (File) this.linksDir.getValue();
        file.mkdirs();
        File file2 = new File(file, string);
        Gson gson = DiagramFiles.gson;
        File screenshotFile = DiagramFiles.screenshotFile(this.context, this.diagramId, screenshotId);
        // Symbolic links are made only from API 26, where java.nio.file is available; older
        // versions copy the file instead.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Files.createSymbolicLink(file2.toPath(), screenshotFile.toPath());
            } catch (FileAlreadyExistsException e) {
                e.getMessage();
            }
        } else {
            try {
                FileHelpers.copyFile(screenshotFile, file2);
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return string;
    }

    public final File getFilesDir() {
        return (File) this.filesDir.getValue();
    }

    public final void writeFile(String contents, String relativePath) throws IOException {
        Checks.checkNotNullParameter(relativePath, "relativePath");
        // The relative path may contain subfolders; the parent folders are created first.
        File file = new File(getFilesDir(), relativePath);
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // The file is encoded with TextCharsets.defaultCharset, not the platform default. If write
        // throws, the stream is not closed.
        byte[] bytes = contents.getBytes(TextCharsets.defaultCharset);
        Checks.checkNotNullExpressionValue(bytes, "getBytes(...)");
        fileOutputStream.write(bytes);
        fileOutputStream.close();
        Checks.checkNotNullExpressionValue(file.getAbsolutePath(), "getAbsolutePath(...)");
    }
}
