/*
 * Stand-in for the StartApp SDK (an ad service, not rebuilt): the banner, a plain placeholder
 * strip that reports it received its ad on the main looper.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView
{
    public Banner(Context context, final BannerListener listener)
    {
        super(context);
        setText("StartApp");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(240, 220, 180));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        // Nothing is fetched; every banner reports received, never a failure or a click.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onReceiveAd(Banner.this);
            }
        });
    }
}
