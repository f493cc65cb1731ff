/*
 * Lays one full-size status TextView over the wrapped layout for the loading, empty and no-network
 * states, reusing the same view and changing only its text and tap handler. showContent takes the
 * view off again. The retry listener is looked up at tap time, so it can be set before or after a
 * state is shown.
 */
package com.ly.lxdr.util.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包住布局里的内容，在内容上面显示加载中、空、无网络状态；点击空或无网络状态时重试
 */
public class MultipleStatusView extends FrameLayout {
    /**
     * Created on the first show and kept; it is in the hierarchy only between a show and
     * showContent.
     */
    private TextView statusView;
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public void showLoading() {
        showStatus("加载中…", false);
    }

    public void showEmpty() {
        showStatus("暂无内容，点击重试", true);
    }

    public void showNoNetwork() {
        showStatus("网络不可用，点击重试", true);
    }

    /**
     * 去掉状态，显示内容
     */
    public void showContent() {
        if (statusView != null) {
            removeView(statusView);
        }
    }

    private void showStatus(String word, boolean retry) {
        if (statusView == null) {
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextColor(Color.DKGRAY);
            statusView.setBackgroundColor(Color.WHITE);
        }
        statusView.setText(word);
        // Loading gets no handler, so taps while loading do nothing; the two retry states forward
        // the tap to onRetryClickListener when one is set.
        statusView.setOnClickListener(retry ? v -> {
            if (onRetryClickListener != null) {
                onRetryClickListener.onClick(v);
            }
        } : null);
        // 拦住点击，不传给下面的内容
        statusView.setClickable(true);
        // Added once per showing, as the last child so it draws above the content; a repeated show
        // only changes the text and handler.
        if (statusView.getParent() == null) {
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
