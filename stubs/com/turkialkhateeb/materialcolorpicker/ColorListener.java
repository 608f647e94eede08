/*
 * Stand-in for the material colour picker library (not served): told the colour that was tapped.
 */
package com.turkialkhateeb.materialcolorpicker;

import android.view.View;

public interface ColorListener
{
    void OnColorClick(View v, int color);
}
