/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt): the banner view, a plain placeholder
 * strip. A load reports to the listener on the main looper: loaded, or failed when a test has set
 * failLoads. a() resume, b() pause, c() destroy.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class e extends TextView
{
    /** Set by tests only: loads fail with "no fill". */
    public static boolean failLoads;

    private a listener;

    public e(Context context)
    {
        super(context);
        setText("AdMob");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(d size)
    {
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String id)
    {
    }

    public void setAdListener(a listener)
    {
        this.listener = listener;
    }

    public void a(c request)
    {
        // The request is ignored and nothing is fetched; the outcome is just posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                    return;
                if (failLoads)
                    listener.a(3);
                else
                    listener.a();
            }
        });
    }

    /**
     * Resume, pause and destroy do nothing here.
     */
    public void a()
    {
    }

    public void b()
    {
    }

    public void c()
    {
    }
}
