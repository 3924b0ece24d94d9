/*
 * Stand-in for the ads SDK's listener class: the ads service is not rebuilt here. Every callback is
 * empty.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
