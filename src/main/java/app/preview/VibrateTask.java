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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Impl.vibrate(this.owner.vibrator, android.os.VibrationEffect.createOneShot(100L, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            this.owner.vibrator.vibrate(100L);
        }
        // Runs on the timer thread: it marks the drag as started and then notifies the listener on
        // the main thread, which the listener's view animation needs.
        this.owner.dragging = true;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this.owner.onDragStart::invoke);
    }

}
