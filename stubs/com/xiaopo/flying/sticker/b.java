/*
 * Stand-in for the sticker view library (not served): a corner icon of the current sticker, with
 * its drawable, its corner (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) and its event.
 */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class b
{
    final Drawable drawable;
    final int position;
    IconEvent event;

    public b(Drawable drawable, int position)
    {
        this.drawable = drawable;
        this.position = position;
    }

    public void a(IconEvent event)
    {
        this.event = event;
    }
}
