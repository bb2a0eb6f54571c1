/*
 * connect reads MusicService's private session field, unwraps the compat session to the framework
 * MediaSession and keeps its private mCbStub, the callback binder the system would call. Every
 * shadowed TransportControls method calls the matching stub method, naming this app's package,
 * process id and uid as the caller. Until connect runs, stub is null and these calls do nothing.
 * The stub lives in a static field, so every controller reaches the most recently connected
 * service, even in later tests, until connect runs again.
 */
package com.mirerel.freeofflinemusic.ui.screen.main

import android.media.session.ISessionCallback
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Process
import android.support.v4.media.session.MediaSessionCompat
import com.mirerel.freeofflinemusic.services.MusicService
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric has no media session service, so a MediaController's transport controls reach no
 * session. This shadow hands them to MusicService's session as the system would (through the
 * session's callback stub, on the session's handler). Use with
 * `@Config(shadows = [ShadowSessionTransportControls::class])` after [connect].
 */
@Implements(MediaController.TransportControls::class)
class ShadowSessionTransportControls {

    companion object {
        private var stub: ISessionCallback? = null

        /** Routes every controller's transport controls to [service]'s session. */
        @JvmStatic
        fun connect(service: MusicService) {
            // getDeclaredField sees only fields declared on MusicService itself, not inherited
            // ones, and throws NoSuchFieldException if there is none named "session".
            val field = MusicService::class.java.getDeclaredField("session")
            field.isAccessible = true
            // The casts throw ClassCastException if the field is not a MediaSessionCompat or its
            // framework session is not a MediaSession.
            val session = (field.get(service) as MediaSessionCompat).mediaSession as MediaSession
            val cb = MediaSession::class.java.getDeclaredField("mCbStub")
            cb.isAccessible = true
            stub = cb.get(session) as ISessionCallback
        }

        private fun send(action: ISessionCallback.(String, Int, Int) -> Unit) {
            // The caller identity is this process's own, so the session sees each call as coming
            // from the app itself.
            stub?.action(RuntimeEnvironment.getApplication().packageName, Process.myPid(), Process.myUid())
        }
    }

    @Implementation
    fun play() = send { p, pid, uid -> onPlay(p, pid, uid) }

    @Implementation
    fun playFromSearch(query: String?, extras: Bundle?) = send { p, pid, uid -> onPlayFromSearch(p, pid, uid, query, extras) }

    @Implementation
    fun pause() = send { p, pid, uid -> onPause(p, pid, uid) }

    @Implementation
    fun stop() = send { p, pid, uid -> onStop(p, pid, uid) }

    @Implementation
    fun seekTo(pos: Long) = send { p, pid, uid -> onSeekTo(p, pid, uid, pos) }

    @Implementation
    fun skipToNext() = send { p, pid, uid -> onNext(p, pid, uid) }

    @Implementation
    fun skipToPrevious() = send { p, pid, uid -> onPrevious(p, pid, uid) }

    @Implementation
    fun skipToQueueItem(id: Long) = send { p, pid, uid -> onSkipToTrack(p, pid, uid, id) }

    @Implementation
    fun sendCustomAction(action: String?, args: Bundle?) = send { p, pid, uid -> onCustomAction(p, pid, uid, action, args) }
}
