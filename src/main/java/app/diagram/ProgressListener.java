package app.diagram;

/**
 * Receives the progress (0..100) of building the diagram page. This is its smallest form: the
 * diagram view model (ProductViewModel) is not in the build yet, so it takes no view model and
 * forwards nothing; once the view model compiles it takes the view model in its constructor and
 * posts each value to its progressState.
 */
public class ProgressListener {
    public void onProgress(int progress) {
    }
}
