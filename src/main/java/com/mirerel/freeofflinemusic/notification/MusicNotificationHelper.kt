/*
 * The four transport actions are built once, each wrapping a media-button PendingIntent for its
 * PlaybackStateCompat action. buildNotification decides playing versus paused from the state and
 * passes the metadata description to createBuilder. createBuilder makes sure the channel exists on
 * Oreo and later, ties a MediaStyle to the session token, and adds actions according to the
 * state's action bitmask. Constructing the helper clears every notification this app has posted.
 * The manager is exposed through notificationManager1.
 */
package com.mirerel.freeofflinemusic.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import com.mirerel.freeofflinemusic.services.MusicService
import com.mirerel.freeofflinemusic.ui.screen.main.MainActivity
import com.nostra13.universalimageloader.core.ImageLoader
import com.sing.karaoke.offline.free.R

/**
 * Builds the playback [Notification] for [MusicService] from the media session's metadata and state.
 */
class MusicNotificationHelper(mService: MusicService) {

    private val service: MusicService = mService
    private val notificationManager: NotificationManager =
        mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Play and pause actions
    private val playAction = NotificationCompat.Action(
        R.drawable.ic_play_white_24dp, mService.getString(R.string.label_play),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY)
    )
    /**
     * Play and pause share one slot, and createBuilder adds exactly one of them.
     */
    private val pauseAction = NotificationCompat.Action(
        R.drawable.ic_pause_white_24dp, mService.getString(R.string.label_pause),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PAUSE)
    )

    // Skip to next action
    private val nextAction = NotificationCompat.Action(
        R.drawable.ic_skip_next_white_24dp,mService.getString(R.string.label_next),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
    )

    // Skip to previous action
    private val previousAction = NotificationCompat.Action(
        R.drawable.ic_skip_previous_white_24dp, mService.getString(R.string.label_previous),
        MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
    )

    init {
        // cancelAll removes all of this app's notifications, including any posted from
        // NotificationHelper's builds, because both helpers call it on construction.
        notificationManager.cancelAll()
    }

    private fun createBuilder(
        state: PlaybackStateCompat, token: MediaSessionCompat.Token,
        isPlaying: Boolean, description: MediaDescriptionCompat
    ): NotificationCompat.Builder {
        // NotificationChannel exists only from API 26. On later builds createChannel does nothing
        // once the channel exists.
        if (isOreoOrLater()) {
            createChannel()
        }
        // Uses the metadata's icon when there is one. Otherwise it loads the default album
        // drawable synchronously through ImageLoader, which blocks the calling thread until the
        // load finishes.
        val bitmap = description.iconBitmap ?: ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.ic_default_album)

        val builder = NotificationCompat.Builder(service, CHANNEL_ID)
        val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
        mediaStyle.setMediaSession(token)
        // The indices refer to the addAction order below. With both skip actions enabled, they are
        // previous, play/pause and next.
        mediaStyle.setShowActionsInCompactView(0, 1, 2)
        mediaStyle.setShowCancelButton(true)
        // The cancel button and the delete intent below both send ACTION_STOP through the media
        // button receiver.
        mediaStyle.setCancelButtonIntent(
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                service, PlaybackStateCompat.ACTION_STOP
            )
        )
        builder.setStyle(mediaStyle)
        builder.setColor(ContextCompat.getColor(service, R.color.notification_bg))
        builder.setSmallIcon(R.drawable.ic_small_notification)
        builder.setContentIntent(createContentIntent())
        builder.setContentTitle(description.title)
        builder.setContentText(description.subtitle)
        builder.setLargeIcon(bitmap)
        builder.setDeleteIntent(
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                service, PlaybackStateCompat.ACTION_STOP
            )
        )
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        // If skip to previous action is enabled
        if (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L) {
            builder.addAction(previousAction)
        }

        // isPlaying chooses the action that toggles the current state: pause while playing, play
        // otherwise.
        builder.addAction(if (isPlaying) pauseAction else playAction)

        // If skip to next action is enabled
        if (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L) {
            builder.addAction(nextAction)
        }

        return builder
    }

    private fun createChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The user-visible name of the channel.
            val name = "MediaSession"
            // The user-visible description of the channel.
            val description = "MediaSession and MediaPlayer"
            // Low importance posts without sound. Lights and vibration are also turned off below.
            val importance = NotificationManager.IMPORTANCE_LOW

            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)

            // Configure the notification channel.
            mChannel.description = description
            mChannel.enableLights(false)
            mChannel.enableVibration(false)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    fun release() {

    }

    private fun createContentIntent(): PendingIntent {
        val openUI = Intent(service, MainActivity::class.java)
        // With SINGLE_TOP, a MainActivity already on top receives the intent instead of a new
        // instance being created. The FROM_NOTI extra marks where the launch came from.
        openUI.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        val b = Bundle()
        b.putBoolean("FROM_NOTI", true)
        openUI.putExtras(b)
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 501.
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        return PendingIntent.getActivity(
            service, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun isOreoOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun buildNotification(metadata: MediaMetadataCompat, state: PlaybackStateCompat, token: MediaSessionCompat.Token): Notification {
        // Only STATE_PLAYING counts as playing, so buffering, paused and stopped states all show
        // the play action.
        val isPlaying = state.state == PlaybackStateCompat.STATE_PLAYING
        val description = metadata.description


        val builder = createBuilder(state, token, isPlaying, description)
        return builder.build()
    }

    /**
     * Read-only access to the same manager used for the channel and for cancelAll.
     */
    val notificationManager1: NotificationManager
        get() = notificationManager

    companion object {
        private const val CHANNEL_ID = "Musicplayer_chanel"
        private const val REQUEST_CODE = 501
    }
}
