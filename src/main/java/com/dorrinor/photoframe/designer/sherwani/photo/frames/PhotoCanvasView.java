/*
 * Paints one shared bitmap, scaled uniformly to fit the view and centred, with bitmap filtering
 * for smoother scaling. The bitmap is static, so both the constructor and setBitmap replace it for
 * every instance. setBitmap does not invalidate, so a redraw waits for the next invalidation.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Draws the photo being edited fitted into the view, centred, keeping its aspect. */
public class PhotoCanvasView extends View
{
    private static Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PhotoCanvasView(Context context, Bitmap bitmap)
    {
        super(context);
        PhotoCanvasView.bitmap = bitmap;
    }

    public static void setBitmap(Bitmap bitmap)
    {
        PhotoCanvasView.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Until a bitmap is set, nothing is drawn.
        if (bitmap == null)
            return;
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
