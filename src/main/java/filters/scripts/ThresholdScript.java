/*
 * A PixelScript kernel that turns every pixel pure black or pure white.
 */
package filters.scripts;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/** White where the pixel's luminance / 255 is at least the threshold, else black. */
public class ThresholdScript extends PixelScript
{
    private float threshold;

    public ThresholdScript(RenderScript rs, Resources resources, int scriptId)
    {
        super(rs, resources, scriptId);
    }

    public void setThreshold(float threshold)
    {
        this.threshold = threshold;
    }

    @Override
    protected void kernel(int[] rgb)
    {
        // Luminance 40 gives 0.157 and 204 gives 0.8, so a threshold near 0.5 sends them to black
        // and white; a ratio equal to the threshold counts as white.
        int value = luminance(rgb) / 255f >= threshold ? 255 : 0;
        rgb[0] = rgb[1] = rgb[2] = value;
    }
}
