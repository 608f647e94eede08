/*
 * Stand-in for RenderScript's Allocation: its own copy of a bitmap's pixels, four bytes a pixel
 * in R, G, B, A order as a script's uchar4 sees them, whatever order the platform stores them in.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

public class Allocation
{
    public static final int USAGE_SCRIPT = 1;

    public enum MipmapControl
    {
        MIPMAP_NONE
    }

    /** Whether this platform stores ARGB_8888 pixels as B, G, R, A rather than R, G, B, A. */
    private static final boolean BGRA = isBgra();

    private final Type type;
    private final byte[] data;

    private Allocation(Type type)
    {
        this.type = type;
        this.data = new byte[type.x * type.y * 4];
    }

    /**
     * The rs, mips and usage arguments are ignored; the allocation always owns a private copy and
     * never shares memory with the bitmap.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage)
    {
        Allocation allocation = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        allocation.copyFrom(bitmap);
        return allocation;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap)
    {
        return createFromBitmap(rs, bitmap, MipmapControl.MIPMAP_NONE, USAGE_SCRIPT);
    }

    public static Allocation createTyped(RenderScript rs, Type type)
    {
        return new Allocation(type);
    }

    public Type getType()
    {
        return type;
    }

    public int getBytesSize()
    {
        return data.length;
    }

    public void copyTo(byte[] d)
    {
        System.arraycopy(data, 0, d, 0, data.length);
    }

    public void copyFrom(byte[] d)
    {
        System.arraycopy(d, 0, data, 0, data.length);
    }

    public void copyFrom(Bitmap bitmap)
    {
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(data));
        swapRedAndBlue(data);
    }

    /** Writes the pixels into the bitmap, which may be immutable, as RenderScript does. */
    public void copyTo(Bitmap bitmap)
    {
        byte[] pixels = data.clone();
        swapRedAndBlue(pixels);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }

    private static void swapRedAndBlue(byte[] pixels)
    {
        for (int i = 0; BGRA && i < pixels.length; i += 4)
        {
            byte blue = pixels[i];
            pixels[i] = pixels[i + 2];
            pixels[i + 2] = blue;
        }
    }

    private static boolean isBgra()
    {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.eraseColor(Color.BLUE);
        ByteBuffer pixel = ByteBuffer.allocate(4);
        probe.copyPixelsToBuffer(pixel);
        return pixel.get(0) != 0;
    }
}
