/*
 * Kotlin form of the same chain: Loader.from captures a RequestManager and a model, with ignores
 * its context and returns the same Request, and build asks Glide for a bitmap of the model.
 */
package com.mirerel.freeofflinemusic.data.helper.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/** Image loaders used as values: `Loaders.Loader.from(requestManager, model).with(context).build()`. */
object Loaders {

    object Loader {
        fun from(requestManager: RequestManager, model: Any?): Request = Request(requestManager, model)
    }

    class Request(private val requestManager: RequestManager, private val model: Any?) {
        fun with(context: Context?): Request {
            return this
        }

        /**
         * A null model is passed on to Glide, which treats it as a failed load.
         */
        fun build(): RequestBuilder<Bitmap> = requestManager.asBitmap().load(model)
    }
}
