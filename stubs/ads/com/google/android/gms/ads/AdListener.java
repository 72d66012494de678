// Stand-in for the Google Mobile Ads SDK (stubs/): it serves no ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
