/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the interstitial.
 * a() loads and reports loaded on the main looper; d() shows it, reporting it displayed and then
 * dismissed. c() tells whether one is loaded, b() destroys.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l implements a
{
    private final Handler main = new Handler(Looper.getMainLooper());
    private o listener;
    private boolean loaded;

    public l(Context context, String placementId)
    {
    }

    public void a(o listener)
    {
        this.listener = listener;
    }

    public void a()
    {
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                loaded = true;
                if (listener != null)
                    listener.a(l.this);
            }
        });
    }

    public void b()
    {
        listener = null;
    }

    public boolean c()
    {
        return loaded;
    }

    public void d()
    {
        // Nothing appears on screen: displayed then dismissed are posted back to back, unlike the
        // SDK's full-screen ad.
        loaded = false;
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                    return;
                listener.d(l.this);
                listener.e(l.this);
            }
        });
    }
}
