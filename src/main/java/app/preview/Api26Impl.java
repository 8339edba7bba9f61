/*
 * Groups the calls that need API level 26: creating notification channels and channel-bound
 * notification builders, and vibrating with a VibrationEffect. VibrateTask checks SDK_INT against
 * O before calling vibrate; noOp does nothing.
 */
package app.preview;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public abstract class Api26Impl {
    public static NotificationChannel createChannel(String channelId,CharSequence name,int importance) {
        return new NotificationChannel(channelId, name, importance);
    }

    public static void setChannelDescription(NotificationChannel channel,String description) {
        channel.setDescription(description);
    }

    public static void noOp() {}

    public static Notification.Builder createBuilder(Context context,String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void vibrate(final Vibrator vibrator, final VibrationEffect effect) {
        vibrator.vibrate(effect);
    }
}
