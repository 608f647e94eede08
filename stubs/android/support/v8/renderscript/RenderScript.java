/*
 * Stand-in for the RenderScript support library's context (its jar is not served). There is no
 * RenderScript runtime here: the project's scripts run their kernels in Java over Allocations.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript
{
    public static RenderScript create(Context context)
    {
        // The context is ignored and no runtime is loaded.
        return new RenderScript();
    }

    /** Ends the context; with no runtime here there is nothing to release. */
    public void destroy()
    {
    }
}
