/*
 * Base class for the per-pixel filters. A caller sets the input and output allocations and the
 * object whose kernel runs, then calls filter. filter copies the input bytes, passes each pixel's
 * first three bytes to kernel as ints, clamps them back into bytes and writes the whole array to
 * the output.
 */
package filters.scripts;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * A per-pixel filter made like a compiled script: filter() runs the script's kernel over every
 * pixel of the input allocation into the output allocation. Pixels are R, G, B, A bytes.
 */
public abstract class PixelScript
{
    private Allocation input;
    private Allocation output;
    private PixelScript script;

    protected PixelScript(RenderScript rs, Resources resources, int scriptId)
    {
    }

    public void setInput(Allocation input)
    {
        this.input = input;
    }

    public void setOutput(Allocation output)
    {
        this.output = output;
    }

    public void setScript(PixelScript script)
    {
        this.script = script;
    }

    public void filter()
    {
        byte[] pixels = new byte[input.getBytesSize()];
        input.copyTo(pixels);
        int[] rgb = new int[3];
        for (int i = 0; i < pixels.length; i += 4)
        {
            for (int c = 0; c < 3; c++)
                rgb[c] = pixels[i + c] & 0xff;
            script.kernel(rgb);
            for (int c = 0; c < 3; c++)
                pixels[i + c] = (byte) Math.max(0, Math.min(255, rgb[c]));
        }
        output.copyFrom(pixels);
    }

    /** Changes one pixel's red, green and blue in place; the result is clamped to 0..255. */
    protected abstract void kernel(int[] rgb);

    protected static int luminance(int[] rgb)
    {
        // A weighted sum whose weights add to 1. For example, 220, 200, 180 gives 203.7, which
        // rounds to 204.
        return Math.round(0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2]);
    }
}
