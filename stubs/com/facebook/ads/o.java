/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the interstitial
 * listener. d(ad) displayed, e(ad) dismissed.
 */
package com.facebook.ads;

public interface o extends e
{
    void d(a ad);

    void e(a ad);
}
