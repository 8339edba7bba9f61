package com.dorvafen.screenshotflow.diagrammodel;

import java.util.Objects;

/**
 * Equality uses only id, while hashCode also uses path, touch point and parent.
 */
public final class ScreenshotRef {
    private final String id;
    private String absolutePath;
    private String parentDiagramId;
    private Float relTouchX;
    private Float relTouchY;

    public ScreenshotRef(String screenshotAbsolutePath) {
        this.absolutePath = screenshotAbsolutePath;
        // Id is "s" plus the time in hex, so refs created in the same millisecond are equal.
        this.id = "s" + Long.toHexString(System.currentTimeMillis());
    }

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
        // Throws if absolutePath is null.
        int result = absolutePath.hashCode();
        result = 31 * result + id.hashCode();
        result = 31 * result + (relTouchX != null ? relTouchX.hashCode() : 0);
        result = 31 * result + (relTouchY != null ? relTouchY.hashCode() : 0);
        result = 31 * result + (parentDiagramId != null ? parentDiagramId.hashCode() : 0);
        return result;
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
