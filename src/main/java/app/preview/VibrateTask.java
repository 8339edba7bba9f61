package app.preview;

import android.os.Build;

import java.util.TimerTask;

@SuppressWarnings("deprecation")
public final class VibrateTask extends TimerTask {
    public final DragTouchListener owner;

    public VibrateTask(DragTouchListener dragTouchListener) {
        super();
        this.owner = dragTouchListener;
    }

    @Override
    public final void run() {
        // VibrationEffect requires API 26 or later. Older devices use the deprecated duration
        // overload.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.vibrate(this.owner.vibrator, com.google.api.client.util.store.a.a());
        } else {
            this.owner.vibrator.vibrate(100L);
        }
        // Runs on the timer thread: it marks the drag as started and then notifies the listener.
        this.owner.dragging = true;
        this.owner.onDragStart.invoke();
    }

}
