/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): a banner size; c is 50 high.
 */
package com.facebook.ads;

public class g
{
    public static final g c = new g(50);

    /**
     * Only a height is kept; the SDK's AdSize also has a width.
     */
    final int height;

    g(int height)
    {
        this.height = height;
    }
}
