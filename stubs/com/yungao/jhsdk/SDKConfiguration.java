/* Stand-in for the ad network's configuration: the network's own SDK is not available here. */
package com.yungao.jhsdk;

import android.content.Context;

public class SDKConfiguration {

    public static class Builder {
        public Builder(Context context) {
        }

        public SDKConfiguration build() {
            return new SDKConfiguration();
        }
    }
}
