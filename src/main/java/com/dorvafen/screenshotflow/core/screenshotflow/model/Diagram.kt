/*
 * Holds one diagram: an id, a Labels block of caption texts with show flags, layout Settings, the
 * app version, a creation timestamp and an ordered list of Screenshot entries. Callers build it
 * through one of three constructors, append screenshots with addScreenshot in display order, and
 * fill the Labels in place through either setLabels overload. Equality and hashing combine id,
 * labels, settings, createdAt and the screenshot list, and leave appVersion out.
 */
package com.dorvafen.screenshotflow.core.screenshotflow.model

import com.google.gson.annotations.Expose
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Diagram {

    @Expose
    val id: String
    @Expose
    val labels: Labels
    @Expose
    val settings: Settings
    /**
     * Mutable, and not part of equals or hashCode, so two diagrams that differ only here compare
     * equal.
     */
    @Expose
    var appVersion: String

    @Expose
    val screenshots: MutableList<Screenshot>

    @Expose
    var createdAt: Long = System.currentTimeMillis()


    /**
     * Every field starts empty: blank id and app version, default Labels and Settings, and an
     * empty list.
     */
    constructor() {
        id = ""
        labels = Labels()
        settings = Settings()
        screenshots = arrayListOf()
        appVersion = ""
    }

    constructor(id: String, labels: Labels, settings: Settings) {
        this.id = id
        this.labels = labels
        this.settings = settings
        screenshots = arrayListOf()
        appVersion = ""
    }

    constructor(id: String, settings: Settings) {
        this.id = id
        labels = Labels()
        this.settings = settings
        screenshots = arrayListOf()
        appVersion = ""
    }

    companion object {
        const val TAG = "Diagram"
    }

    /**
     * Overwrites all ten fields on the existing Labels object rather than replacing it, so any
     * code holding that same Labels instance sees the new values.
     */
    fun setLabels(
        diagramTitle: String,
        showDiagramTitle: Boolean,
        diagramVersion: String,
        showDiagramVersion: Boolean,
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

    // Same as above, but the created-at label is formatted from createdAt
    fun setLabels(
        diagramTitle: String,
        showDiagramTitle: Boolean,
        diagramVersion: String,
        showDiagramVersion: Boolean,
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

        // No locale or time zone is passed, so month names and the zone come from the device
        // defaults; the text is then uppercased with Locale.ROOT, turning a month abbreviation
        // such as Mar into MAR.
        val sdf = SimpleDateFormat("yyyy MMM dd HH:mm z")

        labels.diagramCreatedAt = createdAt?.let {
            sdf.format(Date(it)).uppercase(
                Locale.ROOT)
        } ?: ""
        labels.showDiagramCreatedAt = showDiagramCreatedAt
        labels.diagramCreatedBy = diagramCreatedBy
        labels.showDiagramCreatedBy = showDiagramCreatedBy
        labels.diagramAppVersion = diagramAppVersion
        labels.showDiagramAppVersion = showDiagramAppVersion
    }

    /**
     * Appends to the end without checking for an existing id, so two entries with the same id can
     * both be stored; the order of calls is the list order.
     */
    fun addScreenshot(
        screenshotId: String,
        fileName: String,
        source: Int,
        relTouchX: Float,
        relTouchY: Float
    ) {
        val screenshot = Screenshot(
            id = screenshotId,
            fileName = fileName,
            source = source,
            relTouchX = relTouchX,
            relTouchY = relTouchY
        )
        screenshots.add(screenshot)
    }


    fun getNoOfScreenshots(): Int {
        return screenshots.size
    }

    /**
     * The screenshot lists are compared position by position, and Screenshot equality looks only
     * at id, so lists with the same ids in the same order match even if file names or touch points
     * differ.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val diagram = o as Diagram
        if (id != diagram.id) return false
        if (labels != diagram.labels) return false
        if (settings != diagram.settings) return false
        if (createdAt != diagram.createdAt) return false

        return screenshots == diagram.screenshots
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + labels.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + screenshots.hashCode()
        return result
    }
}
