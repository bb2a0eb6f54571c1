/*
 * Pairs each kind of system sound with its RingtoneManager type constant, which managerType
 * exposes.
 */
package com.mirerel.freeofflinemusic.data.model

import android.media.RingtoneManager

/** Which system sound a song is set as, with its RingtoneManager type. */
enum class RingtoneType(val managerType: Int) {
    Ringtone(RingtoneManager.TYPE_RINGTONE),
    Alarm(RingtoneManager.TYPE_ALARM),
    Notification(RingtoneManager.TYPE_NOTIFICATION)
}
