/*
 * Wraps the local media helpers in suspend functions that each switch to Dispatchers.Default, so
 * callers on the main thread can load songs, genres, albums, artists, playlists and search results
 * without blocking. Each method forwards the App and its arguments to a single helper call, except
 * search, which combines three helper queries into one SearchResult.
 */
package com.mirerel.freeofflinemusic.repository

import com.mirerel.freeofflinemusic.data.local.helper.AlbumHelper
import com.mirerel.freeofflinemusic.data.local.helper.ArtistHelper
import com.mirerel.freeofflinemusic.data.local.helper.FavoriteHelper
import com.mirerel.freeofflinemusic.data.local.helper.GenreHelper
import com.mirerel.freeofflinemusic.data.local.helper.PlaylistHelper
import com.mirerel.freeofflinemusic.data.local.helper.SongHelper
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.Album
import com.mirerel.freeofflinemusic.data.model.Artist
import com.mirerel.freeofflinemusic.data.model.Genre
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.loadstate.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LibraryRepository(val app: App) {

    // 获取本地歌曲
    suspend fun getLocalTrack(): MutableList<Song> {
        return withContext(Dispatchers.Default) {
            SongHelper.getLocalSongs(app)
        }
    }

    // 加载所有分类
    suspend fun loadAllGenres(): MutableList<Genre> {
        return withContext(Dispatchers.Default) {
            GenreHelper.getGenres(app)
        }
    }

    // 加载全部记录
    suspend fun loadAllRecord(folder: String?): MutableList<Song> {
        // The folder name is passed through unchanged and may be null.
        return withContext(Dispatchers.Default) {
            SongHelper.getRecords(app, folder)
        }
    }

    // 加载专辑详情
    suspend fun loadDetailAlbum(id: Long, artistId: Long): Album? {
        return withContext(Dispatchers.Default) {
            // Both the album id and the artist id go to the helper, and a null result is returned
            // to the caller as it is.
            AlbumHelper.getAlbum(app, id, artistId)
        }
    }

    // 加载艺术家详情
    suspend fun loadDetailArtist(id: Long): Artist? {
        return withContext(Dispatchers.Default) {
            ArtistHelper.getArtist(app, id)
        }
    }

    // 加载流派歌曲
    suspend fun loadDetailGenres(id: Long): MutableList<Song> {
        return withContext(Dispatchers.Default) {
            GenreHelper.getGenreSongs(app, id)
        }
    }

    // 加载歌单
    suspend fun loadDetailPlaylist(id: Int): MutableList<Song> {
        return withContext(Dispatchers.Default) {
            // An id of 0 reads the favourites list from FavoriteHelper; any other id goes to
            // PlaylistHelper.emptyPlaylist.
            if (id == 0) FavoriteHelper.getPlaylistSongs(app) else PlaylistHelper.emptyPlaylist(app)
        }
    }

    // 搜索
    suspend fun search(keyword: String?): SearchResult {
        return withContext(Dispatchers.Default) {
            // The keyword is asserted non-null at the song search, so a null keyword throws before
            // any query runs. The three searches then run one after another in this coroutine,
            // songs first, then artists, then albums.
            SearchResult.create(
                SongHelper.searchSongs(app, keyword!!),
                ArtistHelper.searchArtists(app, keyword),
                AlbumHelper.searchAlbums(app, keyword)
            )
        }
    }
}
