package app.screens;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity;

/**
 * Click listener on a screen that shows a bitmap, selected by kind:
 * 1: the preview's cancel button; discards the screenshot shown as bitmap.
 */
public final class BitmapClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * Kept with the listener but not read by case 1.
     */
    public final Bitmap bitmap;

    public BitmapClickListener(int kind, Object owner, Bitmap bitmap) {
        this.kind = kind;
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 1 is handled; any other kind makes a click do nothing.
        switch (kind) {
            case 1:
                ((ScreenshotPreviewActivity) owner).discardScreenshot();
                break;
        }
    }
}
