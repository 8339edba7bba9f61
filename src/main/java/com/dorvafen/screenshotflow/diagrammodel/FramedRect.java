/*
 * Holds a rectangle and four frame paddings derived from a bitmap's size. addFrameParams picks the
 * portrait or landscape divisors by the bitmap's aspect and fills in the paddings. The rect is set
 * through the constructors, init, setRect or the single-edge setters, which change it in place.
 * Paddings and rect are independent: computing the paddings never touches the rect.
 */
package com.dorvafen.screenshotflow.diagrammodel;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class FramedRect {
    /**
     * Divisors of the bitmap's width or height that give each frame padding.
     */
    private static final int bottomScaleFactorLandscapeFrame = 36;
    private static final int bottomScaleFactorPortraitFrame = 20;
    private static final int leftScaleFactorLandscapeFrame = 16;
    private static final int leftScaleFactorPortraitFrame = 36;
    private static final int rightScaleFactorLandscapeFrame = 20;
    private static final int rightScaleFactorPortraitFrame = 36;
    private static final int topScaleFactorLandscapeFrame = 36;
    private static final int topScaleFactorPortraitFrame = 16;

    private int bottomFramePadding;
    private int leftFramePadding;
    private int rightFramePadding;
    private int topFramePadding;

    private Rect rect;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * E.g. a 1920x1080 bitmap gives left 120, right 96, top 30 and bottom 30; integer division
     * drops fractions.
     */
    private final void calculateFrameForLandscape(Bitmap bm) {
        leftFramePadding = bm.getWidth() / leftScaleFactorLandscapeFrame;
        rightFramePadding = bm.getWidth() / rightScaleFactorLandscapeFrame;
        topFramePadding = bm.getHeight() / topScaleFactorLandscapeFrame;
        bottomFramePadding = bm.getHeight() / bottomScaleFactorLandscapeFrame;
    }

    /**
     * E.g. a 1080x1920 bitmap gives left 30, right 30, top 120 and bottom 96.
     */
    private final void calculateFrameForPortrait(Bitmap bm) {
        leftFramePadding = bm.getWidth() / leftScaleFactorPortraitFrame;
        rightFramePadding = bm.getWidth() / rightScaleFactorPortraitFrame;
        topFramePadding = bm.getHeight() / topScaleFactorPortraitFrame;
        bottomFramePadding = bm.getHeight() / bottomScaleFactorPortraitFrame;
    }

    /**
     * A square bitmap counts as portrait, since equal sides pass the >= test.
     */
    private final boolean isPortrait(Bitmap bm) {
        return bm.getHeight() >= bm.getWidth();
    }

    public final void addFrameParams(Bitmap bm) {
        if (isPortrait(bm))
            calculateFrameForPortrait(bm);
        else
            calculateFrameForLandscape(bm);
    }

    public final int getBottom() {
        return rect.bottom;
    }

    public final int getBottomFramePadding() {
        return bottomFramePadding;
    }

    public final int getLeft() {
        return rect.left;
    }

    public final int getLeftFramePadding() {
        return leftFramePadding;
    }

    /**
     * Returns the held instance itself, so changes made through it alter this object.
     */
    public final Rect getRect() {
        return rect;
    }

    public final int getRight() {
        return rect.right;
    }

    public final int getRightFramePadding() {
        return rightFramePadding;
    }

    public final int getTop() {
        return rect.top;
    }

    public final int getTopFramePadding() {
        return topFramePadding;
    }

    /**
     * Replaces the rect with a new instance, so a Rect returned earlier by getRect no longer
     * tracks this object.
     */
    public final void init(int left, int top, int right, int bottom) {
        rect = new Rect(left, top, right, bottom);
    }

    /**
     * Applies the same test as the bitmap overload but to the current rect, so the result can
     * differ from the aspect the paddings were computed for.
     */
    public final boolean isPortrait() {
        return rect.height() >= rect.width();
    }

    public final void setBottom(int value) {
        rect.bottom = value;
    }

    public final void setBottomFramePadding(int padding) {
        this.bottomFramePadding = padding;
    }

    public final void setLeft(int value) {
        rect.left = value;
    }

    public final void setLeftFramePadding(int padding) {
        this.leftFramePadding = padding;
    }

    /**
     * Keeps the given instance, not a copy, so the caller and this object share later edits.
     */
    public final void setRect(Rect rect) {
        this.rect = rect;
    }

    public final void setRight(int value) {
        rect.right = value;
    }

    public final void setRightFramePadding(int padding) {
        this.rightFramePadding = padding;
    }

    public final void setTop(int value) {
        rect.top = value;
    }

    public final void setTopFramePadding(int padding) {
        this.topFramePadding = padding;
    }

    /**
     * Starts with an all-zero Rect so the edge setters work before init is called.
     */
    public FramedRect() {
        this.rect = new Rect();
    }

    public FramedRect(int left, int top, int right, int bottom) {
        this();
        this.init(left, top, right, bottom);
    }
}
