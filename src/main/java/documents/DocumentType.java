package documents;

/** The export file types, in the order the view model's export branches on. */
public enum DocumentType {
    /**
     * Sketch files are zip archives, so SKETCH uses the zip MIME type.
     */
    SKETCH("sketch", "application/zip"),
    HTML("html", "text/html"),
    JPEG("jpeg", "image/jpeg"),
    PNG("png", "image/png"),
    PDF("pdf", "application/pdf");

    public final String extension;
    public final String mimeType;

    DocumentType(String extension, String mimeType) {
        this.extension = extension;
        this.mimeType = mimeType;
    }
}
