package ui;

import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;

/**
 * Built by ScreenshotPreviewActivity.onCreate for its screen and kept in a field; nothing else
 * calls it.
 */
public final class ViewController {
    /**
     * The screen this controller was built for, set once in the constructor.
     */
    public final ScreenshotPreviewActivity activity;

    public ViewController(ScreenshotPreviewActivity activity) {
        this.activity = activity;
    }
}
