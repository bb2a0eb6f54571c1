/*
 * Keeps the play queue in the song database and reads or removes favourites through
 * FavoriteHelper, running each call on the IO dispatcher. Inserting at a position reads the whole
 * queue, places the new songs after the entry at AppSettings' current index, then rewrites the
 * table through updateQueues. Appends go straight to the DAO.
 */
package com.mirerel.freeofflinemusic.repository

import com.mirerel.freeofflinemusic.data.local.helper.FavoriteHelper
import com.mirerel.freeofflinemusic.data.helper.App
import com.mirerel.freeofflinemusic.data.model.FavoriteSong
import com.mirerel.freeofflinemusic.data.model.Song
import com.mirerel.freeofflinemusic.data.room.SongRoomDb
import com.mirerel.freeofflinemusic.utils.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseSongRepository(val app: App) {
    /**
     * Construction throws if the database instance or its DAO is null.
     */
    private val songDao = SongRoomDb.getInstance(app)?.songDao()!!

    suspend fun getAllQueues(): MutableList<Song?>? {
        return withContext(Dispatchers.IO) {
            return@withContext songDao.getAll()
        }
    }

    suspend fun getQueueByItemId(itemId: String): Song? {
        return withContext(Dispatchers.IO) {
            return@withContext songDao.getByItemId(itemId)
        }
    }

    suspend fun getFavoriteByItemId(itemId: String): FavoriteSong? {
        return withContext(Dispatchers.IO) {
            return@withContext FavoriteHelper.getFavorite(app, itemId)
        }
    }

    suspend fun deleteQueueByItemId(itemId: String) {
        withContext(Dispatchers.IO) {
            songDao.deleteByItemId(itemId)
        }
    }

    suspend fun deleteFavouriteByItemId(itemId: String) {
        withContext(Dispatchers.IO) {
            FavoriteHelper.deleteFavourite(app, itemId)
        }
    }

    suspend fun addToQueue(song: Song): Long {
        return withContext(Dispatchers.IO) {
            return@withContext songDao.insert(song)
        }
    }

    suspend fun addToNext(song: Song) {
        withContext(Dispatchers.IO) {
            updateQueues(songDao.getAll().apply {
                // Example: with currentIndex 2 in a queue of 5, 2 < 4, so the song goes to index
                // 3, right after the current entry; at index 4 or beyond it is appended to the
                // end.
                val currentIndex = AppSettings.getInstance(app)!!.currentIndex
                if (currentIndex < this!!.size - 1) {
                    this.add(currentIndex + 1, song)
                } else this.add(song)
                forEach {
                    it!!.id = 0
                }
            })
        }
    }

    suspend fun addListToNext(songs: List<Song>) {
        withContext(Dispatchers.IO) {
            updateQueues(songDao.getAll().apply {
                val currentIndex = AppSettings.getInstance(app)!!.currentIndex
                // Same placement rule as addToNext, with the songs kept in their given order at
                // that spot.
                if (currentIndex < this!!.size - 1) {
                    this.addAll(currentIndex + 1, songs)
                } else this.addAll(songs)
                forEach {
                    it!!.id = 0
                }
            })
        }
    }

    suspend fun updateQueues(list: List<Song?>?) {
        withContext(Dispatchers.IO) {
            // The table is cleared first so that it ends up holding exactly the given list, in its
            // order.
            songDao.deleteAll()
            list!!.forEach { it!!.id = 0 }
            songDao.insertAll(list)
        }
    }

    /**
     * Adds to the end of the existing queue without clearing it, unlike updateQueues.
     */
    suspend fun addSongListToQueue(songList: List<Song>) {
        withContext(Dispatchers.IO) {
            return@withContext songDao.insertAll(songList)
        }
    }

}
