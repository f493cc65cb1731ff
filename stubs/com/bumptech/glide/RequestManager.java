/* Stand-in for Glide's RequestManager: keeps the default options for the loads it starts. */
package com.bumptech.glide;

import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    private RequestOptions options = new RequestOptions();

    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url, options);
    }
}
