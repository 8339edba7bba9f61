/*
 * Owns one diagram: it loads the diagram's model from storage or creates a new one, wraps that
 * same model instance in a JGraphXScreenshotDiagram, and stores screenshot images as files under
 * the diagram's directory. Adding a screenshot takes two calls. saveBitmapScreenshot or
 * saveScreenshotFromUri writes the image and returns a new id, then commitScreenshotToDiagram
 * records that id in the model and writes the model. The model field never changes after
 * construction, so the wrapped diagram sees every screenshot added through this class.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import m2.b_2;

import n4.a_2;

public final class DiagramManager {
    private static final String TAG = "DiagramManager";

    private final b_2 fileUtil;

    private final DiagramModel diagramModel;
    private final JGraphXScreenshotDiagram jGraphXScreenshotDiagram;

    public static final Companion Companion = new Companion();

    public final static class Companion {
        private Companion() {
        }
    }

    /**
     * A null id always gives a fresh model. A given id is loaded, and when loading fails or finds
     * nothing, a new model reuses that id.
     */
    public DiagramManager(Context context, String diagramId) {
        fileUtil = new b_2(context);
        DiagramModel diagramModel;

        if (diagramId != null) {
            diagramModel = retrieveDiagramModelFromFileSystem(diagramId);
            if (diagramModel == null) {
                diagramModel = DiagramModel.Companion.createNew(context, diagramId);
            }
        }
        else {
            diagramModel = DiagramModel.Companion.createNew(context, null);
        }

        this.diagramModel = diagramModel;
        jGraphXScreenshotDiagram = new JGraphXScreenshotDiagram(diagramModel);
    }

    /**
     * Returns null when loading throws; the error is only logged, so the constructor falls back to
     * a new model.
     */
    private final DiagramModel retrieveDiagramModelFromFileSystem(String diagramId) {
        DiagramModel diagramModel = null;
        try {
            diagramModel = fileUtil.a(diagramId);
        }
        catch (Exception e) {
            Log.e(TAG, "Failed to fetch screenshot diagram file: " + e.getMessage());
        }
        return diagramModel;
    }

    private final String saveDiagramModelToFileSystem() {
        return fileUtil.f(diagramModel);
    }

    /**
     * Stores the file name for the screenshot id, not its path, together with the touch point; the
     * model is written to storage right after.
     */
    public final void commitScreenshotToDiagram(String screenshotId, int source, PointF relTouch) {
        String fileName = fileUtil.d(diagramModel.getId(), screenshotId).getName();
        diagramModel.addScreenshot(
            screenshotId,
            fileName,
            source,
            relTouch.x,
            relTouch.y);
        saveDiagramModelToFileSystem();
    }

    /**
     * Returns whether the image file was deleted; the model keeps its entry for this screenshot.
     */
    public final boolean deleteScreenshot(String screenshotId) {
        String diagramId = diagramModel.getId();
        boolean deleted = fileUtil.d(diagramId, screenshotId).delete();
        // Remove the diagram directory once it holds no more files.
        File diagramDir = new File(fileUtil.e(), diagramId + "/");
        // listFiles gives null when the directory is missing or unreadable, so the directory is
        // removed only when it exists and is empty.
        File[] files = diagramDir.listFiles();
        if (files != null && files.length == 0) {
            diagramDir.delete();
        }
        return deleted;
    }

    public final DiagramModel getDiagramModel() {
        return diagramModel;
    }

    /**
     * Loads and returns diagram thumbnail as bitmap.
     */
    public final Bitmap getDiagramThumbnailAsBitmap(String diagramId) {
        // Gives null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(fileUtil.c(diagramId).getAbsolutePath());
    }

    public final JGraphXScreenshotDiagram getJGraphXScreenshotDiagram() {
        return jGraphXScreenshotDiagram;
    }

    public final Bitmap getScreenshotAsBitmap(String screenshotId) {
        return BitmapFactory.decodeFile(fileUtil.d(diagramModel.getId(), screenshotId).getAbsolutePath());
    }

    /**
     * Saves screenshot to the current diagram's directory on device.
     * @return id of the created screenshot
     */
    public final String saveBitmapScreenshot(Bitmap bm) throws IOException {
        // The id is the current time in milliseconds as hex; e.g. 1000 ms gives "3e8".
        String newScreenshotId = Long.toHexString(System.currentTimeMillis());
        File screenshotFile = fileUtil.d(diagramModel.getId(), newScreenshotId);
        File parentDir = screenshotFile.getParentFile();
        // Creates the diagram directory when this is the diagram's first screenshot.
        if (parentDir != null) {
            parentDir.mkdirs();
        }
        try {
            // Compress image as jpg.
            FileOutputStream fos = new FileOutputStream(screenshotFile);
            // JPEG at quality 85; a failed write is printed and thrown, so no id is returned for a
            // missing file.
            try {
                if (!bm.compress(Bitmap.CompressFormat.JPEG, 85, fos)) {
                    throw new IOException("Screenshot not written: " + screenshotFile);
                }
            } finally {
                fos.close();
            }
            screenshotFile.getName();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return newScreenshotId;
    }

    /**
     * Copies screenshot from some location on the device into our used directory for storing.
     * @return id of the created screenshot
     */
    public final String saveScreenshotFromUri(Uri uri) throws IOException {
        // Generate new screenshot id.
        String newScreenshotId = Long.toHexString(System.currentTimeMillis());
        File screenshotFile = fileUtil.d(diagramModel.getId(), newScreenshotId);
        File parentDir = screenshotFile.getParentFile();
        if (parentDir != null) {
            parentDir.mkdirs();
        }

        Context context = fileUtil.a;
        // If the resolver returns null, the file is still created and left empty, and the id is
        // still returned.
        InputStream inStream = context.getContentResolver().openInputStream(uri);
        // The nested finally blocks close the output before the input, and close both even when
        // the copy throws.
        try {
            FileOutputStream outStream = new FileOutputStream(screenshotFile);
            try {
                if (inStream != null) {
                    a_2.p(inStream, outStream, 4096);
                }
            } finally {
                outStream.close();
            }
        } finally {
            if (inStream != null) {
                inStream.close();
            }
        }
        return newScreenshotId;
    }
}
