// Stand-in for the ad service's listener, which is not rebuilt here: no ad ever closes, so
// onAdClosed is never called by the stand-ins.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
