/*
 * Lets the user wipe parts of the shared photo to transparency. onCreate copies Global's image
 * into a mutable ARGB_8888 bitmap. EraseView draws that copy fitted and centred, and clears pixels
 * along each finger stroke. onDone stores the edited copy back in Global and returns RESULT_OK.
 * Global's image is untouched until Done, so leaving any other way drops the strokes.
 */
package com.dorrinor.photoframe.designer.sherwani.photo.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Erases the photo under finger strokes; Done hands the erased copy back through Global. */
public class EraseActivity extends android.support.v7.app.c
{
    /** The brush radius on screen, in pixels. */
    private static final float BRUSH_RADIUS = 20;

    /**
     * Owned by this activity: EraseView paints into it, and onDone hands the same object to
     * Global.
     */
    Bitmap erasedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // copy yields a mutable bitmap, which new Canvas(erasedBitmap) requires, and ARGB_8888
        // lets cleared pixels keep an alpha of 0.
        erasedBitmap = ((Global) getApplicationContext()).getImage().copy(Bitmap.Config.ARGB_8888, true);
        ((FrameLayout) findViewById(R.id.erase_area)).addView(new EraseView(this));
    }

    public void onDone(View view)
    {
        ((Global) getApplicationContext()).setImage(erasedBitmap);
        setResult(RESULT_OK);
        finish();
    }

    private class EraseView extends View
    {
        private final Matrix imageToView = new Matrix();
        private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        EraseView(Context context)
        {
            super(context);
            // CLEAR makes covered pixels fully transparent instead of painting a colour; round
            // caps and joins keep segment ends smooth.
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            brush.setStyle(Paint.Style.STROKE);
            brush.setStrokeCap(Paint.Cap.ROUND);
            brush.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
        {
            // CENTER scales uniformly and centres. For example, a 40×30 bitmap in a 400×600 view
            // scales by 10 and sits 150 px down, since (600 − 300) / 2 = 150.
            imageToView.setRectToRect(new RectF(0, 0, erasedBitmap.getWidth(), erasedBitmap.getHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            canvas.drawBitmap(erasedBitmap, imageToView, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            Matrix viewToImage = new Matrix();
            // Touches arrive in view pixels; the inverse maps them back to bitmap pixels, where
            // the erasing is drawn.
            imageToView.invert(viewToImage);
            float[] point = {event.getX(), event.getY()};
            viewToImage.mapPoints(point);
            // ACTION_DOWN starts a new stroke at this point instead of joining the previous
            // stroke's last point.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            {
                lastX = point[0];
                lastY = point[1];
            }
            // mapRadius converts the on-screen radius into image pixels: at scale 10, 20 becomes
            // 2, giving a 4 px wide line.
            brush.setStrokeWidth(2 * viewToImage.mapRadius(BRUSH_RADIUS));
            // On the down event the start and end points are equal, so the round cap leaves a dot.
            new Canvas(erasedBitmap).drawLine(lastX, lastY, point[0], point[1], brush);
            lastX = point[0];
            lastY = point[1];
            invalidate();
            return true;
        }
    }
}
