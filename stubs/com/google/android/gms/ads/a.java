/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): the ad listener. a() loaded,
 * a(errorCode) failed to load, b() opened, c() closed, d() left the app.
 */
package com.google.android.gms.ads;

public abstract class a
{
    public void a()
    {
    }

    public void a(int errorCode)
    {
    }

    public void b()
    {
    }

    public void c()
    {
    }

    public void d()
    {
    }
}
