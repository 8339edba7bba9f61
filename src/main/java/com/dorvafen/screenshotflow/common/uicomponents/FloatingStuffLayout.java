/*
 * A FrameLayout whose interception override is final and returns FrameLayout's own decision, so
 * subclasses cannot change how touches are intercepted.
 */
package com.dorvafen.screenshotflow.common.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * FrameLayout that hosts floating views; touch interception is left to FrameLayout.
 */
public class FloatingStuffLayout extends FrameLayout {
    public FloatingStuffLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }
}
