/*
 * Holds the five caption texts shown on a diagram, each paired with a Boolean that says whether it
 * is displayed. Diagram owns one instance and changes it in place through setLabels; equality and
 * hashing cover all ten fields.
 */
package com.dorvafen.screenshotflow.core.screenshotflow.model

import com.google.gson.annotations.Expose

class Labels(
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
    var showDiagramAppVersion: Boolean,
) {
    /**
     * Blank texts with every flag off, which is the state a Diagram starts with unless a Labels
     * object is passed in.
     */
    constructor(): this (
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

    /**
     * Requires an exact class match and then checks all ten fields; because Diagram.equals
     * compares labels, any single changed text or flag makes two diagrams unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val labels = other as Labels
        if (diagramTitle != labels.diagramTitle) return false
        if (showDiagramTitle != labels.showDiagramTitle) return false
        if (diagramVersion != labels.diagramVersion) return false
        if (showDiagramVersion != labels.showDiagramVersion) return false
        if (diagramCreatedAt != labels.diagramCreatedAt) return false
        if (showDiagramCreatedAt != labels.showDiagramCreatedAt) return false
        if (diagramCreatedBy != labels.diagramCreatedBy) return false
        if (showDiagramCreatedBy != labels.showDiagramCreatedBy) return false
        if (diagramAppVersion != labels.diagramAppVersion) return false

        return showDiagramAppVersion == labels.showDiagramAppVersion
    }

    /**
     * Folds the ten fields in declaration order with a multiplier of 31; Boolean.hashCode gives
     * 1231 for true and 1237 for false, so for the default instance the first step is 31 * 0 +
     * 1237 = 1237, since the empty title hashes to 0.
     */
    override fun hashCode(): Int {
        var result = diagramTitle.hashCode()
        result = 31 * result + showDiagramTitle.hashCode()
        result = 31 * result + diagramVersion.hashCode()
        result = 31 * result + showDiagramVersion.hashCode()
        result = 31 * result + diagramCreatedAt.hashCode()
        result = 31 * result + showDiagramCreatedAt.hashCode()
        result = 31 * result + diagramCreatedBy.hashCode()
        result = 31 * result + showDiagramCreatedBy.hashCode()
        result = 31 * result + diagramAppVersion.hashCode()
        result = 31 * result + showDiagramAppVersion.hashCode()
        return result
    }
}
