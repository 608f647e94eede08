/*
 * Stand-in for the support library's downloadable-font requester (obfuscated name). The Google
 * Play services font provider is not here: the family named in the query ("name=Family") is
 * resolved from the app's assets, fonts/<Family>.ttf, on the given handler's thread, and the
 * callback runs on the caller's thread.
 */
package android.support.v4.c;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public class b
{
    /** The reason given when the provider has no font for the family. */
    public static final int FAIL_REASON_FONT_NOT_FOUND = 1;

    public static abstract class c
    {
        public abstract void a(Typeface typeface);

        public abstract void a(int reason);
    }

    public static void a(final Context context, final a request, final c callback, Handler handler)
    {
        final Handler caller = new Handler(Looper.myLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                String family = null;
                for (String part : request.query.split("&"))
                    if (part.startsWith("name="))
                        family = part.substring(5);
                Typeface typeface = null;
                try
                {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + family + ".ttf");
                }
                catch (RuntimeException e)
                {
                    // no font file for this family
                }
                final Typeface found = typeface;
                caller.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (found != null)
                            callback.a(found);
                        else
                            callback.a(FAIL_REASON_FONT_NOT_FOUND);
                    }
                });
            }
        });
    }
}
