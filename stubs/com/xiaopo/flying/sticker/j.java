/*
 * Stand-in for the sticker view library (not served): the icon event that scales the current
 * sticker by the drag.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class j implements IconEvent
{
    @Override
    public void onMove(StickerView view, MotionEvent event)
    {
        // Only scales; the library also rotates here.
        view.zoomCurrentSticker(event);
    }
}
