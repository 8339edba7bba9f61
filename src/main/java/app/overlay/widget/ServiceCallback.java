package app.overlay.widget;

/**
 * Marker for the callback a FingerGuideOverlay carries; FingerGuideTouchListener reads it as a
 * ServiceTarget.
 */
public interface ServiceCallback {
}
