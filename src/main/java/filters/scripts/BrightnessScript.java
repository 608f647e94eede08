/*
 * A PixelScript kernel that shifts all three colour channels by the same amount.
 */
package filters.scripts;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/** Adds brightness x 255 to red, green and blue. */
public class BrightnessScript extends PixelScript
{
    private float brightness;

    public BrightnessScript(RenderScript rs, Resources resources, int scriptId)
    {
        super(rs, resources, scriptId);
    }

    public void setBrightness(float brightness)
    {
        this.brightness = brightness;
    }

    @Override
    protected void kernel(int[] rgb)
    {
        // A brightness of 0.2 adds round(51) = 51, so 40 becomes 91. Negative values darken, and
        // PixelScript clamps the results.
        for (int c = 0; c < 3; c++)
            rgb[c] += Math.round(brightness * 255);
    }
}
