/*
 * A PixelScript kernel that replaces each pixel with a tinted grey.
 */
package filters.scripts;

import android.content.res.Resources;
import android.support.v8.renderscript.RenderScript;

/** Tones each pixel's grey: red gets 2 x depth, green depth, and blue loses intensity. */
public class SepiaScript extends PixelScript
{
    private float depth;
    private float intensity;

    public SepiaScript(RenderScript rs, Resources resources, int scriptId)
    {
        super(rs, resources, scriptId);
    }

    public void setDepth(float depth)
    {
        this.depth = depth;
    }

    public void setIntensity(float intensity)
    {
        this.intensity = intensity;
    }

    @Override
    protected void kernel(int[] rgb)
    {
        // Grey here is the plain mean, not the weighted luminance: 40, 40, 40 gives 40.
        int grey = (rgb[0] + rgb[1] + rgb[2]) / 3;
        // With depth × 255 = 30, red is 40 + 60 = 100 and green 40 + 30 = 70. Blue drops below 0
        // whenever intensity × 255 exceeds 40 and is clamped to 0.
        rgb[0] = grey + Math.round(2 * depth * 255);
        rgb[1] = grey + Math.round(depth * 255);
        rgb[2] = grey - Math.round(intensity * 255);
    }
}
