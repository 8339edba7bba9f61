/*
 * Loads a stored diagram by id, or builds a new one whose settings and labels come from the
 * default shared preferences, with the companion constants as fallbacks. getOrCreateDiagram tries
 * loadDiagram first and builds only when that yields nothing. A failure while loading is logged
 * and becomes null, but a failure while building is logged and rethrown to the caller.
 */
package app.diagrams

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.preference.PreferenceManager
import resolutions.ScreenshotResolutions
import com.dorvafen.screenshotflow.core.screenshotflow.model.Diagram
import com.dorvafen.screenshotflow.core.screenshotflow.model.Settings

class DiagramLoader(context: Context, mode: Int) {

    val context: Context

    init {
        // Both branches store the same context, so mode does not change which context the loader
        // keeps.
        if (mode != 1) {
            this.context = context
        } else {
            this.context = context
        }
    }

    /**
     * Returns what DiagramFiles reads for this id, or null when that read throws; the exception
     * message is logged under the tag "Diagram".
     */
    fun loadDiagram(id: String): Diagram? {
        var diagram: Diagram? = null
        return try {
            DiagramFiles.loadDiagram(context, id)
        } catch (ex: Exception) {
            Log.e("Diagram", "Failed to fetch screenshot diagram file: ${ex.message}")
            diagram
        }
    }

    /**
     * A null name skips loading entirely, while a non-null name that cannot be loaded yields a
     * fresh diagram under that same name.
     */
    fun getOrCreateDiagram(diagramName: String?): Diagram {
        if (diagramName != null) {
            val diagram = loadDiagram(diagramName)
            if (diagram != null) {
                return diagram
            }
        }
        // Without a name, the current epoch milliseconds in hex become the name, so 1700000000000
        // gives "18bcfe56800".
        val name = diagramName ?: java.lang.Long.toHexString(System.currentTimeMillis())
        try {
            // A second loader with mode 0 is built only to read back the same context for the
            // preference lookups below.
            val userPrefContext = DiagramLoader(context, 0).context
            val shouldShowFrame =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getBoolean(
                    "key_shouldShowFrame", true
                )
            // These bare preference calls discard their result, so arrow width, line length, frame
            // height and arrowhead width always take the companion defaults.
            PreferenceManager.getDefaultSharedPreferences(userPrefContext)
            val arrowWidth = DEFAULT_ARROW_WIDTH
            PreferenceManager.getDefaultSharedPreferences(userPrefContext)
            val arrowLineLength = DEFAULT_ARROW_LINE_LENGTH
            PreferenceManager.getDefaultSharedPreferences(userPrefContext)
            val frameHeight = DEFAULT_FRAME_HEIGHT
            val arrowColor =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getString(
                    "key_arrowColor", DEFAULT_ARROW_COLOR
                ) as String
            PreferenceManager.getDefaultSharedPreferences(userPrefContext)
            val arrowheadWidth = DEFAULT_ARROWHEAD_WIDTH
            // The stored resolution label is the key into ScreenshotResolutions.RESOLUTIONS; a
            // label that is not in that map gives 370.
            val screenshotRes =
                (PreferenceManager.getDefaultSharedPreferences(userPrefContext).getString(
                    "key_diagramImgRes", "Scale down to width 540px (recommended)"
                ) as String)
                    .let {
                        ScreenshotResolutions.RESOLUTIONS[it]
                    }
                    ?: 370
            val settings =
                Settings(
                    shouldShowFrame,
                    arrowWidth,
                    arrowLineLength,
                    frameHeight,
                    arrowColor,
                    arrowheadWidth,
                    screenshotRes
                )
            val diagram = Diagram(name, settings)
            val diagramTitle =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getString(
                    "diagramTitle", DEFAULT_DIAGRAM_TITLE
                ) as String
            val isDiagramTitleRequired =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getBoolean(
                    "diagramTitleRequired", DEFAULT_DIAGRAM_TITLE_IS_REQUIRED
                )
            val diagramVersion =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getString(
                    "diagramVersion", DEFAULT_DIAGRAM_VERSION
                ) as String
            val isDiagramVersionRequired =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getBoolean(
                    "diagramVersionRequired", DEFAULT_DIAGRAM_VERSION_IS_REQUIRED
                )
            val isDiagramCreatedAtRequired = PreferenceManager.getDefaultSharedPreferences(
                userPrefContext
            )
                .getBoolean(
                    "diagramCreatedAtRequired",
                    DEFAULT_DIAGRAM_CREATED_AT_IS_REQUIRED
                )
            val diagramCreatedByRaw =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getString(
                    "diagramCreatedBy", DEFAULT_DIAGRAM_CREATED_BY
                ) as String
            // Title-case every word, lower-case the rest of each word
            val diagramCreatedBy = StringBuilder(diagramCreatedByRaw).also { sb ->
                var shouldUppercase = true
                // For "  team ALPHA" the leading spaces stay, t and a are title-cased and the
                // other letters are lowered, giving "  Team Alpha"; an empty string stays empty.
                for (i in 0 until sb.length) {
                    val ch = sb[i]
                    if (shouldUppercase) {
                        // Runs of whitespace keep the flag set, so only the first non-whitespace
                        // character after them is title-cased.
                        if (!Character.isWhitespace(ch)) {
                            sb.setCharAt(i, Character.toTitleCase(ch))
                            shouldUppercase = false
                        }
                    } else {
                        if (Character.isWhitespace(ch)) {
                            shouldUppercase = true
                        } else {
                            sb.setCharAt(i, Character.toLowerCase(ch))
                        }
                    }
                }
            }.toString()
            val isDiagramCreatedByRequired = PreferenceManager.getDefaultSharedPreferences(
                userPrefContext
            )
                .getBoolean(
                    "diagramCreatedByRequired",
                    DEFAULT_DIAGRAM_CREATED_BY_IS_REQUIRED
                )
            val diagramAppVersion =
                PreferenceManager.getDefaultSharedPreferences(userPrefContext).getString(
                    "diagramAppVersion", DEFAULT_DIAGRAM_APP_VERSION
                ) as String
            val isDiagramAppVersionRequired = PreferenceManager.getDefaultSharedPreferences(
                userPrefContext
            )
                .getBoolean(
                    "diagramAppVersionRequired",
                    DEFAULT_DIAGRAM_APP_VERSION_IS_REQUIRED
                )
            // Labels are passed as value and required-flag pairs, except created-at, which passes
            // only its flag.
            diagram.setLabels(
                diagramTitle, isDiagramTitleRequired, diagramVersion, isDiagramVersionRequired,
                isDiagramCreatedAtRequired,
                diagramCreatedBy, isDiagramCreatedByRequired,
                diagramAppVersion, isDiagramAppVersionRequired
            )

            // A missing package entry counts as no info, so appVersion becomes an empty string and
            // creation goes on.
            val packageInfo = try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            diagram.appVersion = packageInfo?.versionName ?: ""

            return diagram
        } catch (ex: Exception) {
            // Any exception from the preference reads or from building the diagram is logged and
            // then rethrown, so callers get no fallback diagram.
            Log.e("Diagram", "Unable to create screenshot diagram file${ex.message}")
            throw ex
        }
    }

    /**
     * The string and flag defaults apply only when a preference key is absent, while the four
     * numeric arrow and frame values are always used as they are.
     */
    companion object {
        const val DEFAULT_ARROW_WIDTH = 4
        const val DEFAULT_ARROW_LINE_LENGTH = 220
        const val DEFAULT_FRAME_HEIGHT = 220
        const val DEFAULT_ARROW_COLOR = "#4D4D4D"
        const val DEFAULT_ARROWHEAD_WIDTH = 4

        const val DEFAULT_DIAGRAM_TITLE = "My New App Diagram"

        const val DEFAULT_DIAGRAM_TITLE_IS_REQUIRED = true

        const val DEFAULT_DIAGRAM_VERSION = "v1.0"

        const val DEFAULT_DIAGRAM_VERSION_IS_REQUIRED = true

        const val DEFAULT_DIAGRAM_CREATED_AT_IS_REQUIRED = true

        const val DEFAULT_DIAGRAM_CREATED_BY = "Anonymous"

        const val DEFAULT_DIAGRAM_CREATED_BY_IS_REQUIRED = true

        const val DEFAULT_DIAGRAM_APP_VERSION = "v1.0"

        const val DEFAULT_DIAGRAM_APP_VERSION_IS_REQUIRED = false
    }

}
