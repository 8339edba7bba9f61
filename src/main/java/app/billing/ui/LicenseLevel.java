package app.billing.ui;

/** The licence levels the app grants; LicenseManager picks one. */
public enum LicenseLevel {
    /**
     * This is the default level. The Sketch export adds its footnote only at this level.
     */
    FREE_WITH_LIMITED_FEATURES,
    IN_FREE_TRIAL,
    FULL_VERSION_GRANTED,
    FULL_VERSION_PURCHASED
}
