package app.diagram

import kotlin.reflect.KProperty

object MiuiStatusProperties {
    /**
     * Read through the dialog's delegate each time it is accessed.
     */
    val miuiRequirementStatus: Int by MiuiPermissionDialog.miuiStatusPreference

    /** The delegated properties, as the Java callers index them. */
    @JvmField
    val properties: Array<KProperty<*>> = arrayOf(MiuiStatusProperties::miuiRequirementStatus)

    /** The status written when the widget had to notify about the missing permission. */
    @JvmField
    val CLICKED_NOTIFICATION: KProperty<*> = properties[0]
}

/**
 * Values of [MiuiStatusProperties.miuiRequirementStatus]: 0 until anything happened; 1 after the
 * widget could not open the preview (the diagram screen then shows the MIUI dialog); the preview
 * writes 2 when it opened.
 */
enum class DialogVariant {
    NONE,
    DISPLAY_NOTIFICATION
}
