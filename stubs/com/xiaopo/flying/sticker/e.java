/*
 * Stand-in for the sticker view library (not served): the icon event that flips the current sticker.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class e implements IconEvent
{
    @Override
    public void onUp(StickerView view, MotionEvent event)
    {
        view.flipCurrentSticker();
    }
}
