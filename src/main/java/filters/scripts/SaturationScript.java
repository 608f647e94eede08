/*
 * A PixelScript that registers itself as the kernel, so apply needs only the two allocations
 * before it filters.
 */
package filters.scripts;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/** Moves each channel from the pixel's grey by the saturation: 1 keeps the photo, 0 makes it grey. */
public class SaturationScript extends PixelScript
{
    private float saturation = 1f;

    public SaturationScript(RenderScript rs)
    {
        super(rs, null, 0);
        setScript(this);
    }

    public void setSaturation(float saturation)
    {
        this.saturation = saturation;
    }

    public void apply(Allocation in, Allocation out)
    {
        setInput(in);
        setOutput(out);
        filter();
    }

    @Override
    protected void kernel(int[] rgb)
    {
        int grey = luminance(rgb);
        for (int c = 0; c < 3; c++)
            rgb[c] = Math.round(grey + saturation * (rgb[c] - grey));
    }
}
