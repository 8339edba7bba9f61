/*
 * Uploads a diagram's HTML export to Google Drive from a foreground service and reports progress
 * through local broadcasts. onCreate starts a background HandlerThread with a MessageHandler. Each
 * start command reads its extras into an UploadRequest, shows a data-sync foreground notification
 * and posts the request to that handler, with the startId in arg1. The static uploadDiagram reads
 * the HTML and runs DriveUploadTask on the helper's executor, chained to SaveFileContinuation.
 * Listeners on a TaskCompletionSource then receive the startId. driveServiceHelper is lateinit and
 * must be assigned before any upload runs.
 */
package com.dorvafen.screenshotflow.googledrive

import app.diagram.save.DriveUploadTask
import app.diagram.save.DriveServiceHelper
import app.diagram.save.MessageHandler
import app.diagram.save.SaveFileContinuation
import app.diagram.save.UploadDoneCallback
import app.diagram.save.UploadFailureListener
import gdrive.UploadRequest
import gdrive.UploadStatus
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import app.capture.NotificationHelper
import app.diagrams.DiagramFiles

class GDriveService : Service() {
    companion object {
        /**
         * Used as the request code for the notification PendingIntents. Request code 0 with the
         * same target activity yields the same PendingIntent, so FLAG_UPDATE_CURRENT replaces its
         * diagram_id extra with the latest one.
         */
        const val DEFAULT_STATE = 0

        /**
         * The startId travels into both listeners so that only this start is stopped when its
         * upload ends. A failed read stops it here instead.
         */
        @JvmStatic
        fun uploadDiagram(service: GDriveService, diagramId: String, fileName: String, startId: Int, shouldShare: Boolean) {
            val diagramFile = DiagramFiles.htmlFile(service, diagramId)
            val diagramData = try {
                // readText pulls the whole file into memory, decoded with the platform default
                // charset. Only FileNotFoundException is caught; any other IOException escapes to
                // the caller.
                val reader = BufferedReader(InputStreamReader(FileInputStream(diagramFile)))
                val stringBuilder = StringBuilder()

                stringBuilder.append(reader.readText())

                stringBuilder.toString()
            } catch (e: FileNotFoundException) {
                null
            }

            // A missing diagram file means no upload: listeners get the failed state and this
            // start is stopped.
            if (diagramData != null) {
                // The id is null because no Drive file exists yet at this point.
                service.sendUploadState(UploadStatus.UPLOAD_IN_PROGRESS, null, fileName, shouldShare)

                val bytes = diagramData.toByteArray(Charsets.UTF_8)

                // The listeners below attach to this source's task, not to the continueWith
                // result. They fire only once SaveFileContinuation, which holds the source,
                // completes it.
                val gettingDataTask = TaskCompletionSource<Any>()
                // Tasks.call runs the upload on the helper's executor, off the calling thread. The
                // call reads driveServiceHelper and throws if it was never assigned.
                Tasks.call(service.driveServiceHelper.executor, DriveUploadTask(fileName, bytes, service.driveServiceHelper))
                    .continueWith(
                        SaveFileContinuation(
                            shouldShare,
                            gettingDataTask,
                            service
                        )
                    )

                gettingDataTask.task
                    .addOnSuccessListener(UploadDoneCallback(service, fileName, shouldShare, startId))
                    .addOnFailureListener(
                        UploadFailureListener(
                            service,
                            fileName,
                            shouldShare,
                            startId
                        )
                    )
            } else {
                service.sendUploadState(UploadStatus.UPLOAD_FINISHED_FAILED, null, fileName, shouldShare)
                service.stopSelf(startId)
            }
        }
    }

    /**
     * Nothing in this class assigns it, so it must be set before uploadDiagram reads it.
     */
    lateinit var driveServiceHelper: DriveServiceHelper
    /**
     * Stays null until onCreate runs. Starts that arrive while it is null post nothing.
     */
    var serviceHandler: MessageHandler? = null

    override fun onCreate() {
        HandlerThread(
            "ServiceStartArguments",
            Process.THREAD_PRIORITY_BACKGROUND
        ).apply {
            start()
            serviceHandler = MessageHandler(this@GDriveService, looper)
        }
    }

    override fun onDestroy() {
        // quitSafely lets messages that are already due finish and drops any scheduled for later.
        serviceHandler?.looper?.quitSafely()
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart after process death may bring no intent, and so no diagram: nothing to upload.
        if (intent == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // Both extras are required. A start without diagram_id or gdservice_upload throws a
        // NullPointerException here.
        val diagramId = intent.getStringExtra("diagram_id")!!
        val shouldShare = intent.getStringExtra("gdservice_upload")!!
        val name = intent.getStringExtra(exportedDiagramFilenameExtra) ?: "diagram.html"
        val filePath = intent.getStringExtra(filePathExtra)

        val diagramUpload = UploadRequest(
            diagramId = diagramId,
            shouldShare = shouldShare,
            name = name
        )

        Intent(this, DiagramActivity::class.java)
            .putExtra("diagram_id", diagramId)
            .let {
                PendingIntent.getActivity(this, DEFAULT_STATE, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            }

        val notificationHelper = NotificationHelper(this)
        val context = notificationHelper.context
        // Tapping the notification opens DiagramActivity on the diagram being uploaded.
        val launchAppPendingIntent = PendingIntent.getActivity(
            context,
            DEFAULT_STATE,
            Intent(context, DiagramActivity::class.java).putExtra("diagram_id", diagramId),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val notification = notificationHelper.buildNotification(
            "gdrive_channel",
            "Uploading to Google Drive",
            "Please wait...",
            "Google Drive sync",
            "Notification while ScreenshotFlow is uploading files...",
            launchAppPendingIntent,
            NotificationManager.IMPORTANCE_LOW,
            NotificationCompat.PRIORITY_LOW,
            "service",
            true
        )

        // From Android 10 on, startForeground takes a service type, here data sync. The cast
        // assumes the helper's context is this service and throws ClassCastException otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            (context as Service).startForeground(7890, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            (context as Service).startForeground(7890, notification)
        }

        // arg1 carries the startId so that the upload can later call stopSelf(startId). That stops
        // the service only if no newer start has arrived since.
        serviceHandler?.obtainMessage()?.also {
            it.arg1 = startId
            it.obj = diagramUpload
            serviceHandler?.sendMessage(it)
        }

        // Not sticky: a restart would come without the intent that names the diagram.
        return START_NOT_STICKY
    }


    /**
     * The state is sent as its enum ordinal, so receivers must decode it with the same
     * UploadStatus order. LocalBroadcastManager delivers it only inside this process.
     */
    fun sendUploadState(state: UploadStatus, id: String?, name: String?, shouldShare: Boolean) {
        val intent = Intent(GDRIVE_SERVICE_STATE_INTENT_ACTION)
        intent.putExtra(EVENT_EXTRA, state.ordinal)
        intent.putExtra(EVENT_EXTRA_ISSHARED_FILE, shouldShare)
        intent.putExtra(EVENT_EXTRA_FILEID, id)
        intent.putExtra(EVENT_EXTRA_FILENAME, name)
        LocalBroadcastManager.getInstance(this@GDriveService).sendBroadcast(intent)
    }

}

const val exportedDiagramFilenameExtra = "exported_diagram_file_name"
const val filePathExtra = "FILE_PATH"

// Broadcast event parameters
const val EVENT_EXTRA = "GDSTATE_EVENT_EXTRA"
// Broadcast event parameters
const val EVENT_EXTRA_FILEID = "GDSTATE_EVENT_FILEID"
const val EVENT_EXTRA_FILENAME = "GDSTATE_EVENT_FILENAME"
const val EVENT_EXTRA_ISSHARED_FILE = "GDSTATE_EVENT_ISSHARED_FILE"

// Broadcast events
const val GDRIVE_SERVICE_STATE_INTENT_ACTION = "com.dorvafen.youff.createpost.GDSERVICE_STATE"
