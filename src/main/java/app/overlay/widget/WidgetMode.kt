package app.overlay.widget

/**
 * What FloatingWidgetService shows: the capture widget (LOCKED), or the finger guide at the last
 * touch point (SCREENSHOT). Sent as a Serializable extra.
 */
enum class WidgetMode {
    /**
     * Enums serialize by name, so renaming a constant breaks extras that are already sent.
     */
    LOCKED,
    SCREENSHOT
}
