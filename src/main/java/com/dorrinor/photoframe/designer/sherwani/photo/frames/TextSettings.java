/*
 * Static fields shared across screens, so a choice made on one screen is seen on the next;
 * textColor starts at black.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.graphics.Color;
import android.graphics.Shader;

/** The text sticker settings: the chosen font, the colour, and a fill that, when set, wins over the colour. */
public class TextSettings
{
    public static int fontIndex;
    public static int textColor = Color.BLACK;
    public static Shader textFill;
}
