// Stand-in for the ad library's listener, which no registry here serves: no network, no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
