package gdrive

/**
 * One Drive upload queued by GDriveService: the diagram, the share mode extra ("gdservice_upload")
 * and the file name the upload gets.
 */
data class UploadRequest(
    val diagramId: String,
    val shouldShare: String,
    val name: String
)
