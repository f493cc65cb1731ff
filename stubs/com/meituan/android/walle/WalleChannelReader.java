/* Stand-in for Walle's channel reader: no APK built here carries a channel block, so it gives the
 * fallback channel. */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        // Always gives the fallback, unlike Walle, which first reads the channel from the APK's
        // signing block.
        return defaultChannel;
    }
}
