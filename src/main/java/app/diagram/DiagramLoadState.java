package app.diagram;

/**
 * Where the diagram page stands: posted by the view model and its HTML job, handled by the
 * diagram screen (DiagramEventHandler 0) and DiagramWebViewClient.
 */
public enum DiagramLoadState {
    /**
     * The view model starts at INITIAL. EMPTY is posted when no diagram is loaded.
     */
    INITIAL,
    EMPTY,
    TRIED_OUT_OF_MEMORY,
    LOADED_FROM_CACHE_SUCCESSFULLY,
    FRESHLY_CREATED_SUCCESSFULLY
}
