/*
 * Builder for a Glide bitmap request of an Android drawable resource id: withContext drops its
 * context, and build loads the id.
 */
package com.mirerel.freeofflinemusic.data.helper.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** Glide bitmap request for a drawable resource. */
public class ResourceImageHelper {

    public static class Builder {
        private final RequestManager requestManager;
        private final int resId;
    
        private Builder(RequestManager requestManager, int resId) {
            this.requestManager = requestManager;
            this.resId = resId;
        }

        public static Builder from(RequestManager requestManager, int resId) {
            return new Builder(requestManager, resId);
        }

        public Builder withContext(Context context) {
            return this;
        }

        public RequestBuilder<Bitmap> build() {
            // resId is an int, so Glide's resource-id overload of load is used rather than a url
            // or file model.
            return requestManager.asBitmap().load(resId);
        }
    }
}
