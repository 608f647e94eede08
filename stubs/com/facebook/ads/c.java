/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an ad error;
 * NO_FILL is the one its banner stand-in reports.
 */
package com.facebook.ads;

public class c
{
    /**
     * Unlike the SDK's AdError, this carries no code or message.
     */
    public static final c NO_FILL = new c();
}
