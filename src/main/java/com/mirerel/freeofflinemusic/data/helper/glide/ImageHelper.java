/*
 * Wraps a Glide RequestManager and a load model in a builder whose build returns a bitmap request
 * for that model; every build call starts a new request builder.
 */
package com.mirerel.freeofflinemusic.data.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** Glide bitmap request for an image given by url, uri or file. */
public class ImageHelper {

    public static class Builder {
        private final RequestManager requestManager;
        private final Object model;
    
        private Builder(RequestManager requestManager, Object model) {
            this.requestManager = requestManager;
            this.model = model;
        }

        public static Builder from(RequestManager requestManager, Object model) {
            return new Builder(requestManager, model);
        }

        /**
         * The context is not stored; the same builder is returned so calls can be chained.
         */
        public Builder withContext(Context context) {
            return this;
        }

        public RequestBuilder<Bitmap> build() {
            return requestManager.asBitmap().load(model);
        }
    }
}
