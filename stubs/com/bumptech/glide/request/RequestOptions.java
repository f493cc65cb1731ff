/* Stand-in for Glide's request options (Glide is an AAR): only fit-centre is asked for. */
package com.bumptech.glide.request;

public class RequestOptions {
    public boolean fitCenter;

    /**
     * Only sets a flag that later sets the view's scale type, unlike Glide, which transforms the
     * bitmap itself.
     */
    public RequestOptions fitCenter() {
        fitCenter = true;
        return this;
    }
}
