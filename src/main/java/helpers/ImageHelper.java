/*
 * Small bitmap and file utilities: listing a folder's file names in order, mirroring a bitmap, and
 * rendering a view into a new bitmap.
 */
package helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.File;
import java.util.Arrays;

public class ImageHelper
{
    /** The names of the files in dir, sorted; empty when the folder is missing. */
    public String[] listFileNames(String dir)
    {
        String[] names = new File(dir).list();
        // File.list returns null when the path is not a folder or cannot be read.
        if (names == null)
            return new String[0];
        Arrays.sort(names);
        return names;
    }

    /** A horizontally mirrored copy. */
    public Bitmap flip(Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        // The true flag asks for filtering while transforming; the result is a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The view as it is drawn. */
    public static Bitmap captureView(View view)
    {
        // createBitmap rejects a width or height of 0, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
