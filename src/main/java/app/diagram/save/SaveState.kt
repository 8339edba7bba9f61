package app.diagram.save

/** State of the save-to-Drive dialog; SaveToDriveDialog.setState branches on its ordinal. */
enum class SaveState {
    /**
     * setState branches on the ordinal, so reordering these changes its behaviour.
     */
    InitialState,
    DuringSaving,
    SavedWithSharedLink,
    SavedPrivately,
    SavingFailed
}
