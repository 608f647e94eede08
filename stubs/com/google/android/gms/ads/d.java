/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): a banner size; g is the standard 320x50 banner.
 */
package com.google.android.gms.ads;

public class d
{
    public static final d g = new d(50);

    /**
     * Only a height is kept; the SDK's AdSize also has a width.
     */
    final int height;

    d(int height)
    {
        this.height = height;
    }
}
