package gdrive

/** Upload state broadcast by GDriveService; it travels as its ordinal. */
enum class UploadStatus {
    /**
     * The ordinal is sent, so reordering or inserting constants changes the received states.
     */
    UPLOAD_IN_PROGRESS,
    UPLOAD_FINISHED_SUCCESS,
    UPLOAD_FINISHED_FAILED
}
