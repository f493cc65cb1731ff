/*
 * Initialises Umeng analytics and the crash handler at process start, both tagged with the channel
 * Walle reads from the installed package, falling back to "gengxin".
 */
package com.ly.lxdr;

import android.app.Application;

import com.ly.lxdr.util.CrashHandler;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.commonsdk.UMConfigure;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        String channel = WalleChannelReader.getChannel(getApplicationContext(), "gengxin");
        //初始化友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        //初始化崩溃处理
        CrashHandler.init(this, "连线达人", channel);
    }
}
