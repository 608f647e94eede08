/*
 * Stand-in for the sticker view library (not served): the icon event that deletes the current sticker.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class c implements IconEvent
{
    @Override
    public void onUp(StickerView view, MotionEvent event)
    {
        view.removeCurrentSticker();
    }
}
