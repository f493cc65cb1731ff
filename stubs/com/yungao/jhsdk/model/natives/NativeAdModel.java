/* Stand-in for the ad network's native ad: a shown view passes its taps to the click listener. */
package com.yungao.jhsdk.model.natives;

import android.view.View;

public class NativeAdModel {
    private final String description;
    private final String imageUrl;
    private View.OnClickListener clickListener;

    public NativeAdModel(String description, String imageUrl) {
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onDisplay(View view) {
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }
}
