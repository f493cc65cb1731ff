/* Stand-in for Glide (an AAR): with(context) starts a request. */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    /**
     * Each call gives a new manager tied to no lifecycle, unlike Glide, which binds its requests
     * to the context's lifecycle.
     */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
