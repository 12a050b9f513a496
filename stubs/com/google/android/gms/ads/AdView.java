// Stand-in for the ad service's banner view, which is not rebuilt here: it takes its place in the
// layouts and never loads or shows an ad, so, holding nothing, it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
