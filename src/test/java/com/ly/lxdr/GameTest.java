/*
 * setUp wipes the static state of GameAction, GpsUtil, PopWindowUtil and the ad managers, so each
 * test starts fresh. The launch helpers build AppActivity and can also call connected. Tests then
 * call GameAction's static entry points and check the content frame's views, dialogs, stored files
 * and the lines logged under the analytics and wrapper tags. Time moves only through idle, so
 * every delay, throttle and posted callback is driven by the milliseconds passed to it.
 */
package com.ly.lxdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lx.lxwx.R;
import com.ly.lxdr.pop.PopWindowUtil;
import com.ly.lxdr.pop.holder.ProgressWindowHolder;
import com.ly.lxdr.util.GpsUtil;
import com.yungao.jhsdk.manager.AdViewBannerManager;
import com.yungao.jhsdk.manager.AdViewNativeManager;
import com.yungao.jhsdk.manager.AdViewRewardVideoManager;
import com.yungao.jhsdk.manager.AdViewSplashManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The jobs, run as the game runs them: Robolectric creates MyApp and launches AppActivity, the
 * tests call GameAction as the game's scripts do and read what the app shows, stores and logs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Both location permissions, in the order the app asks for them, used both to grant them and
     * to answer the request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private Application app;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Static state outlives a test under Robolectric: start each one as a new process would.
        for (Class<?> type : new Class<?>[]{GameAction.class, GpsUtil.class, PopWindowUtil.class, AdViewRewardVideoManager.class,
                AdViewBannerManager.class, AdViewNativeManager.class, AdViewSplashManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    Class<?> kind = field.getType();
                    // Primitive fields get their zero values and all other fields get null; a
                    // static of another primitive type would reject null, so only int, long and
                    // boolean primitives are handled.
                    field.set(null, kind == int.class ? (Object) 0 : kind == long.class ? (Object) 0L : kind == boolean.class ? (Object) false : null);
                }
            }
        }
        // GameAction is instrumented (robolectric.properties), which drops final: its initialisers run again.
        RobolectricInternals.performStaticInitialization(GameAction.class);
        // The 2 s tap guard and the 30 s splash throttle count from 0.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        app = RuntimeEnvironment.getApplication();
    }

    private void launch() {
        // setup runs create, start and resume; with no permission granted, the activity asks for
        // location.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private void launchConnected() {
        launch();
        // connected registers the ad keys, and idle(0) then runs what it posted without moving
        // time on.
        GameAction.connected();
        idle(0);
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks due within millis, advancing the clock by that much; 0 runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int events(String eventId) {
        // Counts the exact "onEvent(id)" lines under the UMGameAgent tag across the whole test.
        return Collections.frequency(logs("UMGameAgent"), "onEvent(" + eventId + ")");
    }

    /** The view under root that shows text, or null. */
    private static View find(View root, String text) {
        // Searches depth-first in child order, and the first exact text match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private FrameLayout content() {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    private void knowLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        // Only the GPS provider gets this fix; 30.5 and 114.25 are the coordinates the device-info
        // tests look for.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void returnToFront() {
        // Runs the callbacks of leaving the app and coming back, which is when the splash rules
        // apply; idle(0) then runs what resume posted.
        controller.pause().stop().restart().resume();
        idle(0);
    }

    // 1
    @Test
    public void appStartTagsTheChannelAndACrashLeavesAReportAndReachesThePreviousHandler() throws Exception {
        // MyApp was created before the test, so its init line with the channel is already logged.
        assertTrue(logs("UMConfigure").contains("init(YOUR_UMENG_APP_KEY, gengxin, 1)"));
        final Throwable[] reached = new Throwable[1];
        // This recorder becomes the previous handler for the CrashHandler that the second onCreate
        // installs, and it records what reaches it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> reached[0] = ex);
        // Running onCreate again installs the crash handler on top of the recorder.
        app.onCreate();
        RuntimeException crash = new RuntimeException("boom");
        // The handler is called directly instead of throwing, so the test thread survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The same exception object must reach the previous handler after the report is written.
        assertSame(crash, reached[0]);
        File[] reports = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        // One crash leaves one report, since the files directory starts with none.
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("app: 连线达人") && report.contains("channel: gengxin") && report.contains("RuntimeException: boom"));
    }

    // 2
    @Test
    public void gameScreenStartSetsUpAndAsksForLocationThenLooksItUp() throws Exception {
        // The fix is planted before launch, so it is there when the granted permission triggers
        // the lookup.
        knowLocation();
        launch();

        assertSame(activity, GameAction.app);
        // The GL view is the first child of the first child under the content frame.
        View glView = ((ViewGroup) content().getChildAt(0)).getChildAt(0);
        assertTrue(glView instanceof Cocos2dxGLSurfaceView);
        Field chooser = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
        chooser.setAccessible(true);
        // A non-null chooser shows that an EGL config chooser was set on the GL view.
        assertNotNull(chooser.get(glView));
        assertTrue(logs("SDKWrapper").containsAll(Arrays.asList("init", "setGLSurfaceView")));
        // Without location permission, the launch requests it with code 108.
        assertEquals(108, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granting first and then answering mirrors the system, so GpsUtil's permission check
        // passes and the latitude shows in the device info.
        shadowOf(app).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(108, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(GameAction.getDevicesInfo().contains("\"latitude\":30.5"));
    }

    // 3
    @Test
    public void lifecycleReachesAnalyticsAndWrapperAndDestroyClearsTheStatics() {
        launch();
        // The play counter is read while the activity lives, and after destroy the statics
        // asserted below are null.
        GameAction.getVideoPlayTimes();
        // Pause, stop and destroy run in the order the system closes an activity.
        controller.pause().stop().destroy();

        assertTrue(logs("UMGameAgent").containsAll(Arrays.asList("onResume", "onPause")));
        assertTrue(logs("SDKWrapper").containsAll(Arrays.asList("onResume", "onPause", "onDestroy")));
        assertNull(GameAction.app);
        assertNull(GameAction.sp);
        assertNull(GameAction.format);
    }

    // 4
    @Test
    public void splashShowsOnReturnToFrontAboveLevel100AndGoesOnClick() {
        launchConnected();
        // Level 101 is above 100, and a probability of 100 means the splash always shows.
        GameAction.finishLevel("level101", 101);
        GameAction.startAdProb(100);
        // The splash is decided when the app comes back to the front.
        returnToFront();

        // The splash container is added as the last child of the content frame, with a white
        // background.
        FrameLayout splash = (FrameLayout) content().getChildAt(content().getChildCount() - 1);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) splash.getBackground()).getColor());
        assertEquals(1, events("kaipingzhanshi"));
        // Tapping the ad logs the click, removes the container and sets the self flag, so the next
        // return shows no splash.
        find(splash, "AD").performClick();
        idle(0);
        assertEquals(1, events("kaipingdianji"));
        assertNull(splash.getParent());
        assertTrue(GameAction.isSelfActivity);
    }

    @Test
    public void splashRulesLevelProbabilityThrottleSelfReturnAndFailure() {
        launch();
        // Level 100 with probability 100 is not above 100, so there is no splash.
        GameAction.finishLevel("level100", 100);
        GameAction.startAdProb(100);
        assertFalse(GameAction.isShowSplash());
        GameAction.finishLevel("level101", 101);
        assertTrue(GameAction.isShowSplash());
        // Probability 0 never shows a splash, even above level 100.
        GameAction.startAdProb(0);
        assertFalse(GameAction.isShowSplash());

        // Before connected() the splash key is not registered: the failure tears the container down.
        GameAction.startAdProb(100);
        int views = content().getChildCount();
        // The failed attempt leaves the content frame with the child count it had before.
        returnToFront();
        assertEquals(views, content().getChildCount());

        GameAction.connected();
        // 31 s of idle puts the clock past the 30 s throttle before the next return.
        idle(31000);
        returnToFront();
        assertEquals(1, events("kaipingzhanshi"));
        // 6 s later, the splash container is gone without a tap.
        idle(6000);
        assertEquals("closed by itself", views, content().getChildCount());
        returnToFront();
        assertEquals("within 30 s of the display", 1, events("kaipingzhanshi"));

        // More than 30 s after the display, only the self flag can stop the next splash.
        idle(30000);
        GameAction.isSelfActivity = true;
        // A return with the flag set shows nothing and clears the flag, so the following return
        // shows the second splash.
        returnToFront();
        assertEquals(1, events("kaipingzhanshi"));
        returnToFront();
        assertEquals(2, events("kaipingzhanshi"));
    }

    // 5
    @Test
    public void connectedRegistersEveryVideoKey() {
        launch();
        GameAction.showVideo("huanfu");
        // Before connected no video key is registered, so the status is -1.
        idle(0);
        assertEquals(-1, GameAction.checkVideoStatus());

        GameAction.connected();
        for (String location : new String[]{"xianshitiaozhan", "huanfu", "mianfeijinbi", "jianglifanbei",
                "xiayiguanchufaguanggao", "kaiqibaoxiang", "xianshifuhuo", "kanguanggaolingqujinbi"}) {
            // 2.1 s between shows clears the 2 s tap guard, so every location gets its own
            // attempt.
            idle(2100);
            GameAction.showVideo(location);
            idle(0);
            // The status is 2 once the show has finished, and the location serves as the assertion
            // message.
            assertEquals(location, 2, GameAction.checkVideoStatus());
        }
    }

    // 6
    @Test
    public void showVideoShowsProgressThenPlaysTheAd() {
        launchConnected();
        // After isNewUser, a show logs the new-user trigger event as well as the plain one.
        GameAction.isNewUser();
        GameAction.showVideo("huanfu");

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress window hides its cancel text here.
        assertEquals(View.GONE, find(progress.getWindow().getDecorView(), "取消").getVisibility());
        // 1 means loading; reading it twice gives 1 both times, so reading does not clear it.
        assertEquals(1, GameAction.checkVideoStatus());
        assertEquals(1, GameAction.checkVideoStatus());
        // Running the posted work ends loading: the progress window closes and the status turns to
        // 2.
        idle(0);
        assertFalse(progress.isShowing());
        assertEquals(2, GameAction.checkVideoStatus());
        // 2 is reported once and then reads 0.
        assertEquals(0, GameAction.checkVideoStatus());
        assertEquals(1, events("chufajilishipin"));
        assertEquals(1, events("xinyonghuchufajilishipin"));
    }

    @Test
    public void showVideoErrorsAndTapGuard() {
        launchConnected();
        GameAction.showVideo("nowhere");
        idle(0);
        // An unknown location gives -1 once, then 0.
        assertEquals(-1, GameAction.checkVideoStatus());
        assertEquals(0, GameAction.checkVideoStatus());

        idle(2100);
        GameAction.showVideo("huanfu");
        // The second show within 2 s is dropped, so the trigger count goes nowhere 1, huanfu 1,
        // repeat 0, which makes 2 in all.
        GameAction.showVideo("huanfu");
        idle(0);
        assertEquals(2, events("chufajilishipin"));
        // After 2.1 s the next show counts again, making 3.
        idle(2100);
        GameAction.showVideo("huanfu");
        assertEquals(3, events("chufajilishipin"));

        idle(2100);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, and after a read has cleared the status, the show fails at once
        // with -1 and logs no trigger.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameAction.checkVideoStatus();
        GameAction.showVideo("huanfu");
        assertEquals(-1, GameAction.checkVideoStatus());
        assertEquals(3, events("chufajilishipin"));
    }

    // 7
    @Test
    public void countersCountTodaysPlaysByLocationAndClicksSinceLastRead() {
        launchConnected();
        GameAction.showVideo("huanfu");
        idle(2100);
        GameAction.showVideo("mianfeijinbi");
        idle(0);

        assertEquals(1, GameAction.getVideoPlayTimes("huanfu"));
        assertEquals(1, GameAction.getVideoPlayTimes("mianfeijinbi"));
        // The total reads 3 twice, so reading does not reset it, while getAdClickTimes gives 2 and
        // then 0.
        assertEquals(3, GameAction.getVideoPlayTimes());
        assertEquals(3, GameAction.getVideoPlayTimes());
        assertEquals(2, GameAction.getAdClickTimes());
        assertEquals(0, GameAction.getAdClickTimes());
    }

    // 8
    @Test
    public void devicesInfoIsTheDeviceAsJsonWithTheLocationWhenGranted() throws Exception {
        knowLocation();
        shadowOf(app).grantPermissions(LOCATION);
        launch();

        // With permission granted before launch, the activity asks for nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        JSONObject info = new JSONObject(GameAction.getDevicesInfo());
        // appVersion is the package's versionName.
        assertEquals("1.0", info.getString("appVersion"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(114.25, info.getDouble("longitude"), 0);
    }

    // 9
    @Test
    public void analyticsCallsReachUmeng() {
        launch();
        // Each call shows up under UMGameAgent as method(argument), and finishLevel logs only the
        // level name.
        GameAction.onLogin("user7");
        GameAction.startLevel("level3");
        GameAction.finishLevel("level3", 3);
        GameAction.onEvent("share");

        assertTrue(logs("UMGameAgent").containsAll(Arrays.asList(
                "onProfileSignIn(user7)", "startLevel(level3)", "finishLevel(level3)", "onEvent(share)")));
    }

    // 10
    @Test
    public void bannerShowsOnceRequestedAndHides() {
        launchConnected();
        GameAction.showBanner();
        // The banner sits at index 1 of the content frame, after the game's view at index 0.
        View banner = content().getChildAt(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The exposure event is logged 300 ms after the banner shows.
        idle(300);
        assertEquals(1, events("bannerbaoguang"));
        find(banner, "AD").performClick();
        idle(0);
        assertEquals(1, events("bannerdianji"));

        GameAction.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // Showing the banner again makes it visible but logs no second exposure, so the count
        // stays at 1.
        GameAction.showBanner();
        idle(300);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, events("bannerbaoguang"));
    }

    // 11
    @Test
    public void bigImageAdIsPlacedFromDesignCoordinatesAndCloses() {
        launchConnected();
        // Arguments 640 and 72 against a 720 by 1280 design: 640 of 1280 puts the top margin at
        // half the screen height, and 72 of 720 gives a tenth of the width on the left and the
        // same on the right.
        GameAction.showBigImageAd("tixianchuangkou", 640, 72, 300, 400, 720, 1280);
        idle(0);

        FrameLayout container = (FrameLayout) content().getChildAt(1);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(metrics.heightPixels / 2, lp.topMargin);
        assertEquals(metrics.widthPixels / 10, lp.leftMargin);
        assertEquals(lp.leftMargin, lp.rightMargin);
        assertFalse(((TextView) container.findViewById(R.id.tv_title)).getText().toString().isEmpty());
        assertEquals(1, events("tixiandatuzhanshi"));
        // The container's first child takes the click and logs the click event.
        container.getChildAt(0).performClick();
        idle(0);
        assertEquals(1, events("tixiandatudianji"));

        GameAction.closeBigImageAd();
        assertEquals(View.GONE, container.getVisibility());
        // Show and close without idling, so the close comes before the load has finished.
        GameAction.showBigImageAd("tixianchuangkou", 640, 72, 300, 400, 720, 1280);
        GameAction.closeBigImageAd();
        idle(0);
        assertEquals("a late answer is dropped", 0, container.getChildCount());
    }

    @Test
    public void bigImageEventNamesByType() {
        launchConnected();
        // Pairs of a type and the display event it logs; the last type logs an event with its own
        // name.
        String[][] types = {{"mianfeihuoquzuanshi", "mianfeizuanshidatu"}, {"baoxianghuoquzuanshi", "baoxiangdatuzhanshi"},
                {"huoquzuanshi", "zuanshitanchuangzhanshi"}, {"jinbidatuzhanshi", "jinbidatuzhanshi"}};
        for (String[] type : types) {
            // Placement arguments of 0 are enough here, since only the event name is checked.
            GameAction.showBigImageAd(type[0], 0, 0, 0, 0, 720, 1280);
            idle(0);
            assertEquals(type[0], 1, events(type[1]));
        }
    }

    // 12
    @Test
    public void browserOpensThePageWithTitleAndProgress() {
        launch();
        // The link starts WebViewActivity, which is then built from the recorded intent.
        GameAction.clickFloat("https://example.com/a");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        WebChromeClient page = shadowOf(webView).getWebChromeClient();
        // Progress below 100 shows the bar and 100 hides it; the page title fills the header when
        // no title was passed in.
        page.onProgressChanged(webView, 40);
        page.onReceivedTitle(webView, "Page A");

        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Page A", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        View progress = web.findViewById(R.id.progressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        page.onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Opening the browser sets the self flag, so the return from it shows no splash.
        assertTrue(GameAction.isSelfActivity);
    }

    @Test
    public void browserNoNetworkNoUrlRetryBackCloseAndOtherSchemes() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Both pages open with no network, and one of them has no URL at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built without an intent, so it has no URL.
        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.URL, "https://example.com/a")
                .putExtra(WebViewActivity.WEB_TITLE, "活动");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        View offline = find(web.getWindow().getDecorView(), "网络不可用，点击重试");
        assertNotNull(find(empty.getWindow().getDecorView(), "网络不可用，点击重试"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, retrying the page without a URL shows the empty state instead.
        find(empty.getWindow().getDecorView(), "网络不可用，点击重试").performClick();
        assertNotNull(find(empty.getWindow().getDecorView(), "暂无内容，点击重试"));
        // Retrying the page with a URL loads it and removes the status view.
        offline.performClick();
        idle(0);
        assertNull(offline.getParent());
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Page A");
        // A title passed in the intent stays, whatever title the page reports.
        assertEquals("活动", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        // http and https links load inside the WebView itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/b"));
        shadowOf(webView).pushEntryToHistory("https://example.com/a");
        shadowOf(webView).pushEntryToHistory("https://example.com/b");
        // With history, back goes back one page and keeps the activity; with none left, back
        // finishes it.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        // The header's close button finishes the page.
        empty.findViewById(R.id.im_item_finish).performClick();
        assertTrue(empty.isFinishing());

        // Other schemes are handed to the system as a view intent.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:123"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:123", view.getDataString());
    }

    // 13
    @Test
    public void progressWindowShowsAndClosesAndASecondPopWaits() {
        launch();
        // The activity's own progress window shows and closes directly, without waiting on the
        // queue.
        activity.showProgressDialog();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        activity.dismissProgressDialog();
        assertFalse(progress.isShowing());

        PopWindowUtil.Builder first = new PopWindowUtil.Builder(activity);
        // Null data and a null listener give a progress window whose cancel text is visible but
        // does nothing.
        PopWindowUtil.PopWindow firstPop = first.create(new ProgressWindowHolder(activity, null, null));
        PopWindowUtil.PopWindow secondPop = new PopWindowUtil.Builder(activity).create(new ProgressWindowHolder(activity, null, null));
        PopWindowUtil.getInstance().insertPop(firstPop);
        // The second pop queues behind the first.
        PopWindowUtil.getInstance().insertPop(secondPop);
        assertFalse(secondPop.isShowing());
        // closeWindow dismisses the first pop; the dismiss listener arrives through the main
        // looper, so idle(0) lets it show the next pop.
        first.closeWindow();
        idle(0);
        assertTrue(secondPop.isShowing());
    }
}
