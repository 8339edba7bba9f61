package app.billing.ui

/** Sync state of the device user entry; anything but LOCAL_STALE makes LicenseManager recompute. */
enum class StatusTrigger {
    SYNCED,
    SERVER_STALE,
    /**
     * This is the only state that skips the recompute. SYNCED is the start value.
     */
    LOCAL_STALE,
}
