package com.mirerel.freeofflinemusic.data.source.response

/** Remote config answer: an encoded payload. */
class ConfigResponse(val data: String?)
