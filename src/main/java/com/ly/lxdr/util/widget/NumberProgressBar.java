/*
 * Draws a horizontal progress bar: the reached part grows from the left, the percentage text
 * follows it, and the unreached part runs from the text's end to the right edge.
 */
package com.ly.lxdr.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条：已完成部分、百分比文字、未完成部分
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // The value is drawn as given; invalidate makes the next frame call onDraw with it.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // The text's width is kept out of the span so the text never overlaps the bar: a width of
        // 300, text width 30 and progress 50 put the reached end at 135, the text over 135 to 165
        // and the grey part from 165 to 300.
        float reachedEnd = (getWidth() - textWidth) * progress / 100f;
        float centerY = getHeight() / 2f;
        // The bar is a quarter of the view's height, centred vertically.
        float barHalf = getHeight() / 8f;
        paint.setColor(0xFFFF3D00);
        canvas.drawRect(0, centerY - barHalf, reachedEnd, centerY + barHalf, paint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit centred on centerY.
        canvas.drawText(text, reachedEnd, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(reachedEnd + textWidth, centerY - barHalf, getWidth(), centerY + barHalf, paint);
    }
}
