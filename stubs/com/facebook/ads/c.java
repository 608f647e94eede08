/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an ad error.
 */
package com.facebook.ads;

public class c
{
    public static final c NO_FILL = new c(1001, "No fill");

    final int code;
    final String message;

    c(int code, String message)
    {
        this.code = code;
        this.message = message;
    }
}
