/*
 * Looks up the three header views once per holder, so binding avoids repeated searches. The layout
 * must define all three ids, because the non-null properties fail at construction otherwise.
 */
package com.mirerel.freeofflinemusic.ui.screen.library.adapter.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sing.karaoke.offline.free.R

/** Header of the album and artist detail lists (item_song_album/artist_detail_header). */
class DetailHeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
    val iconView: ImageView = v.findViewById(R.id.myImageViewIcon)
    val titleView: TextView = v.findViewById(R.id.myTextViewTitle)
    val descriptionView: TextView = v.findViewById(R.id.myTextViewDes)
}
