/*
 * Plays songs behind a media session, with every session callback, media button, broadcast and
 * player listener handled on the main looper. playIndex builds and prepares one MediaPlayer per
 * song, onPrepared seeks and then starts or pauses it, and onCompletion rereads the queue table
 * and picks the next index. publishState is the one place that records the state, pushes it to the
 * session and drives the notification and foreground status. The index and item id stored by
 * publishMetadata let restoreQueue bring back the last song, paused at its saved position.
 */
package com.mirerel.freeofflinemusic.services

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.notification.MusicNotificationHelper
import com.mirerel.freeofflinemusic.repository.BaseSongRepository
import com.mirerel.freeofflinemusic.utils.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

/**
 * The player: a media session over a [MediaPlayer] that plays the queue (the Song table), local
 * files, content uris and http streams. It publishes the song's metadata and the playback state,
 * keeps the current index, queue item id and position in [AppSettings], honours the repeat mode
 * and shuffle set there, shows the media notification, handles media buttons and pauses when the
 * sleep timer's broadcast ([PlayReporter.pauseAction]) arrives.
 */
class MusicService : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat
    private lateinit var settings: AppSettings
    private lateinit var repository: BaseSongRepository
    private lateinit var notificationHelper: MusicNotificationHelper
    private lateinit var audioManager: AudioManager
    /**
     * A SupervisorJob keeps one failed launch from cancelling the others; onDestroy cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val handler = Handler(Looper.getMainLooper())

    private var player: MediaPlayer? = null
    /**
     * True only from onPrepared until releasePlayer; every player!! read outside the listeners is
     * guarded by it.
     */
    private var prepared = false
    /**
     * onPrepared starts the player when this is set and pauses otherwise; pausePlayback clears it
     * so a player still preparing stays paused.
     */
    private var playWhenPrepared = false
    /**
     * Milliseconds to seek to once prepared; until then it is also the position reported to the
     * session.
     */
    private var startPosition = 0
    private var queue: List<Song> = emptyList()
    /**
     * This is -1 when no song is current; publishState sends it as the active queue item id.
     */
    private var index = -1
    private var state = PlaybackStateCompat.STATE_NONE
    private var foreground = false
    private var focusRequest: AudioFocusRequestCompat? = null

    /**
     * While buffering, pausing clears playWhenPrepared, so the song stays paused once it is ready.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // the sleep timer fired, or the headphones were unplugged
            if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                pausePlayback()
            }
        }
    }

    /**
     * Only full or transient loss pauses; other changes, a regain among them, are ignored, so
     * focus coming back does not resume play.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (state == PlaybackStateCompat.STATE_PLAYING) pausePlayback()
        }
    }

    /**
     * Saves the position every second while playing; once paused, stopped or released, a run
     * returns without reposting and the chain ends.
     */
    private val savePosition = object : Runnable {
        override fun run() {
            if (prepared && state == PlaybackStateCompat.STATE_PLAYING) {
                settings.lastPosition = player!!.currentPosition
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        settings = AppSettings.getInstance(this)
        repository = BaseSongRepository(application as App)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        session = MediaSessionCompat(this, "MusicService")
        session.setCallback(callback)
        sessionToken = session.sessionToken
        notificationHelper = MusicNotificationHelper(this)

        val filter = IntentFilter(PlayReporter.pauseAction)
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
        // This runs last because its coroutine reads the settings, the repository and the session
        // set up above.
        restoreQueue()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media button intents become session callbacks; START_NOT_STICKY means the system does
        // not recreate the service after killing it.
        MediaButtonReceiver.handleIntent(session, intent)
        return START_NOT_STICKY
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot(ROOT_ID, null)
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // parentId is ignored; the in-memory queue is sent as playable items without rereading the
        // table.
        result.sendResult(queue.mapIndexed { i, song ->
            MediaBrowserCompat.MediaItem(describe(song, i), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }.toMutableList())
    }

    override fun onDestroy() {
        // Callbacks are removed first so savePosition cannot run again, and the position is saved
        // while the player is still valid, before release.
        handler.removeCallbacksAndMessages(null)
        if (prepared) {
            settings.lastPosition = player!!.currentPosition
        }
        releasePlayer()
        abandonFocus()
        unregisterReceiver(receiver)
        scope.cancel()
        session.isActive = false
        session.release()
        super.onDestroy()
    }

    // ---- session callbacks ---------------------------------------------------------------

    private val callback = object : MediaSessionCompat.Callback() {
        override fun onPlay() {
            resumePlayback()
        }

        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            resumePlayback()
        }

        override fun onPause() {
            pausePlayback()
        }

        override fun onStop() {
            stopPlayback()
        }

        // Before preparation the target is kept for onPrepared; either way it is saved to settings
        // and republished with the state.
        override fun onSeekTo(pos: Long) {
            if (prepared) {
                player!!.seekTo(pos.toInt())
            } else {
                startPosition = pos.toInt()
            }
            settings.lastPosition = pos.toInt()
            publishState(state)
        }

        override fun onSkipToNext() {
            // The table is reread first so edits are seen; fromUser true makes the last song wrap
            // to the first.
            scope.launch {
                reloadQueue()
                if (queue.isNotEmpty()) playIndex(nextIndex(fromUser = true))
            }
        }

        override fun onSkipToPrevious() {
            scope.launch {
                reloadQueue()
                if (queue.isNotEmpty()) playIndex(previousIndex())
            }
        }

        override fun onSkipToQueueItem(id: Long) {
            scope.launch {
                queue = loadQueue()
                publishQueue()
                // id is a queue index, because publishQueue gives each item its position as id; an
                // id outside the reloaded queue stops playback.
                playIndex(id.toInt())
            }
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            if (action == ACTION_RELOAD_QUEUE) {
                scope.launch { reloadQueue() }
            }
        }
    }

    // ---- queue -------------------------------------------------------------------------------

    private suspend fun loadQueue(): List<Song> = repository.getAllQueues()?.filterNotNull() ?: emptyList()

    /** Reads the queue table again and keeps the current song current. */
    private suspend fun reloadQueue() {
        // Example: with queue [a, b, c] and b current, a table of [b, c] finds b at 0; a table of
        // [a, c] keeps index 1, so c becomes current; an empty table gives -1 and leaves settings
        // alone.
        val currentId = queue.getOrNull(index)?.itemId
        queue = loadQueue()
        val found = queue.indexOfFirst { it.itemId == currentId }
        index = if (found >= 0) found else index.coerceAtMost(queue.size - 1)
        if (index >= 0) settings.currentIndex = index
        publishQueue()
    }

    /** After a restart: the stored queue and song, paused at the stored position. */
    private fun restoreQueue() {
        scope.launch {
            val stored = loadQueue()
            // a song asked for meanwhile wins over the stored one
            if (player != null || index >= 0) return@launch
            queue = stored
            publishQueue()
            // The stored item id is tried first, since rows can move; the stored index is only the
            // fallback.
            val byId = queue.indexOfFirst { it.itemId == settings.queueItemId }
            index = if (byId >= 0) byId else settings.currentIndex
            if (index in queue.indices) {
                // startPosition carries the stored position; with no player and no foreground yet,
                // the PAUSED state posts no notification.
                startPosition = settings.lastPosition
                publishMetadata(queue[index], null)
                publishState(PlaybackStateCompat.STATE_PAUSED)
            } else {
                index = -1
            }
        }
    }

    private fun publishQueue() {
        // Each item's id is its position, which onSkipToQueueItem and the active item id in
        // publishState rely on.
        session.setQueue(queue.mapIndexed { i, song -> MediaSessionCompat.QueueItem(describe(song, i), i.toLong()) })
    }

    private fun describe(song: Song, i: Int): MediaDescriptionCompat =
        MediaDescriptionCompat.Builder()
            .setMediaId((song.itemId ?: "").ifEmpty { i.toString() })
            .setTitle(song.title)
            .setSubtitle(song.artist)
            .build()

    private fun nextIndex(fromUser: Boolean): Int {
        if (queue.isEmpty()) return -1
        // Repeat-one only replays on natural completion; a user skip still moves on.
        if (!fromUser && settings.repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            return index
        }
        // The size check keeps a single-song queue from looping forever; shuffle never returns -1,
        // so with it on, completion always plays another song.
        if (settings.isShuffle() && queue.size > 1) {
            var next: Int
            do {
                next = Random.nextInt(queue.size)
            } while (next == index)
            return next
        }
        // Example with 3 songs at index 2: next is 3, so a skip gives 0, while completion gives 0
        // with repeat all and -1 otherwise.
        val next = index + 1
        if (next < queue.size) return next
        // at the end: a skip goes round, the end of a song only with repeat all
        return if (fromUser || settings.repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) 0 else -1
    }

    private fun previousIndex(): Int {
        if (queue.isEmpty()) return -1
        if (settings.isShuffle() && queue.size > 1) return nextIndex(fromUser = true)
        // Wraps backward: index 0 of 3 gives 2, and index -1 also gives the last song.
        return if (index - 1 >= 0) index - 1 else queue.size - 1
    }

    // ---- playback ----------------------------------------------------------------------------

    private fun resumePlayback() {
        // There are four cases. A ready player starts, and one still preparing starts when ready.
        // A restored song without a player is prepared from the saved position. Otherwise the
        // table is loaded and the stored index clamped, so 7 with 3 songs gives 2.
        when {
            prepared -> startPlayer()
            player != null -> playWhenPrepared = true
            index in queue.indices -> playIndex(index, settings.lastPosition)
            else -> scope.launch {
                queue = loadQueue()
                publishQueue()
                if (queue.isNotEmpty()) playIndex(settings.currentIndex.coerceIn(0, queue.size - 1), settings.lastPosition)
            }
        }
    }

    private fun playIndex(i: Int, position: Int = 0) {
        // An index outside the queue stops playback and the service itself.
        if (i !in queue.indices) {
            stopPlayback()
            return
        }
        index = i
        val song = queue[i]
        // The old player goes before the fields are reset, and metadata is published before
        // preparing so the title shows while buffering.
        releasePlayer()
        startPosition = position
        playWhenPrepared = true
        publishMetadata(song, null)
        val mp = MediaPlayer()
        player = mp
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            mp.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        }
        mp.setOnPreparedListener { onPrepared(it) }
        mp.setOnCompletionListener { onCompletion() }
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        mp.setOnErrorListener { _, _, _ ->
            releasePlayer()
            publishState(PlaybackStateCompat.STATE_ERROR)
            true
        }
        try {
            val path = song.path
            // Uri schemes are opened through the context so content providers resolve them;
            // anything else goes in as a file path or network url.
            if (path.startsWith("content:") || path.startsWith("file:") || path.startsWith("android.resource:")) {
                mp.setDataSource(this, Uri.parse(path))
            } else {
                mp.setDataSource(path)
            }
            publishState(PlaybackStateCompat.STATE_BUFFERING)
            mp.prepareAsync()
        } catch (e: Exception) {
            releasePlayer()
            publishState(PlaybackStateCompat.STATE_ERROR)
        }
    }

    private fun onPrepared(mp: MediaPlayer) {
        // A callback from a player that has since been replaced is dropped.
        if (mp !== player) return
        prepared = true
        // A stored position is used only inside the song: 250000 ms on a 200000 ms song starts
        // from 0.
        if (startPosition > 0 && startPosition < mp.duration) {
            mp.seekTo(startPosition)
        }
        val song = queue.getOrNull(index)
        if (song != null && song.duration <= 0 && mp.duration > 0) {
            publishMetadata(song, mp.duration.toLong())
        }
        if (playWhenPrepared) {
            startPlayer()
        } else {
            publishState(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    private fun onCompletion() {
        // Reset first so the next song, or the same one under repeat-one, starts at 0.
        settings.lastPosition = 0
        startPosition = 0
        scope.launch {
            reloadQueue()
            val next = nextIndex(fromUser = false)
            // next is -1 at the end of an unshuffled queue without repeat all, or when the
            // reloaded queue is empty; repeat-one builds a new player for the same song.
            if (next >= 0) {
                playIndex(next)
            } else {
                // end of the queue: stay on the last song, paused at its start
                if (prepared) player!!.seekTo(0)
                publishState(PlaybackStateCompat.STATE_PAUSED)
                stopForegroundCompat(false)
            }
        }
    }

    private fun startPlayer() {
        val mp = player ?: return
        requestFocus()
        mp.start()
        publishState(PlaybackStateCompat.STATE_PLAYING)
        // Removing before posting keeps a single savePosition chain when start runs repeatedly.
        handler.removeCallbacks(savePosition)
        handler.post(savePosition)
    }

    private fun pausePlayback() {
        playWhenPrepared = false
        if (prepared && player!!.isPlaying) {
            player!!.pause()
        }
        if (prepared) {
            settings.lastPosition = player!!.currentPosition
        }
        handler.removeCallbacks(savePosition)
        publishState(PlaybackStateCompat.STATE_PAUSED)
        stopForegroundCompat(false)
    }

    private fun stopPlayback() {
        if (prepared) {
            settings.lastPosition = player!!.currentPosition
        }
        handler.removeCallbacks(savePosition)
        releasePlayer()
        abandonFocus()
        // STOPPED makes updateNotification return early, so the notification is cancelled
        // explicitly below before the service stops itself.
        publishState(PlaybackStateCompat.STATE_STOPPED)
        stopForegroundCompat(true)
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        session.isActive = false
        stopSelf()
    }

    private fun releasePlayer() {
        player?.let {
            it.setOnCompletionListener(null)
            it.release()
        }
        player = null
        prepared = false
    }

    /**
     * Before preparation it reports the pending start, such as a restored 30000 ms, so controllers
     * show where play will begin.
     */
    private fun currentPosition(): Long = if (prepared) player!!.currentPosition.toLong() else startPosition.toLong()

    private fun requestFocus() {
        if (focusRequest == null) {
            // The request is built once for media usage and music content with focusListener
            // attached, and reused so abandonFocus releases the same request.
            focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributesCompat.Builder()
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                        .build()
                )
                .setOnAudioFocusChangeListener(focusListener)
                .build()
        }
        AudioManagerCompat.requestAudioFocus(audioManager, focusRequest!!)
    }

    private fun abandonFocus() {
        focusRequest?.let { AudioManagerCompat.abandonAudioFocusRequest(audioManager, it) }
    }

    // ---- metadata, state, notification ---------------------------------------------------------

    /** Stores the current song in the settings, then publishes its metadata. */
    private fun publishMetadata(song: Song, duration: Long?) {
        // These two writes are what restoreQueue reads after a restart.
        settings.currentIndex = index
        settings.queueItemId = song.itemId
        val builder = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.itemId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artist)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration ?: song.duration)
        // Embedded art is read only for local songs; a duration argument, when given, overrides
        // the song's own.
        val art = if (song.isLocal) embeddedArt(song.path) else null
        if (art != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, art)
        }
        session.setMetadata(builder.build())
    }

    private fun embeddedArt(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            // Content uris go through the context and other paths directly; any failure gives
            // null, and release always runs with its own exception swallowed.
            if (path.startsWith("content:")) retriever.setDataSource(this, Uri.parse(path)) else retriever.setDataSource(path)
            retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        } catch (e: Exception) {
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    private fun publishState(newState: Int) {
        // Stored first so the receiver and listeners read the new value.
        state = newState
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(ACTIONS)
            .setState(newState, currentPosition(), 1f, SystemClock.elapsedRealtime())
            .setActiveQueueItemId(index.toLong())
            .build()
        if (newState == PlaybackStateCompat.STATE_PLAYING || newState == PlaybackStateCompat.STATE_BUFFERING) {
            session.isActive = true
        }
        session.setPlaybackState(playbackState)
        updateNotification(playbackState)
    }

    private fun updateNotification(playbackState: PlaybackStateCompat) {
        // No notification is posted until metadata exists; stopped and initial states never post
        // one.
        val metadata = session.controller.metadata ?: return
        if (playbackState.state == PlaybackStateCompat.STATE_STOPPED || playbackState.state == PlaybackStateCompat.STATE_NONE) {
            return
        }
        val notification: Notification = notificationHelper.buildNotification(metadata, playbackState, session.sessionToken)
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            // The first PLAYING makes this a started service, then foreground with the
            // notification; later ones only update it.
            if (!foreground) {
                ContextCompat.startForegroundService(this, Intent(this, MusicService::class.java))
                startForeground(NOTIFICATION_ID, notification)
                foreground = true
            } else {
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
            }
        } else if (playbackState.state == PlaybackStateCompat.STATE_PAUSED && index >= 0 && (foreground || player != null)) {
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
        }
    }

    private fun stopForegroundCompat(removeNotification: Boolean) {
        if (foreground) {
            stopForeground(removeNotification)
            foreground = false
        }
    }

    companion object {
        /** Custom session action: the queue table changed, read it again. */
        const val ACTION_RELOAD_QUEUE = "com.mirerel.freeofflinemusic.services.RELOAD_QUEUE"
        private const val ROOT_ID = "root"
        /**
         * One id is shared by startForeground, notify and cancel, so they all act on the same
         * notification.
         */
        private const val NOTIFICATION_ID = 412
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
    }
}
