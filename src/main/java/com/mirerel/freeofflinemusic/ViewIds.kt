package com.mirerel.freeofflinemusic

import com.sing.karaoke.offline.free.R

/** View ids looked up by id value (policy and karaoke preview screens). */
object ViewIds {
    val myCheckBox = R.id.myCheckBox
    val policyContainer = R.id.policyContainer
    val myButtonNext = R.id.myButtonNext
    val lyricView = R.id.lyricView
    val myButtonSing = R.id.myButtonSing
    val myButtonRecord = R.id.myButtonRecord
}
