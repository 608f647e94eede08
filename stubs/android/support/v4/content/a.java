/*
 * Stand-in for the support library's ContextCompat (obfuscated name): only getDrawable, as a(Context, int).
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a
{
    public static Drawable a(Context context, int id)
    {
        return context.getDrawable(id);
    }
}
