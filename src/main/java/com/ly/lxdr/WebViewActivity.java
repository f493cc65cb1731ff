/*
 * Shows one web page, given by the URL intent extra, in a WebView under a title bar with a
 * progress bar and a status view for loading, empty and no-network states. onCreate finds the
 * views, offsets the title bar by the status-bar height, then runs initView to configure the
 * WebView and buttons and initData to load the page or show a status screen. Links with http or
 * https schemes stay in the WebView, while any other scheme is handed to the system as a view
 * intent. Back navigation walks the WebView history before closing the activity.
 */
package com.ly.lxdr;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.lxwx.R;
import com.ly.lxdr.util.NetworkUtils;
import com.ly.lxdr.util.widget.MultipleStatusView;
import com.ly.lxdr.util.widget.NumberProgressBar;
import com.yungao.ad.util.LogUtils;
import com.yungao.jhsdk.utils.ScreenUtils;

public class WebViewActivity extends AppCompatActivity{

    private static final String TAG = "WebViewActivity";

    /**
     * Intent extra keys; GameAction passes only URL, so its pages show their own titles.
     */
    public static final String URL = "URL";
    public static final String WEB_TITLE = "WEB_TITLE";

    private MultipleStatusView multipleStatusView;
    private WebView mWebView;
    private NumberProgressBar mNumberProgressBar;
    /**
     * 网页链接
     */
    private String url;
    private String webTitle;
    private TextView tvTitle;
    private RelativeLayout rl_title;
    private ImageView btnFinish;
    private ImageView btnBack;
    /**
     * Drives the progress bar and title from page events.
     */
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below that it follows the load percentage.
            if (newProgress == 100) {
                mNumberProgressBar.setVisibility(View.GONE);
            } else {
                mNumberProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A non-empty WEB_TITLE extra overrides the page's own title.
            tvTitle.setText(TextUtils.isEmpty(webTitle)?title:webTitle);
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        multipleStatusView = findViewById(R.id.main_multiplestatusview);
        mWebView = findViewById(R.id.web_view);
        mNumberProgressBar = findViewById(R.id.progressbar);
        tvTitle = findViewById(R.id.tv_title);
        btnFinish = findViewById(R.id.im_item_finish);
        btnBack = findViewById(R.id.im_item_back);
        rl_title = findViewById(R.id.rl_title);
        int statusHeight = ScreenUtils.getStatusHeight(getApplicationContext());
        // The cast requires rl_title's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
        lp.topMargin = statusHeight;
        rl_title.setLayoutParams(lp);
        // Runs after all views are found, because both methods use them.
        initView();
        initData();
    }

    public void initView() {
        // 初始化WebView
        initWebView();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Goes through onBackPressed, so it steps back in page history before closing.
                onBackPressed();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-reads the intent extras and repeats the network and URL checks.
                multipleStatusView.showLoading();
                initData();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // 打开js支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        // Form data is kept but passwords are not saved.
        webSettings.setSavePassword(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 禁止缩放
        webSettings.setSupportZoom(false);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // 支持插件
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        mWebView.setLongClickable(false);
        // 滚动条自动隐藏
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 开启绘图缓存
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setWebChromeClient(mWebChromeClient);
        // The custom client decides which URLs stay in the WebView.
        mWebView.setWebViewClient(new SelfWebViewClient());

        // Enables the app cache plus the database and DOM storage some pages need.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    public void initData() {
        // Extras are read again on every call, including each retry.
        url = getIntent().getStringExtra(URL);
        webTitle = getIntent().getStringExtra(WEB_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        // No network takes priority: offline with a URL shows the no-network view and loads
        // nothing; online without a URL shows the empty view.
        if (!NetworkUtils.isNetAvailable(this)) {
            multipleStatusView.showNoNetwork();
        }else if (url == null) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
            mWebView.loadUrl(url);
        }
    }



    class SelfWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.i(TAG, "==========url===" + url);
            // The prefix check is case-sensitive; returning false lets the WebView load the page
            // itself.
            if (url.startsWith("https://") || url.startsWith("http://")) {
                return false;
            }
            // Other schemes go to the system; if no app handles the intent, the exception is
            // caught and only logged.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True in every non-http case, so the WebView never tries to load the URL itself.
            return true;
        }

        /*
         * 证书错误时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history before leaving the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity is
        // still tearing down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
