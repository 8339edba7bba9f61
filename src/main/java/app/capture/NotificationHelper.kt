/*
 * Builds a Notification from the caller's title, text, intent, category and auto-cancel flag, with
 * one path per API level. On Android 8.0 (API 26) and later, it first registers a channel with the
 * given id, name, importance and description. It then builds against that channel with a bitmap
 * large icon and a fixed low priority. On older versions, it builds with no channel or large icon,
 * a different small icon and the caller's priority.
 */
package app.capture

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.dorvafen.screenshotflow.R
import android.app.NotificationChannel

class NotificationHelper(
    val context: Context
) {

    fun buildNotification(
        channelId: String?,
        title: String?,
        message: String?,
        channelName: String?,
        channelDescription: String?,
        contentIntent: PendingIntent?,
        importance: Int,
        priority: Int,
        category: String?,
        autoCancel: Boolean
    ): Notification {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelName,
                importance
            )
            channel.description = channelDescription

            // If a channel with the same id already exists, the system keeps it and only updates
            // its name and description, so repeated builds add no new channels.
            val notificationManager = context.getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)

            val drawable = ContextCompat.getDrawable(context, R.drawable.logo_v3_transparent_320x320) as BitmapDrawable
            val largeIcon = drawable.bitmap

            // The !! throws here when channelId is null; the older path never reads it.
            NotificationCompat.Builder(context, channelId!!)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.logo3_notif)
                .setLargeIcon(largeIcon)
                .setPriority(Notification.PRIORITY_LOW)
                .setCategory(category)
                .setAutoCancel(autoCancel)
                .build()

        } else {
            NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_camera_black_24dp)
                .setCategory(category)
                .setPriority(priority)
                .setAutoCancel(autoCancel)
                .build()
        }
    }
}
