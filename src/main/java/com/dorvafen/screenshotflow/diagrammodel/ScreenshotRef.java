/*
 * Refers to a screenshot file by its absolute path, with an optional parent diagram id and
 * relative touch point. Each instance gets a unique time-based id when constructed. Only the id is
 * fixed, and only it decides equality and hash, so the other fields can change while the ref sits
 * in a set or serves as a map key.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import java.util.Objects;

/**
 * Equality and hashCode use only id.
 */
public final class ScreenshotRef {
    private final String id;
    private String absolutePath;
    private String parentDiagramId;
    private Float relTouchX;
    private Float relTouchY;

    public ScreenshotRef(String screenshotAbsolutePath) {
        this.absolutePath = screenshotAbsolutePath;
        // Id is "s" plus the time in hex, one millisecond past the last id when created in the
        // same millisecond, so no two refs are equal.
        this.id = "s" + Long.toHexString(nextIdTime());
    }

    /**
     * Shared by all instances, and read and written only inside the synchronized nextIdTime.
     */
    private static long lastIdTime;

    private static synchronized long nextIdTime() {
        // E.g. two calls while the clock reads 1000 give 1000 and 1001, which become ids "s3e8"
        // and "s3e9"; a clock that steps back still yields rising values.
        lastIdTime = Math.max(System.currentTimeMillis(), lastIdTime + 1);
        return lastIdTime;
    }

    /**
     * The touch coordinates are boxed here; refs built with the path-only constructor keep them
     * and the diagram id null.
     */
    public ScreenshotRef(
        String screenshotAbsolutePath,
        String parentDiagramId,
        float relTouchX,
        float relTouchY
    ) {
        this(screenshotAbsolutePath);
        this.absolutePath = screenshotAbsolutePath;
        this.parentDiagramId = parentDiagramId;
        this.relTouchX = relTouchX;
        this.relTouchY = relTouchY;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScreenshotRef && Objects.equals(((ScreenshotRef)other).id, this.id);
    }

    public final String getAbsolutePath() {
        return absolutePath;
    }

    public final String getId() {
        return id;
    }

    public final String getParentDiagramId() {
        return parentDiagramId;
    }

    public final Float getRelTouchX() {
        return relTouchX;
    }

    public final Float getRelTouchY() {
        return relTouchY;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public final void setAbsolutePath(String  value) {
        this.absolutePath = value;
    }

    public final void setParentDiagramId(String value) {
        this.parentDiagramId = value;
    }

    public final void setRelTouchX(Float value) {
        this.relTouchX = value;
    }

    public final void setRelTouchY(Float value) {
        this.relTouchY = value;
    }
}
