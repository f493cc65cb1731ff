/*
 * Hosts the Cocos2d-x game surface and lays ad views over the activity's content frame: a bottom
 * banner, a native "big image" ad placed from game coordinates, and a full-screen splash ad. Each
 * ad sits in its own FrameLayout, created on first use and added to android.R.id.content.
 * Lifecycle callbacks are passed on to SDKWrapper and the analytics agents. onCreate stores this
 * instance in GameAction.app and onDestroy clears it. Ad click handlers set
 * GameAction.isSelfActivity, and the next onStart reads it to skip the splash once.
 */
package com.ly.lxdr;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cocos.analytics.CAAgent;
import com.lx.lxwx.R;
import com.ly.lxdr.pop.PopWindowUtil;
import com.ly.lxdr.pop.holder.ProgressWindowHolder;
import com.ly.lxdr.util.GpsUtil;
import com.ly.lxdr.util.PermissionUtils;
import com.umeng.analytics.game.UMGameAgent;
import com.yungao.jhsdk.interfaces.AdViewBannerListener;
import com.yungao.jhsdk.interfaces.AdViewNativeListener;
import com.yungao.jhsdk.interfaces.AdViewSplashListener;
import com.yungao.jhsdk.manager.AdViewBannerManager;
import com.yungao.jhsdk.manager.AdViewNativeManager;
import com.yungao.jhsdk.manager.AdViewSplashManager;
import com.yungao.jhsdk.model.natives.NativeAdModel;
import com.yungao.jhsdk.view.AdViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Created when the class loads, so it posts to the looper of the thread that loaded it;
	 * showBanner uses it to delay the banner request.
	 */
	protected static final Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        UMGameAgent.init(this);
        GameAction.app=this;
        // GameAction.app is assigned before SDKWrapper.init, so code reached during init can
        // already find the activity.
        SDKWrapper.getInstance().init(this);
        CAAgent.enableDebug(false);
        
        // When every permission is already granted this returns true and location starts at once;
        // otherwise start runs from onRequestPermissionsResult after the prompt.
        if (PermissionUtils.checkAndApplyAllPermission(this, 108)) {
			start();
		}
		
    }
    private void start(){
    	GpsUtil.getLocation(getApplicationContext());
    }
    @Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// start runs for any requestCode and whatever grantResults holds, so the location lookup
		// is tried once the prompt ends either way.
		start();
	}
    
    /**
     * Non-null only between showProgressDialog and a later dismissProgressDialog.
     */
    private PopWindowUtil.Builder builder;
	/**
	 * Each call replaces builder, so only the most recent dialog can be closed by
	 * dismissProgressDialog. Failures are silently ignored.
	 */
	public void showProgressDialog() {
		try {
			builder = new PopWindowUtil.Builder(this);
			Map<String, Object> data = new HashMap<String, Object>();
			// The flag reaches ProgressWindowHolder only through this data map.
			data.put("hidecancel", true);
			ProgressWindowHolder progressWindow = new ProgressWindowHolder(getApplicationContext(), data, null);
			PopWindowUtil.PopWindow popWindow = builder.setCancelable(false).setCover(true).setHasOpenAnim(false).create(progressWindow);
			progressWindow.startAction();
			PopWindowUtil.getInstance().insertPop(popWindow);
		} catch (Exception e) {
		}
	}

	/**
	 * Nulling builder after closing makes a second call, or a call with no open dialog, do
	 * nothing.
	 */
	public void dismissProgressDialog() {
		try {
			if (null != builder) {
				builder.closeWindow();
				builder = null;
			}
		} catch (Exception e) {
		}
	}



    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	// Cocos2dxActivity calls this to build its GL view; SDKWrapper gets the same instance.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// RGB565 with a 16-bit depth and 8-bit stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

    	SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView);

    	return glSurfaceView;
    }
    
    /**
     * contentView is looked up lazily by whichever of initBanner, showBigImage or showSplash runs
     * first; the containers below are added to it.
     */
    FrameLayout contentView;
    FrameLayout bannerContainer;
    AdViewLayout bannerAdView;
    FrameLayout bigImageContainer;
    LinearLayout bigImageAdView;
    FrameLayout splashContainer;
    
    /**
     * Can be called any number of times: the container is added at the bottom of contentView once,
     * hidden, and the SDK banner view is attached to it once.
     */
    private void initBanner(){
    	if (contentView == null) {
            contentView = this.findViewById(android.R.id.content);
        }
    	if (bannerContainer==null){
    		bannerContainer = new FrameLayout(this);
        	bannerContainer.setVisibility(View.GONE);
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	lp.gravity = Gravity.BOTTOM;
        	contentView.addView(bannerContainer, lp);
    	}
    	if (bannerAdView == null) {
    		bannerAdView = AdViewBannerManager.getInstance(this).getAdViewLayout(getApplicationContext(), GameAction.getBannerKey());
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	bannerContainer.addView(bannerAdView, lp);
		}
    }
    /**
     * Set to true only, so after the first delayed run no further banner request is made while
     * this activity lives.
     */
    boolean isRequestBanner;
    public void showBanner() {
    	initBanner();
    	// The request waits 300 ms, but the container turns visible right away at the end of this
    	// method. Later calls only change visibility because isRequestBanner is already set.
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!isRequestBanner){
					isRequestBanner=true;
					AdViewBannerManager.getInstance(getApplicationContext()).requestAd(AppActivity.this,GameAction.getBannerKey(), new AdViewBannerListener() {

						@Override
						public void onAdFailed(String adkey) {
							Log.i(GameAction.TAG, "onAdFailed("+adkey+")");
							
						}

						@Override
						public void onAdReady(String adkey) {
							Log.i(GameAction.TAG, "onAdReady("+adkey+")");
							
						}

						@Override
						public void onAdClose(String adkey) {
							Log.i(GameAction.TAG, "onAdClose("+adkey+")");
					
						}

						@Override
						public void onAdClick(String adkey) {
							Log.i(GameAction.TAG, "onAdClick("+adkey+")");
							// Marks that leaving the app came from an ad click, so the next
							// onStart skips the splash.
							GameAction.isSelfActivity=true;
							GameAction.onEvent("bannerdianji");
							
						}

						@Override
						public void onAdDisplay(String adkey) {
							Log.i(GameAction.TAG, "onAdDisplay("+adkey+")");
							GameAction.onEvent("bannerbaoguang");
							
						}
					});
				}
			}
		}, 300);
    	bannerContainer.setVisibility(View.VISIBLE);
    	
    	
    }

    /**
     * Only hides the container; the banner view and request state stay, so showBanner shows the
     * same view again.
     */
    public void hideBanner() {
    	initBanner();
    	bannerContainer.setVisibility(View.GONE);
    }
    /**
     * Lets hideBigImage cancel an ad that is still loading: onAdRecieved returns early when this
     * is false.
     */
    boolean isShowBigImg=true;
    /**
     * Inputs are in the game's design resolution resW by resH. Only top and left move the ad;
     * bottom and right are scaled just for the log. type picks the ad key and the two event names.
     */
    public void showBigImage(final int top, int left, int bottom, int right, int resW, int resH,final String type) {
    	String event_zhanshi="";
		String event_dianji="";
    	if (contentView == null) {
            contentView = this.findViewById(android.R.id.content);
        }
    	if (bigImageContainer==null){
    		bigImageContainer = new FrameLayout(this);
    		bigImageContainer.setVisibility(View.GONE);
    		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	contentView.addView(bigImageContainer, lp);
    	}
    	isShowBigImg=true;

    	DisplayMetrics metrics = new DisplayMetrics();  
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        int width = metrics.widthPixels;  
        int height = metrics.heightPixels;
        // The cast holds because the container was added to contentView with
        // FrameLayout.LayoutParams above.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bigImageContainer.getLayoutParams();
        // Maps design-resolution coordinates to screen pixels, e.g. top=100, resH=1280, height=1920
        // gives 150. resW and resH must be non-zero.
        int scaledTop=(int) ((float)top/resH*height);
        int scaledLeft=(int) ((float)left/resW*width);
        int scaledBottom=(int) ((float)bottom/resH*height);
        int scaledRight=(int) ((float)right/resW*width);
        Log.i(GameAction.TAG, "showBigImage("+scaledTop+","+scaledLeft+","+scaledBottom+","+scaledRight+")");
        lp.topMargin = scaledTop;
        lp.leftMargin = scaledLeft;
        // The right margin mirrors the left, so the ad is centred with width screenWidth - 2*scaledLeft.
        lp.rightMargin = scaledLeft;
        bigImageContainer.setLayoutParams(lp);


		// An empty or unmatched type leaves both event names as empty strings, and those are still
		// passed to GameAction.onEvent on display and click.
		if(!TextUtils.isEmpty(type)){
			if(TextUtils.equals(type, "tixianchuangkou")){
				event_zhanshi="tixiandatuzhanshi";
				event_dianji="tixiandatudianji";
			}else if(TextUtils.equals(type, "mianfeihuoquzuanshi")){
				event_zhanshi="mianfeizuanshidatu";
				event_dianji="mianfeizuanshidianji";
			}else if(TextUtils.equals(type, "baoxianghuoquzuanshi")){
				event_zhanshi="baoxiangdatuzhanshi";
				event_dianji="baoxiangdatudianji";
			}else if(TextUtils.equals(type, "huoquzuanshi")){
				event_zhanshi="zuanshitanchuangzhanshi";
				event_dianji="zuanshitanchuangdianji";
			}else if(TextUtils.equals(type, "jinbidatuzhanshi")){
				event_zhanshi="jinbidatuzhanshi";
				event_dianji="jinbidatudianji";
			}

		}
		// event_zhanshi and event_dianji are reassigned above, so final copies are needed for the
		// anonymous listener to capture them.
		final String event_dianji2=event_dianji;
		final String event_zhanshi2=event_zhanshi;
    	// Asks for one native ad, using the key GameAction.getBigImageKey gives for type.
    	AdViewNativeManager.getInstance(this).requestAd(this, GameAction.getBigImageKey(type), 1, new AdViewNativeListener() {
			
			@Override
			public void onAdStatusChanged(String adkey, int status) {
				Log.i(GameAction.TAG, "onAdStatusChanged("+adkey+", "+status+")");
				
			}
			
			@Override
			public void onAdRecieved(String adkey, ArrayList ads) {
				Log.i(GameAction.TAG, "onAdRecieved("+adkey+")");
				if(!isShowBigImg){
					return;
				}
				try {
					if (ads!=null && ads.size()>0){
						// Clearing first keeps at most one ad view in the container when
						// showBigImage is called again.
						bigImageContainer.removeAllViews();
						// Inflated with attachToRoot false so the XML root's layout params are
						// kept when it is added at the end.
						bigImageAdView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_bigimage_ad, bigImageContainer, false);
						
						// Only the first ad in the list is shown, even if more come back.
						NativeAdModel item=(NativeAdModel) ads.get(0);
						String title=item.getDescription();
						String imgUrl=item.getImageUrl();
						
						TextView tv_title = bigImageAdView.findViewById(R.id.tv_title);
						ImageView iv_img=bigImageAdView.findViewById(R.id.iv_image);
						
						tv_title.setText(title);
				        // fitCenter scales the image to fit inside iv_image without cropping.
				        Glide.with(getApplicationContext()).setDefaultRequestOptions(new RequestOptions().fitCenter()).load(imgUrl).into(iv_img);
					
						bigImageContainer.addView(bigImageAdView);
						bigImageContainer.setVisibility(View.VISIBLE);
						
						//上报广告曝光容器
						item.onDisplay(bigImageAdView);
						
						//设置点击监听
						item.setClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
				    			GameAction.isSelfActivity=true;
				    			GameAction.onEvent(event_dianji2);
							}
						});
		    			// The display event is sent only after the view has been registered with
		    			// the ad model and the click listener set.
		    			GameAction.onEvent(event_zhanshi2);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onAdFailed(String adkey) {
				Log.i(GameAction.TAG, "onAdFailed("+adkey+")");
				
			}
		});
    	
    }
    

    /**
     * The flag is cleared before the null check, so an ad still on its way is dropped even if the
     * container was never made. The container is kept for reuse.
     */
    public void hideBigImage() {
    	isShowBigImg=false;
    	if (bigImageContainer==null){
    		return;
    	}
    	bigImageContainer.removeAllViews();
    	bigImageContainer.setVisibility(View.GONE);
    }
    
    /**
     * Time the last splash was displayed; 0 at first, so the first call passes the 30-second
     * check.
     */
    private long showSplashTime;
    public void showSplash(){  
    	// Throttles by display time: after a splash shown at t, a call at t+20 s returns, one at
    	// t+31 s goes on. A failed request never sets the time, so it does not throttle.
    	if(System.currentTimeMillis()-showSplashTime<30*1000){
    		return;
    	}
    	if(!GameAction.isShowSplash()){
    		return;
    	}
		if (contentView == null) {
            contentView = this.findViewById(android.R.id.content);
        }
    	// hideSplash removes and nulls the container, so each splash normally gets a new white
    	// container that covers the game until the ad ends.
    	if (splashContainer == null) {
    		splashContainer = new FrameLayout(this);
    		splashContainer.setBackgroundColor(getResources().getColor(R.color.tt_white));
    		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    		contentView.addView(splashContainer, lp);
		}
		// 获取拉屏广告，传入开发者id，广告容器
		AdViewSplashManager.getInstance(getApplicationContext()).requestAd(this, GameAction.getSplashKey(), null,splashContainer, new AdViewSplashListener() {
			
			@Override
			public void onAdSplashNotifyCallback(String adkey, ViewGroup view, int type, int value) {
				
			}
			
			@Override
			public void onAdRecieved(String adkey) {
				
			}
			
			@Override
			public void onAdFailed(String adkey) {
				// Failure, close and click all end in hideSplash, so the white cover is removed
				// whatever way the ad finishes.
				hideSplash();
			}
			
			@Override
			public void onAdDisplay(String adkey) {
				showSplashTime=System.currentTimeMillis();
	    		GameAction.onEvent("kaipingzhanshi");
			}
			
			@Override
			public void onAdClose(String adkey) {
				hideSplash();
			}
			
			@Override
			public void onAdClick(String adkey) {
				GameAction.isSelfActivity=true;
				GameAction.onEvent("kaipingdianji");
				hideSplash();
			}
		});
    }    
    /**
     * Detaches the container only if contentView is still its parent, then drops the reference;
     * once it is null, further calls do nothing.
     */
    public void hideSplash(){
    	if (splashContainer!=null){
    		splashContainer.removeAllViews();
    		if(contentView!=null&&contentView.equals(splashContainer.getParent())){
    			contentView.removeView(splashContainer);
    		}
    		splashContainer=null;
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
        SDKWrapper.getInstance().onResume();
		//CocosAnalytics
		if(CAAgent.isInited()){
			CAAgent.onResume(this);
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
        SDKWrapper.getInstance().onPause();
		//CocosAnalytics
		if(CAAgent.isInited()){
			CAAgent.onPause(this);
		}
    }

    @Override
    protected void onDestroy() {
    	try {

			// The static GameAction references are cleared after super.onDestroy. Any exception is
			// ignored, and the steps after it are then skipped.
			super.onDestroy();
			GameAction.app=null;
			GameAction.sp=null;
			GameAction.format=null;
			SDKWrapper.getInstance().onDestroy();

			//CocosAnalytics
			if(CAAgent.isInited()){
				CAAgent.onDestroy();
			}
		} catch (Exception e) {
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }
    
    @Override
    protected void onStart() {
    	Log.i(GameAction.TAG, "onStart()");
    	// Shows the splash on every start except one right after an ad click; the flag is reset
    	// here so only that one return is skipped.
    	if(!GameAction.isSelfActivity){
			showSplash();
    	}else{
    		GameAction.isSelfActivity=false;
    	}
    	SDKWrapper.getInstance().onStart();
        super.onStart();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }
    private long pauseTime;
    @Override
    protected void onStop() {
    	super.onStop();
    	pauseTime=System.currentTimeMillis();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper is told before super, so it acts before the activity handles back.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // SDKWrapper sees the saved Bundle before super restores the view state.
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
