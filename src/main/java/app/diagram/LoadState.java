package app.diagram;

/** The export state of the view model: a bitmap of the WebView is REQUESTED, then DONE. */
public enum LoadState {
    /**
     * The state before any bitmap has been requested.
     */
    INITIAL,
    REQUESTED,
    DONE
}
