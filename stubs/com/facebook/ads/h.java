/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the banner view, a
 * plain placeholder strip. a() loads and reports to the listener on the main looper: loaded, or
 * failed when a test has set failLoads. b() destroys.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class h extends TextView implements a
{
    /** Set by tests only: loads fail with "no fill". */
    public static boolean failLoads;

    private e listener;

    public h(Context context, String placementId, g size)
    {
        super(context);
        setText("Facebook");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(200, 210, 240));
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(e listener)
    {
        this.listener = listener;
    }

    public void a()
    {
        // Nothing is fetched: the outcome is posted to the main looper, and clicks and impressions
        // are never reported, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                    return;
                if (failLoads)
                    listener.a(h.this, c.NO_FILL);
                else
                    listener.a(h.this);
            }
        });
    }

    public void b()
    {
        listener = null;
    }
}
