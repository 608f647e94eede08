/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): an ad request and its builder
 * (a(adapter, extras) adds network extras, b(id) a test device, a() builds).
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class c
{
    public static class a
    {
        public a a(Class<?> adapter, Bundle extras)
        {
            // The adapter and extras are dropped; the built request carries nothing.
            return this;
        }

        public a b(String testDeviceId)
        {
            return this;
        }

        public c a()
        {
            return new c();
        }
    }
}
