/* Stand-in for the ad network's SDK, shared by its managers: no ad server is reached. A key that
 * init() registered is answered on the main looper as a filled ad, any other as failed. */
package com.yungao.jhsdk.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yungao.jhsdk.SDKConfiguration;

import java.util.HashSet;
import java.util.Set;

abstract class AdViewManager {
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> keys = new HashSet<>();

    public void init(SDKConfiguration configuration, String key) {
        if (!TextUtils.isEmpty(key)) {
            keys.add(key);
        }
    }

    void answer(String key, Runnable filled, Runnable failed) {
        handler.post(keys.contains(key) ? filled : failed);
    }

    /** The placeholder that an ad's creative would fill: a word on a solid colour. */
    static TextView placeholder(Context context, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFD54F);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        view.setOnClickListener(click);
        return view;
    }
}
