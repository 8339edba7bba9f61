/*
 * Builds and holds the data for one screenshot diagram: an id, display labels, layout settings,
 * the creation time, the app version and an ordered list of screenshots. Fields marked @Expose are
 * the ones Gson writes and reads when it is set to exclude unexposed fields, so the computed
 * noOfScreenshots is left out. The companion's createNew is the usual entry point. It reads layout
 * settings and label text from shared preferences, falling back to LabelDefaults, builds the
 * model, then fills its labels through the setLabels overload that derives the created-at text
 * from createdAt. After that, callers append screenshots with addScreenshot.
 */
package com.dorvafen.screenshotflow.diagrammodel

import a5.PreferenceUtils
import android.content.Context
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.util.Log
import com.dorvafen.screenshotflow.App
import com.google.gson.annotations.Expose
import j2.ScreenshotResolutions
import m2.LabelDefaults
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The object that represents screenshot diagram created with this App
 *
 * This is serialized to json before storing in a file
 */
class DiagramModel {
    /**
     * Part of equals and hashCode. When createNew gets a null id it supplies a hex timestamp here,
     * while the no-arg constructor leaves it empty.
     */
    @Expose
    val id: String

    @Expose
    val labels: Labels

    @Expose
    val settings: Settings

    /**
     * Set to the current wall-clock time in milliseconds by the primary constructor. It is
     * declared var, so it can be assigned later.
     */
    @Expose
    var createdAt: Long = 0

    /**
     * Holds the installed package's versionName, or an empty string when the lookup throws or the
     * name is null.
     */
    @Expose
    val appVersion: String

    /**
     * Screenshots are kept in the order they were appended. The list itself is final, so changes
     * happen only in place.
     */
    @Expose
    val screenshots: MutableList<Screenshot>

    val noOfScreenshots: Int
        get() = screenshots.size

    /**
     * Every constructor path ends here, so building any DiagramModel, even the no-arg one,
     * requires App.instance to be set up already and does a package manager lookup.
     */
    @JvmOverloads
    constructor(
        id: String,
        labels: Labels,
        settings: Settings
    ) {
        this.id = id
        this.createdAt = System.currentTimeMillis()
        val applicationContext = App.instance.applicationContext
        // Only NameNotFoundException is caught. A null versionName and a missing package both end
        // up as "" two lines below.
        val versionName: String? = try {
            applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        this.appVersion = versionName ?: ""
        this.screenshots = ArrayList()
        this.labels = labels
        this.settings = settings
    }

    /**
     * Starts with empty Labels, which createNew later fills through setLabels.
     */
    @JvmOverloads
    constructor(
        id: String,
        settings: Settings
    ) : this(
        id,
        Labels(),
        settings
    )

    /**
     * Gives an empty id with default Labels and Settings, but still stamps createdAt and reads the
     * app version.
     */
    @JvmOverloads
    constructor() : this(
        "",
        Labels(),
        Settings()
    )

    /**
     * Appends without checking for an existing id. Two calls with the same screenshotId both add
     * an entry, even though those entries compare equal.
     */
    fun addScreenshot(
        screenshotId: String,
        fileName: String,
        source: Int,
        relTouchX: Float,
        relTouchY: Float
    ) {
        val s = Screenshot(screenshotId, fileName, source, relTouchX, relTouchY)
        screenshots.add(s)
    }

    /**
     * Compares id, labels, settings, createdAt and screenshots, in that order. appVersion is not
     * part of the comparison, so two models that differ only in appVersion are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as DiagramModel

        if (id != that.id) return false
        if (labels != that.labels) return false
        if (settings != that.settings) return false
        // List equality follows order and uses Screenshot.equals, so it matches on screenshot ids
        // alone, position by position.
        return if (createdAt != that.createdAt) false else screenshots == that.screenshots
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + labels.hashCode()
        result = 31 * result + settings.hashCode()
        // Folds the 64-bit time into 32 bits, the same way Long.hashCode does. For example,
        // 0x1_0000_0002 xor 0x1 is 0x1_0000_0003, which truncates to 3.
        result = 31 * result + (createdAt xor createdAt.ushr(32)).toInt()
        result = 31 * result + screenshots.hashCode()
        return result
    }

    /**
     * Writes all ten values into the existing Labels object in place. Anything holding a reference
     * to labels sees the change, and the model's hashCode changes with it.
     */
    fun setLabels(
        diagramTitle: String,
        showDiagramTitle: Boolean,
        diagramVersion: String,
        showDiagramVersion: Boolean ,
        diagramCreatedAt: String,
        showDiagramCreatedAt: Boolean,
        diagramCreatedBy: String,
        showDiagramCreatedBy: Boolean,
        diagramAppVersion: String,
        showDiagramAppVersion: Boolean
    ) {
        labels.diagramTitle = diagramTitle
        labels.showDiagramTitle = showDiagramTitle
        labels.diagramVersion = diagramVersion
        labels.showDiagramVersion = showDiagramVersion
        labels.diagramCreatedAt = diagramCreatedAt
        labels.showDiagramCreatedAt = showDiagramCreatedAt
        labels.diagramCreatedBy = diagramCreatedBy
        labels.showDiagramCreatedBy = showDiagramCreatedBy
        labels.diagramAppVersion = diagramAppVersion
        labels.showDiagramAppVersion = showDiagramAppVersion
    }

    /**
     * Same as the overload above, but it takes no created-at text. The text is built from
     * createdAt instead, which is why createNew calls this overload.
     */
    fun setLabels(
        diagramTitle: String,
        showDiagramTitle: Boolean,
        diagramVersion: String,
        showDiagramVersion: Boolean ,
        showDiagramCreatedAt: Boolean,
        diagramCreatedBy: String,
        showDiagramCreatedBy: Boolean,
        diagramAppVersion: String,
        showDiagramAppVersion: Boolean
    ) {
        this.labels.diagramTitle = diagramTitle
        this.labels.showDiagramTitle = showDiagramTitle
        this.labels.diagramVersion = diagramVersion
        this.labels.showDiagramVersion = showDiagramVersion
        // Formats createdAt as year, abbreviated month, day, hour:minute and time zone. The
        // formatter uses the default locale and time zone, and the result is then upper-cased with
        // Locale.ROOT, so the month abbreviation comes out in capitals.
        this.labels.diagramCreatedAt = this.createdAt?.let { millis: Long ->
            val sdf = SimpleDateFormat("yyyy MMM dd HH:mm z")
            val result = Date(millis)
            sdf.format(result).uppercase(Locale.ROOT)
        } ?: ""
        this.labels.showDiagramCreatedAt = showDiagramCreatedAt
        this.labels.diagramCreatedBy = diagramCreatedBy
        this.labels.showDiagramCreatedBy = showDiagramCreatedBy
        this.labels.diagramAppVersion = diagramAppVersion
        this.labels.showDiagramAppVersion = showDiagramAppVersion
    }

    /**
     * One captured or picked image in the diagram. Its identity is its id alone, so fileName,
     * source and touch fields can change without affecting equality.
     */
    class Screenshot {

        @Expose
        var id: String

        @Expose
        var fileName: String

        /*
         source of the screenshot, one of the SOURCE_ constants
         */
        @Expose
        var source: Int

        /*
         optional / null - relative x position of the touch on the target layout
         */
        @Expose
        var relTouchX: Float?

        /*
         optional / null - relative y position of the touch on the target layout
         */
        @Expose
        var relTouchY: Float?

        @JvmOverloads
        constructor(
            id: String,
            fileName: String,
            source: Int,
            relTouchX: Float?,
            relTouchY: Float?
        ) {
            this.id = id
            this.fileName = fileName
            this.source = source
            this.relTouchX = relTouchX
            this.relTouchY = relTouchY
        }

        /**
         * Defaults source to SOURCE_SCREENSHOT_CAPTURE for callers that only pass the touch
         * position.
         */
        @JvmOverloads
        constructor(
            id: String,
            fileName: String,
            relTouchX: Float?,
            relTouchY: Float?
        ) : this(id, fileName, SOURCE_SCREENSHOT_CAPTURE, relTouchX, relTouchY)

        /**
         * source 0 is the same value as SOURCE_SCREENSHOT_CAPTURE. Both touch coordinates are
         * null.
         */
        @JvmOverloads
        constructor() : this("", "", 0, null, null)

        /**
         * Equality and hashCode compare only id.
         */
        override fun equals(o: Any?): Boolean {
            return o is Screenshot && this.id == o.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        companion object {
            const val SOURCE_SCREENSHOT_CAPTURE = 0
            const val SOURCE_IMG_PICKER = 1
        }
    }

    /**
     * Holds the layout and rendering options. Every field takes part in equals and hashCode, so
     * changing any one of them makes the owning DiagramModel unequal to a copy made before the
     * change.
     */
    class Settings @JvmOverloads constructor(
        @Expose
        var showFrame: Boolean,
        @Expose
        var maxScreensInRow: Int,
        @Expose
        var horizontalGap: Int,
        @Expose
        var verticalGap: Int,
        @Expose
        var arrowColor: String,
        @Expose
        var arrowWidth: Int,
        @Expose
        var screenshotRes: Int
    ) {
        /**
         * These defaults are separate from the preference fallbacks in createNew, which use
         * different numbers, for example maxScreensInRow 4 there against 8 here.
         */
        @JvmOverloads
        constructor() : this(true, 8, 8, 8, "#EAEAEA", 8, 540)
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false

            val settings = o as Settings

            if (showFrame != settings.showFrame) return false
            if (maxScreensInRow != settings.maxScreensInRow) return false
            if (horizontalGap != settings.horizontalGap) return false
            if (verticalGap != settings.verticalGap) return false
            if (arrowColor != settings.arrowColor) return false
            return if (arrowWidth != settings.arrowWidth) false else screenshotRes == settings.screenshotRes
        }

        override fun hashCode(): Int {
            // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
            var result = if (showFrame) 1231 else 1237
            result = 31 * result + maxScreensInRow
            result = 31 * result + horizontalGap
            result = 31 * result + verticalGap
            result = 31 * result + arrowColor.hashCode()
            result = 31 * result + arrowWidth
            result = 31 * result + screenshotRes
            return result
        }
    }

    /**
     * Each text label is paired with a show flag. The text is kept even when its flag is false.
     */
    class Labels
    @JvmOverloads
    constructor(
        @Expose
        var diagramTitle: String,
        @Expose
        var showDiagramTitle: Boolean,
        @Expose
        var diagramVersion: String,
        @Expose
        var showDiagramVersion: Boolean,
        @Expose
        var diagramCreatedAt: String,
        @Expose
        var showDiagramCreatedAt: Boolean,
        @Expose
        var diagramCreatedBy: String,
        @Expose
        var showDiagramCreatedBy: Boolean,
        @Expose
        var diagramAppVersion: String,
        @Expose
        var showDiagramAppVersion: Boolean
    ) {
        // All texts are empty and all show flags are false.
        @JvmOverloads
        constructor() : this(
            "",
            false,
            "",
            false,
            "",
            false,
            "",
            false,
            "",
            false
        )
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false

            val labels = o as Labels

            if (diagramTitle != labels.diagramTitle) return false
            if (showDiagramTitle != labels.showDiagramTitle) return false
            if (diagramVersion != labels.diagramVersion) return false
            if (showDiagramVersion != labels.showDiagramVersion) return false
            if (diagramCreatedAt != labels.diagramCreatedAt) return false
            if (showDiagramCreatedAt != labels.showDiagramCreatedAt) return false
            if (diagramCreatedBy != labels.diagramCreatedBy) return false
            if (showDiagramCreatedBy != labels.showDiagramCreatedBy) return false
            return if (diagramAppVersion != labels.diagramAppVersion) false else showDiagramAppVersion == labels.showDiagramAppVersion
        }

        override fun hashCode(): Int {
            var result = diagramTitle.hashCode()
            result = 31 * result + if (showDiagramTitle) 1231 else 1237
            result = 31 * result + diagramVersion.hashCode()
            result = 31 * result + if (showDiagramVersion) 1231 else 1237
            result = 31 * result + diagramCreatedAt.hashCode()
            result = 31 * result + if (showDiagramCreatedAt) 1231 else 1237
            result = 31 * result + diagramCreatedBy.hashCode()
            result = 31 * result + if (showDiagramCreatedBy) 1231 else 1237
            result = 31 * result + diagramAppVersion.hashCode()
            result = 31 * result + if (showDiagramAppVersion) 1231 else 1237
            return result
        }
    }

    /**
     * TAG is used only by the error log in createNew.
     */
    companion object {

        const val TAG = "ScreenshotDiagram"

        /**
         * Creates a new instance of [DiagramModel] and populates the settings and labels with the
         * last set from preferences and default labels from the defaults
         *
         * @param context The android context
         * @param id Optional. A unique id that can be associated with this diagram instance.
         * If null, a new id is generated.
         * @return The newly created diagram model
         */
        fun createNew(
            context: Context,
            id: String?
        ): DiagramModel {

            // A supplied id is used unchanged, including an empty one. Only null triggers
            // generation.
            val diagramId = id ?: generateNewId()

            try {
                // Settings come from PreferenceUtils.getPreferences, while labels further down
                // come from PreferenceManager's default shared preferences. The two sources are
                // read separately.
                val prefs = PreferenceUtils.getPreferences(context)
                val showFrame = prefs.getBoolean(
                    "key_shouldShowFrame",
                    true
                )
                val maxScreensInRow = prefs.getInt(
                    "key_maxScreensInARow",
                    4
                )
                val horizontalGap = prefs.getInt(
                    "key_horizontalGap",
                    220
                )
                val verticalGap = prefs.getInt("key_verticalGap", 220)
                val arrowColor = prefs.getString(
                    "key_arrowColor",
                    "#4D4D4D"
                )
                val arrowWidth = prefs.getInt("key_arrowWidth", 4)
                // The stored resolution is a display string used as a map key. If the key is
                // absent from ScreenshotResolutions.map, get returns null and 370 is used.
                val diagSSRes =
                    ScreenshotResolutions.map.get(
                        prefs.getString(
                            "key_diagramImgRes",
                            "Scale down to width 540px (recommended)"
                        )
                    )
                val diagScreenShotRes = diagSSRes ?: 370

                val diagramSettings =
                    Settings(
                        showFrame,
                        maxScreensInRow,
                        horizontalGap,
                        verticalGap,
                        arrowColor!!,
                        arrowWidth,
                        diagScreenShotRes
                    )
                // The model is built before the labels are read so that createdAt already exists
                // when setLabels formats it.
                val diagramModel = DiagramModel(
                    diagramId,
                    diagramSettings
                )

                // Each label fallback is taken from LabelDefaults.values and cast. A missing entry
                // or one of the wrong type makes the cast throw, and the catch below logs that and
                // rethrows it.
                val localDiagramTitle = LabelDefaults.values["diagramTitle"]
                val diagramTitle =
                    PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "diagramTitle",
                        localDiagramTitle as String
                    ) as String
                val localDiagramTitleRequired =
                    LabelDefaults.values["diagramTitleRequired"]
                val showDiagramTitle =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "diagramTitleRequired",
                        localDiagramTitleRequired as Boolean
                    )

                val localDiagramVersion = LabelDefaults.values["diagramVersion"]
                val diagramVersion =
                    PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "diagramVersion",
                        localDiagramVersion as String
                    ) as String
                val localDiagramVersionRequired =
                    LabelDefaults.values["diagramVersionRequired"]
                val showDiagramVersion =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "diagramVersionRequired",
                        localDiagramVersionRequired as Boolean
                    )

                // Only the show flag is read for created-at. Its text is derived from createdAt
                // inside setLabels.
                val localDiagramCreatedAtRequired =
                    LabelDefaults.values["diagramCreatedAtRequired"]
                val showDiagramCreatedAt =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "diagramCreatedAtRequired",
                        localDiagramCreatedAtRequired as Boolean
                    )

                val localDiagramCreatedBy = LabelDefaults.values["diagramCreatedBy"]
                val diagramCreatedBy =
                    PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "diagramCreatedBy",
                        localDiagramCreatedBy as String
                    ) as String
                // Title-case each word of the creator name
                val sb = StringBuilder(diagramCreatedBy)
                // Starting as true makes the first non-blank character get title-cased. Example:
                // "main   tEAM" becomes "Main   Team". Here 'm' is title-cased, "ain" stays
                // lowercase, the spaces set the flag, 'T' is title-cased and "EAM" is lowered.
                var wasPrevCharSpace = true
                for (i in 0 until sb.length) {
                    val ch = sb[i]
                    val isWhitespace = Character.isWhitespace(ch)
                    if (wasPrevCharSpace) {
                        if (!isWhitespace) {
                            val titleCase = Character.toTitleCase(ch)
                            sb.setCharAt(i, titleCase)
                            wasPrevCharSpace = false
                        }
                    } else {
                        if (isWhitespace) {
                            wasPrevCharSpace = true
                        } else {
                            // Every letter after the first in a word is forced to lowercase, so
                            // all-caps input is changed as well.
                            sb.setCharAt(i, Character.toLowerCase(ch))
                        }
                    }
                }
                val diagramCreatedByFormatted = sb.toString()

                val localDiagramCreatedByRequired =
                    LabelDefaults.values["diagramCreatedByRequired"]
                val showDiagramCreatedBy =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "diagramCreatedByRequired",
                        localDiagramCreatedByRequired as Boolean
                    )

                val localDiagramAppVersion =
                    LabelDefaults.values["diagramAppVersion"]
                val diagramAppVersion =
                    PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "diagramAppVersion",
                        localDiagramAppVersion as String
                    ) as String
                val localDiagramAppVersionRequired =
                    LabelDefaults.values["diagramAppVersionRequired"]
                val showDiagramAppVersion =
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "diagramAppVersionRequired",
                        localDiagramAppVersionRequired as Boolean
                    )

                // Passes the title-cased creator name, not the raw preference value.
                diagramModel.setLabels(
                    diagramTitle,
                    showDiagramTitle,
                    diagramVersion,
                    showDiagramVersion,
                    showDiagramCreatedAt,
                    diagramCreatedByFormatted,
                    showDiagramCreatedBy,
                    diagramAppVersion,
                    showDiagramAppVersion
                )
                return diagramModel

            } catch (reason: Exception) {
                Log.e(TAG, "Unable to create screenshot diagram file" + reason.message)
                throw reason
            }
        }

        /**
         * Returns the current millisecond time in lowercase hex, for example 255 ms gives "ff".
         * Two calls in the same millisecond return the same id.
         */
        private fun generateNewId(): String {
            return java.lang.Long.toHexString(System.currentTimeMillis())
        }
    }
}
