/*
 * Builds a loading dialog's content in code: a vertically centred column with an image above a
 * white cancel text. getView hands the column to PopWindow as its content view, and the image only
 * turns once startAction is called.
 */
package com.ly.lxdr.pop.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.lxwx.R;

import java.util.Map;

/**
 * 加载中弹窗的内容：旋转的图片和“取消”；data里"hidecancel"为true时隐藏取消
 */
public class ProgressWindowHolder {
    private final LinearLayout view;
    private final ImageView image;

    public ProgressWindowHolder(Context context, Map<String, Object> data, View.OnClickListener cancelListener) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        image = new ImageView(context);
        image.setImageResource(R.drawable.progress_loading);
        view.addView(image);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        // The caller's listener runs on a tap; with a null listener the text does nothing.
        cancel.setOnClickListener(cancelListener);
        // data may be null, and only a Boolean TRUE under hidecancel hides the text, so a String
        // "true" leaves it visible; GONE also frees the text's space, keeping the image centred.
        if (data != null && Boolean.TRUE.equals(data.get("hidecancel"))) {
            cancel.setVisibility(View.GONE);
        }
        view.addView(cancel);
    }

    public View getView() {
        return view;
    }

    /**
     * 开始旋转
     */
    public void startAction() {
        // Pivots at half the image's own width and height and turns 0 to 360 degrees every 1000 ms
        // without end; the linear interpolator keeps the speed even through each turn.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        image.startAnimation(rotate);
    }
}
