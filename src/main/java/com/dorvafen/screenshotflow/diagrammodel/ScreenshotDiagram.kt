package com.dorvafen.screenshotflow.diagrammodel

import android.content.pm.PackageManager
import com.dorvafen.screenshotflow.App
import com.google.gson.annotations.Expose
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Class that represents all the diagram content to be persisted.
 */
class ScreenshotDiagram(@Expose val id: String, @Expose val labels: Labels, @Expose val settings: Settings) {

    // No-arg constructor
    constructor() : this("", Labels(), Settings())

    // Constructor that accepts only id and settings - use default labels
    constructor(id: String, settings: Settings) : this(id, Labels(), settings)

    var jGraphXScreenshotDiagram: JGraphXScreenshotDiagram = JGraphXScreenshotDiagram(this)

    /**
     * Stamped when the object is built. A deserialised diagram takes the stored value instead,
     * which keeps the created-at label stable across reloads.
     */
    @Expose
    var createdAt: Long = System.currentTimeMillis()

    @Expose
    val appVersion: String = try {
        App.instance.applicationContext.packageManager.getPackageInfo(App.instance.applicationContext.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Mutable and exposed, so entries added after construction are persisted in insertion order.
     */
    @Expose
    val screenshots = mutableListOf<Screenshot>()

    /**
     * Appends without checking for an existing id, so duplicates are kept in order.
     */
    fun addScreenshot(screenshotId: String, fileName: String, relTouchX: Float, relTouchY: Float) {
        screenshots.add(Screenshot(screenshotId, fileName, relTouchX, relTouchY))
    }

    /**
     * Overwrites every label field in place on the shared labels object.
     */
    fun setLabels(diagramTitle: String,
                  showDiagramTitle: Boolean,
                  diagramVersion: String,
                  showDiagramVersion: Boolean,
                  diagramCreatedAt: String,
                  showDiagramCreatedAt: Boolean,
                  diagramCreatedBy: String,
                  showDiagramCreatedBy: Boolean,
                  diagramAppVersion: String,
                  showDiagramAppVersion: Boolean) {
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
     * Same as the other overload, except the created-at label is derived from createdAt instead of
     * taken from the caller.
     */
    fun setLabels(diagramTitle: String,
                  showDiagramTitle: Boolean,
                  diagramVersion: String,
                  showDiagramVersion: Boolean,
                  showDiagramCreatedAt: Boolean,
                  diagramCreatedBy: String,
                  showDiagramCreatedBy: Boolean,
                  diagramAppVersion: String,
                  showDiagramAppVersion: Boolean) {
        labels.diagramTitle = diagramTitle
        labels.showDiagramTitle = showDiagramTitle
        labels.diagramVersion = diagramVersion
        labels.showDiagramVersion = showDiagramVersion
        // Uses the device's default locale and time zone, then uppercases with Locale.ROOT so
        // month abbreviations and the zone name come out in capitals, e.g. "JAN" rather than
        // "Jan". The text is derived from createdAt, not passed in.
        labels.diagramCreatedAt = SimpleDateFormat("yyyy MMM dd HH:mm z")
                .format(Date(createdAt))
                .toUpperCase(Locale.ROOT)
        labels.showDiagramCreatedAt = showDiagramCreatedAt
        labels.diagramCreatedBy = diagramCreatedBy
        labels.showDiagramCreatedBy = showDiagramCreatedBy
        labels.diagramAppVersion = diagramAppVersion
        labels.showDiagramAppVersion = showDiagramAppVersion
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScreenshotDiagram

        if (id != other.id) return false
        if (labels != other.labels) return false
        if (settings != other.settings) return false
        // Equality also depends on the graph wrapper, so two diagrams with the same persisted
        // fields can still differ.
        if (jGraphXScreenshotDiagram != other.jGraphXScreenshotDiagram) return false
        if (createdAt != other.createdAt) return false
        if (screenshots != other.screenshots) return false

        return true
    }

    /**
     * Counts list entries, including any with repeated ids.
     */
    val noOfScreenshots
        get() = screenshots.size

    /**
     * Mixes the same fields as equals, so equal diagrams hash alike as long as each part's
     * hashCode agrees with its equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + labels.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + jGraphXScreenshotDiagram.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + screenshots.hashCode()
        return result
    }

    /**
     * @property diagramTitle The title of the diagram.
     * @property showDiagramTitle Whether to show the diagram title or not.
     * @property diagramVersion The version of the diagram.
     * @property showDiagramVersion Whether to show the diagram version or not.
     * @property diagramCreatedAt The createdAt of the diagram.
     * @property showDiagramCreatedAt Whether to show the diagram createdAt or not.
     * @property diagramCreatedBy The diagram createdBy.
     * @property showDiagramCreatedBy Whether to show the diagram createdBy or not.
     * @property diagramAppVersion The app version used to create the diagram.
     * @property showDiagramAppVersion Whether to show the diagram app version or not.
     */
    class Labels(@Expose var diagramTitle: String,
                 @Expose var showDiagramTitle: Boolean,
                 @Expose var diagramVersion: String,
                 @Expose var showDiagramVersion: Boolean,
                 @Expose var diagramCreatedAt: String,
                 @Expose var showDiagramCreatedAt: Boolean,
                 @Expose var diagramCreatedBy: String,
                 @Expose var showDiagramCreatedBy: Boolean,
                 @Expose var diagramAppVersion: String,
                 @Expose var showDiagramAppVersion: Boolean) {
        /**
         * All-empty, hidden labels. Used by the diagram's no-arg and (id, settings) constructors.
         */
        constructor() : this("", false, "", false, "", false, "", false, "", false)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Labels

            if (diagramTitle != other.diagramTitle) return false
            if (showDiagramTitle != other.showDiagramTitle) return false
            if (diagramVersion != other.diagramVersion) return false
            if (showDiagramVersion != other.showDiagramVersion) return false
            if (diagramCreatedAt != other.diagramCreatedAt) return false
            if (showDiagramCreatedAt != other.showDiagramCreatedAt) return false
            if (diagramCreatedBy != other.diagramCreatedBy) return false
            if (showDiagramCreatedBy != other.showDiagramCreatedBy) return false
            if (diagramAppVersion != other.diagramAppVersion) return false
            if (showDiagramAppVersion != other.showDiagramAppVersion) return false

            return true
        }

        override fun hashCode(): Int {
            var result = diagramTitle.hashCode()
            // 1231 and 1237 are the values Java's Boolean.hashCode returns for true and false.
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
     * @property showFrame Whether to show a frame around each screen.
     * @property maxScreensInRow The maximum number of screens in a row.
     * @property horizontalGap The gap (space) between screens horizontally.
     * @property verticalGap The gap (space) between the rows of screens vertically.
     * @property arrowColor The display color for the touch gesture arrows.
     * @property arrowWidth The display width for the touch gesture arrows.
     * @property screenshotRes The resolution of the screenshots.
     */
    class Settings(@Expose var showFrame: Boolean,
                   @Expose var maxScreensInRow: Int,
                   @Expose var horizontalGap: Int,
                   @Expose var verticalGap: Int,
                   @Expose var arrowColor: String,
                   @Expose var arrowWidth: Int,
                   @Expose var screenshotRes: Int) {
        // No-arg constructor with default settings
        constructor() : this(true, 8, 8, 8, "#EAEAEA", 8, 540)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Settings

            if (showFrame != other.showFrame) return false
            if (maxScreensInRow != other.maxScreensInRow) return false
            if (horizontalGap != other.horizontalGap) return false
            if (verticalGap != other.verticalGap) return false
            if (arrowColor != other.arrowColor) return false
            if (arrowWidth != other.arrowWidth) return false
            if (screenshotRes != other.screenshotRes) return false

            return true
        }

        override fun hashCode(): Int {
            // Same boolean constants as Labels. The Int fields are added directly.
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
     * relTouchX and relTouchY are nullable because the no-arg constructor leaves them null.
     * Positions passed through addScreenshot are never null.
     */
    class Screenshot(@Expose var id: String, @Expose var fileName: String, @Expose var relTouchX: Float?, @Expose var relTouchY: Float?) {
        // No-arg constructor
        constructor() : this("", "", null, null)

        // Screenshots are equal when their ids match
        override fun equals(other: Any?): Boolean {
            // Identity is the id alone, so list equality and contains treat two entries with the
            // same id as one screenshot even if their file or touch point differ.
            return other is Screenshot && other.id == id
        }

        // Hashed by the id alone, as equals compares it.
        override fun hashCode(): Int {
            return id.hashCode()
        }
    }
}
