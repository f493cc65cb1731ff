/*
 * Keeps dialogs in one process-wide queue so that only one is up at a time. insertPop appends a
 * PopWindow, and showNext shows the oldest waiting pop, but only while the showing slot is empty.
 * Each PopWindow's dismiss listener empties that slot and calls showNext, so the queue moves on
 * only when a pop is dismissed. Builder holds the flags that the PopWindow constructor reads and
 * wraps a ProgressWindowHolder's view in a dialog. It also remembers that dialog so closeWindow
 * can pull it from the queue and dismiss it.
 */
package com.ly.lxdr.pop;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.ly.lxdr.pop.holder.ProgressWindowHolder;

import java.util.LinkedList;

/**
 * 弹窗队列：同一时间只显示一个弹窗，正在显示的关闭后再显示下一个
 */
public class PopWindowUtil {
    /**
     * Created on the first getInstance call; the dismiss listeners and closeWindow reach the
     * shared queue through it, so every pop shares one queue.
     */
    private static PopWindowUtil instance;
    /**
     * Pops wait here in insertion order, and poll takes the oldest.
     */
    private final LinkedList<PopWindow> waiting = new LinkedList<PopWindow>();
    /**
     * Null means no pop is up, and that is the only state in which showNext shows anything.
     */
    private PopWindow showing;

    public static synchronized PopWindowUtil getInstance() {
        if (instance == null) {
            instance = new PopWindowUtil();
        }
        return instance;
    }

    public void insertPop(PopWindow pop) {
        waiting.add(pop);
        showNext();
    }

    private void showNext() {
        // Inserting while another pop is up only queues it: insert A then B, and A shows at once
        // while B stays in waiting until A is dismissed.
        if (showing == null && !waiting.isEmpty()) {
            showing = waiting.poll();
            showing.show();
        }
    }

    public static class PopWindow extends Dialog {

        /**
         * The builder's flags are read here, so they must be set before create; later setter calls
         * don't reach this dialog.
         */
        PopWindow(Activity activity, Builder builder, ProgressWindowHolder holder) {
            super(activity);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(holder.getView());
            setCancelable(builder.cancelable);
            setCanceledOnTouchOutside(builder.cancelable);
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (builder.cover) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // Zero sets no window animation, so the dialog appears without the system dialog
            // animation.
            window.setWindowAnimations(builder.hasOpenAnim ? android.R.style.Animation_Dialog : 0);
            setOnDismissListener(dialog -> {
                PopWindowUtil util = getInstance();
                // Only the pop that holds the slot moves the queue on; dismissing a pop that never
                // got the slot leaves the one showing untouched.
                if (util.showing == this) {
                    util.showing = null;
                    util.showNext();
                }
            });
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean cancelable = true;
        private boolean cover = true;
        private boolean hasOpenAnim = true;
        /**
         * Only the last pop made by create is kept, so closeWindow acts on that one.
         */
        private PopWindow pop;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 返回键或点击外部是否关闭
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 是否有背后的遮罩
         */
        public Builder setCover(boolean cover) {
            this.cover = cover;
            return this;
        }

        /**
         * 是否有打开动画
         */
        public Builder setHasOpenAnim(boolean hasOpenAnim) {
            this.hasOpenAnim = hasOpenAnim;
            return this;
        }

        public PopWindow create(ProgressWindowHolder holder) {
            pop = new PopWindow(activity, this, holder);
            return pop;
        }

        /**
         * 关闭本Builder创建的弹窗，还在排队的不再显示
         */
        public void closeWindow() {
            if (pop != null) {
                // It is removed from waiting first, so a pop still queued is never shown; if it
                // was the one showing, dismiss runs the listener that shows the next.
                getInstance().waiting.remove(pop);
                pop.dismiss();
            }
        }
    }
}
