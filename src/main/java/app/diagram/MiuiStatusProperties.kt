package app.diagram

object MiuiStatusProperties {
    /**
     * Read through the dialog's delegate each time it is accessed.
     */
    val miuiRequirementStatus: Int by MiuiDiagramInfoDialog.requirementStatusDelegate
}
