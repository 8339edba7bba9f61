/*
 * Keeps a floating overlay on screen from a foreground media-projection service. The overlay is
 * either a locked diagram widget or a finger guide for screenshots. start packs a mode, a diagram
 * id and a relative touch point into extras. onStartCommand reads them, shows an overlay if none
 * is visible, posts the notification and starts projection from App.launchIntent. onCreate and
 * onDestroy pair up: a background thread for ScreenshotTaker, and a receiver for configuration
 * changes and the app's launch action. openPreviewAndWait and openDiagramAndStop hide the overlay
 * and hand the screen to an activity, and only the latter ends the service.
 */
package com.dorvafen.screenshotflow.screenshotwidget

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.PointF
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.LifecycleService
import app.overlay.widget.ServiceEventReceiver
import app.overlay.widget.FloatingView
import app.overlay.widget.FingerGuideOverlay
import app.overlay.widget.ServiceTarget
import app.overlay.widget.WidgetMode
import com.dorvafen.screenshotflow.App
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.dorvafen.screenshotflow.screenshotpreviewscreen.ScreenshotPreviewActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.capture.ScreenshotTaker
import app.capture.NotificationHelper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.diagram.MiuiPermissionDialog
import util.retryWithBackoff
import app.overlay.widget.DiagramWidget
import app.overlay.widget.PermissionDeniedException

class FloatingWidgetService: LifecycleService() {
    companion object {
        /** Starts the service in [widgetMode] for [diagramId]; [relTouch] places the finger guide. */
        @JvmStatic
        fun start(context: Context, diagramId: String?, widgetMode: WidgetMode, relTouch: PointF) {
            // These extra keys must match the ones onStartCommand reads. A missing
            // WIDGET_MODE_EXTRA makes that read throw.
            val intent = Intent(context, FloatingWidgetService::class.java)
                .putExtra("WIDGET_MODE_EXTRA", widgetMode)
                .putExtra("diagram_id", diagramId)
                .putExtra("REL_TOUCH_X_EXTRA", relTouch.x)
                .putExtra("REL_TOUCH_Y_EXTRA", relTouch.y)
            // On Android 8 and later a service started this way must call startForeground
            // promptly, which onStartCommand does on every start.
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * Hides the overlay and opens the screenshot preview in a new task. On Xiaomi devices it
         * then polls MiuiPermissionDialog.launchCheckCount.
         */
        @JvmStatic
        suspend fun openPreviewAndWait(service: FloatingWidgetService, screenshotId: String, fingerPoint: PointF) {
            service.widgetOverlay?.hide()

            val manufacturer = Build.MANUFACTURER

            if (manufacturer == "Xiaomi") {
                // Zeroed before the launch so that only a rise after this launch can pass the
                // check below.
                MiuiPermissionDialog.launchCheckCount = 0
            }

            val diagramId = service.diagramId
            val intent = Intent(service, ScreenshotPreviewActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK
                // discards whatever that task held before.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("REL_TOUCH_X_EXTRA", fingerPoint.x)
                putExtra("REL_TOUCH_Y_EXTRA", fingerPoint.y)
                putExtra("diagram_id", diagramId)
                putExtra("screenshot-id", screenshotId)
            }
            service.startActivity(intent)

            if (manufacturer == "Xiaomi") {
                // Check if miui permission popup was displayed
                // (a preview that never opened was blocked by MIUI: a missing permission).
                try {
                    // check throws IllegalStateException while the count is still 0. If that
                    // exception escapes the retries, it is rethrown as PermissionDeniedException
                    // with the same message.
                    retryWithBackoff(3, 1800L, 1.1, null) {
                        check(MiuiPermissionDialog.launchCheckCount > 0)
                    }
                } catch (e: IllegalStateException) {
                    throw PermissionDeniedException(e.message)
                }
            }
        }
    }

    /**
     * Set only when an overlay is shown in onStartCommand. Until then it stays null, so the hide
     * calls do nothing.
     */
    var widgetOverlay: FloatingView? = null
    /**
     * Created with the service, started in onCreate and quit in onDestroy.
     */
    val handlerThread = HandlerThread("FloatingWidgetService", Process.THREAD_PRIORITY_BACKGROUND)
    lateinit var screenshotTaker: ScreenshotTaker
    lateinit var widgetMode: WidgetMode
    lateinit var vibrator: Vibrator
    /**
     * Registered in onCreate and unregistered in onDestroy. Unregistering a receiver that was
     * never registered throws IllegalArgumentException, so the two must stay paired.
     */
    val configReceiver = ServiceEventReceiver(this, 0)
    var diagramId: String? = null

    /**
     * Removing the widget opens the diagram and stops the service.
     */
    fun createOverlayView() = DiagramWidget(
        context = this,
        onRemoveOverlay = { openDiagramAndStop() }
    )

    override fun onBind(intent: Intent): IBinder? {
        // LifecycleService.onBind dispatches lifecycle events, so the super call must stay even
        // though no binder is returned.
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()

        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        // ScreenshotTaker receives a Handler on the background thread rather than the main one.
        screenshotTaker = ScreenshotTaker(this, handler)

        // VibratorManager exists from Android 12 (S). Older versions use the deprecated
        // VIBRATOR_SERVICE.
        vibrator =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vib = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vib.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        }

        registerConfigBroadcastReceiver()
    }

    private fun registerConfigBroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_CONFIGURATION_CHANGED)
            addAction("com.dorvafen.screenshotflow.SCREENSHOTFLOW_ACTIVITY_LAUNCHED")
        }
        // From Android 13, receivers for non-system broadcasts must declare whether they are
        // exported. RECEIVER_NOT_EXPORTED limits senders to this app, while system broadcasts such
        // as configuration changes still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(configReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(configReceiver, filter)
        }
    }

    fun openDiagramAndStop() {
        widgetOverlay?.hide()

        val intent = Intent(this, DiagramActivity::class.java).apply {
            putExtra("should_reassemble-diagram", true)
            putExtra("diagram_id", diagramId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        startActivity(intent)
        // stopSelf without a startId stops the service regardless of pending starts, and onDestroy
        // then runs.
        stopSelf()
    }

    /** The app has no setting that turns automatic opening off, so this always opens and stops. */
    fun openDiagramIfAutomaticOpeningIsEnabledAndStop() = openDiagramAndStop()

    override fun onDestroy() {
        super.onDestroy()
        // quit discards any messages still queued on the background thread.
        handlerThread.quit()

        widgetOverlay?.hide()

        // Unregister receivers
        unregisterReceiver(configReceiver)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // STOP_FOREGROUND_REMOVE, from Android 7, also removes the notification; before that
            // the boolean form does the same.
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }

        screenshotTaker.stop()

        // Cleared on every stop, so each new run needs App.launchIntent set again before its start
        // command reaches startProjection.
        App.launchIntent = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        if (intent == null) {
            // Recorded as a non-fatal report. The diagram is then opened and the service stopped,
            // without rebuilding an overlay.
            FirebaseCrashlytics.getInstance().recordException(Exception("FloatingWidgetService restarted with null intent"))
            openDiagramAndStop()
            return Service.START_REDELIVER_INTENT
        }

        widgetMode = intent.getSerializableExtra("WIDGET_MODE_EXTRA") as WidgetMode
        diagramId = intent.getStringExtra("diagram_id")

        // A new overlay is built only when none is visible. A SCREENSHOT start while the LOCKED
        // widget shows keeps the widget, though widgetMode and diagramId still take the new
        // values.
        if(widgetOverlay?.view?.isShown != true){
            val overlay = when (widgetMode) {
                WidgetMode.LOCKED -> {
                    createOverlayView()
                }
                WidgetMode.SCREENSHOT -> {
                    // Each coordinate falls back to 0.5f when its extra is missing.
                    val relTouchX = intent.getFloatExtra("REL_TOUCH_X_EXTRA", 0.5f)
                    val relTouchY = intent.getFloatExtra("REL_TOUCH_Y_EXTRA", 0.5f)
                    FingerGuideOverlay(
                        this,
                        relTouchX,
                        relTouchY,
                        ServiceTarget(this, 1)
                    )
                }
            }
            overlay.show()
            widgetOverlay = overlay
        }

        // Start foreground notification
        val notificationHelper = NotificationHelper(this)
        val context = notificationHelper.context
        // Request code 0 and DiagramActivity match the PendingIntent in GDriveService. With
        // FLAG_UPDATE_CURRENT, whichever service posts last sets the diagram_id both notifications
        // open.
        val launchAppPendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, DiagramActivity::class.java).putExtra("diagram_id", diagramId),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = notificationHelper.buildNotification(
            "screenshotflow_channel",
            "Widget onscreen",
            "Creating a Screenshot Flow diagram.",
            "ScreenshotFlow",
            "Floating widget to take screenshots",
            launchAppPendingIntent,
            NotificationManager.IMPORTANCE_LOW,
            NotificationCompat.PRIORITY_LOW,
            "service",
            true
        )

        // From Android 10, media projection requires a running foreground service of this type.
        // That is why this call must precede startProjection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (context as Service).startForeground(7890, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            (context as Service).startForeground(7890, notification)
        }

        // Requires App.launchIntent to be non-null. A null value throws here, after the
        // notification is already up.
        screenshotTaker.startProjection(App.launchIntent!!)

        // If the process is killed, the system restarts the service with this same intent.
        return Service.START_REDELIVER_INTENT
    }

}
