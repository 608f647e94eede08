/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): the interstitial. A load reports
 * loaded on the main looper; showing it reports it opened and then closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h
{
    private final Handler main = new Handler(Looper.getMainLooper());
    private com.google.android.gms.ads.a listener;
    private boolean loaded;

    public h(Context context)
    {
    }

    public void a(String adUnitId)
    {
    }

    public void a(com.google.android.gms.ads.a listener)
    {
        this.listener = listener;
    }

    public void a(c request)
    {
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                loaded = true;
                if (listener != null)
                    listener.a();
            }
        });
    }

    public boolean a()
    {
        return loaded;
    }

    /**
     * Nothing appears on screen: opened then closed are posted back to back.
     */
    public void b()
    {
        loaded = false;
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.b();
                listener.c();
            }
        });
    }
}
