/*
 * Builds an ongoing, low-priority download notification with a determinate progress bar on its own
 * channel. buildNotification passes the title, text and progress to createBuilder, which creates
 * the channel on Oreo and later before building. Constructing the helper clears all of this app's
 * notifications, including a playback notification from MusicNotificationHelper.
 */
package com.mirerel.freeofflinemusic.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.mirerel.freeofflinemusic.services.MusicService
import com.sing.karaoke.offline.free.R

/**
 * Builds the download progress [Notification] shown by [MusicService].
 */
class NotificationHelper(mService: MusicService) {

    private val service: MusicService = mService
    private val notificationManager: NotificationManager =
        mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        notificationManager.cancelAll()
    }

    private fun createBuilder(
        title: String,
        text: String,
        progress: Int
    ): NotificationCompat.Builder {
        if (isOreoOrLater()) {
            createChannel()
        }
        val builder = NotificationCompat.Builder(service, CHANNEL_ID)

        builder.setSmallIcon(R.drawable.download)
        builder.setContentTitle(title)
        builder.setContentText(text)
        // Ongoing means the user cannot swipe it away, so whoever posts it must cancel it when
        // done.
        builder.setOngoing(true)
        // When the same notification is reposted with new progress, only the first post alerts.
        builder.setOnlyAlertOnce(true)
        // The priority applies before Oreo; from Oreo on, the channel's IMPORTANCE_LOW decides.
        builder.setPriority(NotificationCompat.PRIORITY_LOW)
        // Progress is measured against a maximum of 100, so 45 fills the bar 45%. Passing false
        // keeps the bar determinate.
        builder.setProgress(100, progress, false)

        return builder
    }

    private fun createChannel() {
        // The existence check makes every call after the first a no-op.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The user-visible name of the channel.
            val name: CharSequence = "MediaSession"
            // The user-visible description of the channel.
            val description = "MediaSession and MediaPlayer"
            val importance = NotificationManager.IMPORTANCE_LOW

            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)

            // Configure the notification channel.
            mChannel.description = description
            mChannel.enableLights(false)
            mChannel.enableVibration(false)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun isOreoOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun buildNotification(title: String, des: String, progress: Int): Notification {
        val builder = createBuilder(title, des, progress)

        return builder.build()
    }

    /**
     * Read-only access to the manager this helper uses for its channel and cancelAll.
     */
    val notificationManager1: NotificationManager
        get() = notificationManager

    companion object {
        private const val CHANNEL_ID = "Download_chanel"
    }
}
