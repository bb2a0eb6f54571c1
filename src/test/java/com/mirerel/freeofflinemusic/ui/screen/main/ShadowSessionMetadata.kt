/*
 * Two shadows pass a session's metadata to its controllers through shared state. setMetadata on
 * any MediaSession stores the value and pushes it to every MediaController shadow created so far.
 * getMetadata on any controller returns the last stored value. The state is global rather than
 * tied to a session or token, so tests call reset() before starting the service.
 */
package com.mirerel.freeofflinemusic.ui.screen.main

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * Robolectric has no media session service, so a session's metadata reaches no controller. These
 * shadows hand it over as the system would: controllers read the session's metadata and get its
 * changes. Use together with [ShadowSessionTransportControls].
 */
object SessionMetadata {
    var metadata: MediaMetadata? = null
    val controllers = mutableListOf<ShadowSessionMediaController>()

    fun reset() {
        metadata = null
        controllers.clear()
    }
}

@Implements(MediaSession::class)
class ShadowSessionWithMetadata : ShadowMediaSession() {
    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        SessionMetadata.metadata = metadata
        // Iterates over a copy, so a callback that creates a new controller cannot change the list
        // while it is being walked.
        SessionMetadata.controllers.toList().forEach { it.executeOnMetadataChanged(metadata) }
    }
}

@Implements(MediaController::class)
class ShadowSessionMediaController : ShadowMediaController() {
    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        SessionMetadata.controllers.add(this)
    }

    @Implementation
    override fun getMetadata(): MediaMetadata? = SessionMetadata.metadata
}
