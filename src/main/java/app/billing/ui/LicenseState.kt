package app.billing.ui

/**
 * The current licence level and its text for the user. Java reads licenseType() and
 * userFriendlyText(), Kotlin the properties. The no-arg form (before the first computation) is the
 * free level.
 */
data class LicenseState(
    @get:JvmName("licenseType") val licenseType: LicenseLevel = LicenseLevel.FREE_WITH_LIMITED_FEATURES,
    @get:JvmName("userFriendlyText") val userFriendlyText: String = "",
) {
    /**
     * Java code reaches this named companion as LicenseState.PROPERTIES.
     */
    companion object PROPERTIES
}
