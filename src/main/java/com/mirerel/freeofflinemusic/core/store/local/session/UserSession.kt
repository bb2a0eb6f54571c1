/*
 * Fixed integer ids for the karaoke lists: categories 1 to 3 are album, artist and genre, and the
 * favourites list is 4, readable only through getFavoriteKaraokeType.
 */
package com.mirerel.freeofflinemusic.core.store.local.session

/** Ids of the karaoke song lists: the three category tabs and the liked songs. */
object UserSession {
    const val albumType = 1
    const val artistType = 2
    const val genreType = 3
    private const val favoriteKaraokeType = 4

    fun firstCategoryId(): Int = albumType

    fun secondCategoryId(): Int = artistType

    fun thirdCategoryId(): Int = genreType

    fun getFavoriteKaraokeType(): Int = favoriteKaraokeType
}
