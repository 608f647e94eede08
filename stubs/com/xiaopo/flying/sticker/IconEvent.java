/*
 * Stand-in for the sticker view library (not served): what a corner icon does while it is touched.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface IconEvent
{
    default void onMove(StickerView view, MotionEvent event)
    {
    }

    default void onUp(StickerView view, MotionEvent event)
    {
    }
}
