// Stand-in for Google Mobile Ads' UnifiedNativeAdView: a frame for one native ad (the stand-in loader never fills one).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return null;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
