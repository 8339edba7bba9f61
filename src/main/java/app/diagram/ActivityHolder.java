package app.diagram;

import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;

/** The diagram screen a save-to-Drive dialog belongs to. */
public final class ActivityHolder {
    public final DiagramActivity activity;

    /**
     * This is a strong reference, so the activity stays reachable as long as this holder does.
     */
    public ActivityHolder(DiagramActivity activity) {
        this.activity = activity;
    }
}
