package app.diagram;

/**
 * Receives the progress (0..100) of building the diagram page and posts it to the view model's
 * progressState.
 */
public class ProgressListener {
    public final DiagramViewModel viewModel;

    public ProgressListener(DiagramViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * postValue may be called from a background thread; quick repeated values can be merged.
     */
    public void onProgress(int progress) {
        viewModel.progressState.postValue(progress);
    }
}
