/* Stand-in for the ad network's banner view: a FrameLayout that a filled banner's placeholder goes in. */
package com.yungao.jhsdk.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {

    public AdViewLayout(Context context) {
        super(context);
    }
}
