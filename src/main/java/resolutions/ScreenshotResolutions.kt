package resolutions

/** The screenshot resolution choices: label to width in px, in the order the settings list shows them. */
object ScreenshotResolutions {
    /**
     * JvmField exposes the map to Java as a plain static field, with no getter. The map is a
     * LinkedHashMap, so iteration follows the order written here: narrowest first.
     */
    @JvmField
    val RESOLUTIONS: Map<String, Int> = linkedMapOf(
        "Scale down to width 360px" to 360,
        "Scale down to width 540px (recommended)" to 540,
        "Scale down to width 720px" to 720,
        "Scale down to width 1080px" to 1080
    )
}
