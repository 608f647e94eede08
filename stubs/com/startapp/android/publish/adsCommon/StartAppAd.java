/*
 * Stand-in for the StartApp SDK (an ad service, not rebuilt): the interstitial. A load reports
 * received on the main looper; showing it reports it displayed and then hidden. The automatic
 * interstitial switch is a static flag.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd implements Ad
{
    public enum AdMode
    {
        AUTOMATIC
    }

    static boolean autoInterstitial = true;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context)
    {
    }

    public static void disableAutoInterstitial()
    {
        autoInterstitial = false;
    }

    public static void enableAutoInterstitial()
    {
        autoInterstitial = true;
    }

    public void loadAd(AdMode mode, final AdEventListener listener)
    {
        // The mode is ignored; every load succeeds with nothing fetched.
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                ready = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady()
    {
        return ready;
    }

    public void showAd(final AdDisplayListener listener)
    {
        ready = false;
        // Nothing appears on screen: displayed then hidden are posted back to back.
        main.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }
}
