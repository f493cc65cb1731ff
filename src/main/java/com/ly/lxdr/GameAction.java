/*
 * Static bridge between the game and the Android side. It registers ad placement keys read from
 * manifest metadata, requests and shows rewarded videos, toggles banner and native ads, forwards
 * analytics events and opens in-app web pages. Every entry point relies on the static app activity
 * being set first, and most post their work to the UI thread. A rewarded video runs as showVideo
 * recording the location and key and requesting the ad with ygListener; the listener then updates
 * daily counters in the video_times preferences and shows the ad once it arrives. The game learns
 * the outcome only by polling checkVideoStatus and getAdClickTimes, because the listener just
 * changes static fields.
 */
package com.ly.lxdr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ly.lxdr.util.NetworkUtils;
import com.ly.lxdr.util.ParamUtil;
import com.ly.lxdr.util.SharedPreferencesUtil;
import com.umeng.analytics.game.UMGameAgent;
import com.yungao.jhsdk.SDKConfiguration;
import com.yungao.jhsdk.interfaces.AdViewRewardVideoListener;
import com.yungao.jhsdk.manager.AdViewBannerManager;
import com.yungao.jhsdk.manager.AdViewNativeManager;
import com.yungao.jhsdk.manager.AdViewRewardVideoManager;
import com.yungao.jhsdk.manager.AdViewSplashManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GameAction {
    public final static String TAG = "GameAction";
    public static AppActivity app;
    /**
     * Opened lazily by createTool as the "video_times" preferences; holds per-day counters keyed
     * by the formatted date alone and by the date plus "_" plus a location.
     */
    public static SharedPreferences sp;
    /**
     * 1：请求/播放中，0：空闲， -1：出错， 2：关闭
     */
    private static int videostatus = 0;
    /**
     * Cached on first use by getygAD; onAdRecieved calls getInstance directly instead.
     */
    public static AdViewRewardVideoManager adViewRewardVideoManager;
    /**
     * Time in milliseconds of the last showVideo call that passed the debounce; starting at 0 lets
     * the first call through.
     */
    private static long clickTime = 0L;
    /**
     * Built by createTool with pattern yyyyMMdd; its output is both the prefix of counter keys
     * and, parsed as an int, the value compared with newUserDay.
     */
    static SimpleDateFormat format;
    /**
     * 当前正在展示视频的key
     */
    private static String currentVideoKey;
    /**
     * Counts rewarded ads received and shown since the last getAdClickTimes call, which returns it
     * and resets it to 0.
     */
    private static int adclickTime;
    //是否由本应用打开了广告或内部页面
    static boolean isSelfActivity = false;
    /**
     * Filled on the first getDevicesInfo call and reused afterwards.
     */
    private static String devicesInfo;
    /**
     * 当前点击video的位置
     */
    private static String currentLocation;

    /**
     * 激励视频监听
     */
    private static final AdViewRewardVideoListener ygListener = new AdViewRewardVideoListener() {
        @Override
        public void onAdClick(String adid) {
            Log.i(TAG, "showVideo():onAdClick(" + adid + ")");
        }

        @Override
        public void onAdDisplay(String adid) {
            // Package-private flag, so other code in this package can read or clear it; set when
            // an ad is displayed or a web page is opened.
            isSelfActivity = true;
            Log.i(TAG, "showVideo():onAdDisplay(" + adid + ")");
        }

        @Override
        public void onAdClose(String adid) {
            Log.i(TAG, "showVideo():onAdClose(" + adid + ")");
            // Reported once by checkVideoStatus, which then resets it to idle.
            videostatus = 2;
        }

        @Override
        public void onAdRecieved(String adid) {
            // Needed because sp and format may not exist yet if no earlier method created them.
            createTool();
            String today = format.format(new Date());
            // The key uses the location exactly as passed to showVideo, so "huanfu" and "HUANFU"
            // are counted under different keys.
            int locationTimes = sp.getInt(today+"_"+currentLocation, 0);
            locationTimes++;

            sp.edit().putInt(today+"_"+currentLocation, locationTimes).apply();

            // Total for today across all locations, stored under the bare date key.
            int t = sp.getInt(today, 0);
            t++;

            sp.edit().putInt(today, t).apply();

            app.dismissProgressDialog();
            Log.i(TAG, "showVideo():onAdRecieved(" + adid + ")");
            // Shows the ad with currentVideoKey, the key resolved by the most recent showVideo
            // call.
            AdViewRewardVideoManager.getInstance(app).showRewardVideo(app, currentVideoKey);
            adclickTime++;
        }

        @Override
        public void onAdFailed(String adid) {
            // Failure hides the progress dialog and sets the error status that checkVideoStatus
            // reports once.
            app.dismissProgressDialog();
            Log.i(TAG, "showVideo():onAdFailed(" + adid + ")");
            videostatus = -1;
        }

        @Override
        public void onAdRewardVideoCached(String adid) {
            Log.i(TAG, "showVideo():onAdRewardVideoCached(" + adid + ")");
        }

        @Override
        public void onAdRewardVideoComplete(String adid) {
            Log.i(TAG, "showVideo():onAdRewardVideoComplete(" + adid + ")");
        }

        @Override
        public void onAdRewardVideoReward(String adid) {
            Log.i(TAG, "showVideo():onAdRewardVideoReward(" + adid + ")");
        }
    };


    /**
     * 获取广告key
     */
    private static String getVideoKey(String local) {
        // Stays empty when app is null, the package lookup fails or the metadata bundle is null
        // (caught as NullPointerException); a missing entry makes getString return null.
        String videokey = "";
        if (app != null) {
            try {
                // The key name is upper-cased with a fixed locale so the result does not depend on
                // the device language, for example "huanfu" reads "YUNGAO_VIDEO_KEY_HUANFU".
                videokey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("YUNGAO_VIDEO_KEY_" + local.toUpperCase(Locale.ENGLISH));

                Log.i(TAG, "getVideoKey(" + local + "):" + videokey);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return videokey;
    }

    /**
     * 获取banner广告key
     */
    static String getBannerKey() {
        if (app != null) {
            try {
                // A single banner key with no location suffix; the empty string is returned when
                // app is null or the package lookup fails.
                String bannerKey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("YUNGAO_BANNER_KEY");
                Log.i(TAG, "getBannerKey():" + bannerKey);
                return bannerKey;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 获取大图广告key
     */
    public static String getBigImageKey(String local) {
        String bigImageKey = "";
        if (app != null) {
            try {
                // Same lookup as getVideoKey, with the "YUNGAO_BIG_IMAGE_KEY_" prefix and the same
                // empty or null results.
                bigImageKey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("YUNGAO_BIG_IMAGE_KEY_" + local.toUpperCase(Locale.ENGLISH));
                Log.i(TAG, "getBigImageKey(" + local + "):" + bigImageKey);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return bigImageKey;
    }


    /**
     * 获取开屏广告key
     */
    static String getSplashKey() {
        if (app != null) {
            try {
                String splashKey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("YUNGAO_SPLASH_KEY");
                Log.i(TAG, "getSplashKey():" + splashKey);
                return splashKey;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static void initygAD() {
        // One configuration is shared by every manager; each listed location gets its own key
        // registered, so a location passed to showVideo or showBigImageAd needs a matching
        // metadata entry.
        SDKConfiguration configuration = new SDKConfiguration.Builder(app).build();
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("XIANSHITIAOZHAN"));
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("HUANFU"));
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("MIANFEIJINBI"));
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("JIANGLIFANBEI"));
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("XIAYIGUANCHUFAGUANGGAO"));
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("KAIQIBAOXIANG"));
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("XIANSHIFUHUO"));
        AdViewRewardVideoManager.getInstance(app).init(configuration, getVideoKey("KANGUANGGAOLINGQUJINBI"));
        AdViewBannerManager.getInstance(app).init(configuration, getBannerKey());
        AdViewNativeManager.getInstance(app).init(configuration, getBigImageKey("TIXIANCHUANGKOU"));
        AdViewNativeManager.getInstance(app).init(configuration, getBigImageKey("MIANFEIHUOQUZUANSHI"));
        AdViewNativeManager.getInstance(app).init(configuration, getBigImageKey("BAOXIANGHUOQUZUANSHI"));
        AdViewNativeManager.getInstance(app).init(configuration, getBigImageKey("HUOQUZUANSHI"));
        AdViewNativeManager.getInstance(app).init(configuration, getBigImageKey("JINBIDATUZHANSHI"));
        AdViewSplashManager.getInstance(app).init(configuration, getSplashKey());
    }


    private static AdViewRewardVideoManager getygAD() {
        // Lazily caches the reward-video singleton for later requests.
        if (adViewRewardVideoManager == null) {
            adViewRewardVideoManager = AdViewRewardVideoManager.getInstance(app);
        }
        return adViewRewardVideoManager;
    }


    public static void connected() {
        // Does nothing while app is unset, so ads are never initialised before the activity is
        // assigned.
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initygAD();
                }
            });
        }
    }


    public static String getDevicesInfo() {
        // Cached only once a non-null value is returned, so a null result is fetched again on the
        // next call.
        if (devicesInfo == null) {
            devicesInfo = ParamUtil.getParam(app);
        }
        Log.i(TAG, "getDevicesInfo():" + devicesInfo);
        return devicesInfo;
    }


    private static void createTool() {
        // Requires app to be set; both objects are created once and then reused.
        if (sp == null) {
            sp = app.getSharedPreferences("video_times", Context.MODE_PRIVATE);
        }
        if (format == null) {
            format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
    }



    /**
     * 是否展示开屏广告
     */
    public static boolean isShowSplash() {
        // Both values default to 0 when never saved, so splash ads stay off until a level above
        // 100 is finished and a probability is set.
        int levelNum = (int) SharedPreferencesUtil.getData(app, "levelNum", 0);
        int showSplashPro = (int) SharedPreferencesUtil.getData(app, "showSplashPro", 0);
        if (levelNum <= 100) return false;
        // Math.random()*100 lies in [0,100), so with prob 30 about 30% of calls return true, 0
        // never does and 100 always does.
        return Math.random() * 100 < showSplashPro;
    }



    /**
     * 点击播放视频 当前页面为：{currentLocation}
     */
    public static void showVideo(final String currentLocation) {
        // Stored before any check, so it changes even when this click is then dropped.
        GameAction.currentLocation = currentLocation;
        Log.i(TAG, "showVideo(" + currentLocation + ")");

        // Debounce: with an accepted click at 10,000 ms, one at 11,500 is dropped (1,500 ≤ 2,000)
        // and one at 12,001 passes.
        if (System.currentTimeMillis() - clickTime <= 2000)
            return;
        if (app == null)
            return;
        // Updated before the network check, so a click without network also starts a new
        // two-second window.
        clickTime = System.currentTimeMillis();
        if (!NetworkUtils.isNetAvailable(app)) {
            // Sets the error status at once so a polling game sees the failure without any ad
            // request.
            videostatus = -1;
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set only when the runnable runs, so a checkVideoStatus call before then still
                // reports the previous status.
                videostatus = 1;
                Log.i(TAG, "onEvent(chufajilishipin)");
                // runOnUiThread runs immediately when already on the UI thread, so this event is
                // sent before the request below.
                onEvent("chufajilishipin");

                try {
                    // newUserDay holds the date saved by isNewUser as an int; its default 0 never
                    // equals a date, so only users marked new today trigger the extra event.
                    int newUserDay = (int) SharedPreferencesUtil.getData(app, "newUserDay", 0);
                    createTool();
                    String today = format.format(new Date());
                    if (newUserDay == Integer.parseInt(today)) {
                        Log.i(TAG, "onEvent(xinyonghuchufajilishipin)");
                        onEvent("xinyonghuchufajilishipin");
                    }
                } catch (Exception e) {

                }
                // The dialog is dismissed by the listener when the ad arrives or fails.
                app.showProgressDialog();
                // The key is resolved again on every click from the recorded location.
                currentVideoKey = getVideoKey(GameAction.currentLocation);
                getygAD().requestAd(app, currentVideoKey, ygListener);
            }
        });
    }


    /**
     * 获取当天此range的视频播放次数
     *
     * @param range 播放位置
     */
    public static int getVideoPlayTimes(String range) {
        if (app != null) {
            createTool();
            String today = format.format(new Date());
            // Reads the per-location counter written in onAdRecieved; 0 when nothing was received
            // today for this range.
            int t = sp.getInt(today+"_"+range, 0);
            Log.i(TAG, "getVideoPlayTimes(" + range + "):" + t);
            return t;
        }
        return 0;
    }


    /**
     * 当天视频播放次数加一
     */
    public static int getVideoPlayTimes() {
        if (app != null) {
            createTool();
            String today = format.format(new Date());
            // Returns today's stored total plus one without writing it back: with 3 stored, it
            // returns 4 and 3 remains.
            int t = sp.getInt(today, 0);
            Log.i(TAG, "getVideoPlayTimes():" + t);
            t++;
            return t;
        }
        return 0;
    }



    /**
     * 自上次获取以来收到的视频广告次数
     */
    public static int getAdClickTimes() {
        // Read-and-reset: two ads received then a call returns 2, and an immediate second call
        // returns 0.
        int t = adclickTime;
        adclickTime = 0;
        Log.i(TAG, "getAdClickTimes():" + t);
        return t;
    }


    /**
     * 当前视频状态
     */
    public static int checkVideoStatus() {
        int status = videostatus;
        // Error and closed are terminal and reported only once before turning into idle;
        // requesting and idle are left unchanged, so a sequence 1, 2 reads as 1, 2, 0.
        if (status == -1 || status == 2)
            videostatus = 0;
        Log.i(TAG, "checkVideoStatus():" + status);
        return status;
    }


    /**
     * 用户信息统计
     * @param userId 用户唯一id
     */
    public static void onLogin(final String userId) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onLogin(" + userId + ")");
                    UMGameAgent.onProfileSignIn(userId);
                }
            });
        }
    }


    /**
     * 关卡开始统计
     * @param levelId 关卡id
     */
    public static void startLevel(final String levelId) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "startLevel(" + levelId + ")");
                    UMGameAgent.startLevel(levelId);
                }
            });
        }
    }


    /**
     * 关卡完成统计
     * @param levelId 关卡id
     * @param levelNum 第几关卡
     */
    public static void finishLevel(final String levelId, int levelNum) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "finishLevel(" + levelId + ", " + levelNum + ")");
                    UMGameAgent.finishLevel(levelId);
                }
            });
            // Saved right away on the caller's thread, not in the runnable; isShowSplash reads
            // this value.
            SharedPreferencesUtil.saveData(app, "levelNum", levelNum);
        }
    }


    /**
     * 设置开屏展示概率
     * @param prob 0-100之间
     */
    public static void startAdProb(int prob) {
        Log.i(TAG, "startAdProb(" + prob + ")");
        // No range check is done; values of 100 or more always show the splash once past level
        // 100, and values of 0 or less never do.
        SharedPreferencesUtil.saveData(app, "showSplashPro", prob);
    }


    /**
     * 此用户为新用户，统计此天其广告行为
     */
    public static void isNewUser() {
        Log.i(TAG, "isNewUser()");
        createTool();
        try {
            // The date is saved as the integer made of its yyyyMMdd digits; any exception while
            // formatting or parsing is ignored, leaving the old value.
            String today = format.format(new Date());

            SharedPreferencesUtil.saveData(app,"newUserDay",Integer.parseInt(today));
        }catch (Exception e) {

        }
    }



    /**
     * 行为记录统计
     * @param eventId 行为名称
     */
    public static void onEvent(final String eventId) {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "onEvent(" + eventId + ")");
                    // Uses the application context, not the activity itself.
                    UMGameAgent.onEvent(app.getApplicationContext(), eventId);
                }
            });
        }
    }


    /**
     * 显示banner
     */
    public static void showBanner() {
        Log.i(TAG, "showBanner()");
        // Skips posting when the activity is finishing or destroyed, so its banner methods are not
        // called on a dead activity.
        if (app != null && !app.isFinishing() && !app.isDestroyed()) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.showBanner();
                }
            });
        }
    }


    /**
     * 隐藏banner
     */
    public static void hideBanner() {
        Log.i(TAG, "hideBanner()");
        if (app != null && !app.isFinishing() && !app.isDestroyed()) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.hideBanner();
                }
            });
        }
    }


    /**
     * 打开内部浏览器
     */
    public static void clickFloat(final String url) {
        Log.i(TAG, "clickFloat(" + url + ")");
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Flag set before the activity starts so code that checks it sees the web page
                    // as opened by this app.
                    isSelfActivity = true;
                    Intent intent = new Intent(app, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL, url);
                    // NEW_TASK lets the start proceed from the static bridge regardless of the
                    // caller's context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
            });

        }
    }


    /**
     * Same behaviour as clickFloat: the URL opens in WebViewActivity.
     */
    public static void clickUrl(final String url) {
        Log.i(TAG, "clickUrl(" + url + ")");
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isSelfActivity = true;
                    Intent intent = new Intent(app, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL, url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
            });
        }
    }


    /**
     * 显示原生广告
     */
    public static void showBigImageAd(final String location, final int top, final int left, final int bottom, final int right, final int width, final int height) {
        Log.i(TAG, "showBigImageAd(" + location + ", " + top + ", " + left + ", " + bottom + ", " + right + ", " + width + ", " + height + ")");
        // app is used without a null check, so it must be set before this is called.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.showBigImage(top, left, bottom, right, width, height, location);
            }
        });
    }


    /**
     * 关闭原生广告
     */
    public static void closeBigImageAd() {
        Log.i(TAG, "closeBigImageAd()");
        // Like showBigImageAd, this requires app to be set.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.hideBigImage();
            }
        });
    }
}
