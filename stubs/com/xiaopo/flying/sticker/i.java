/*
 * Stand-in for the sticker view library (not served): the text sticker. Its background drawable
 * gives its bounds; the text is laid out inside them and placed by its matrix.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class i
{
    final Matrix matrix = new Matrix();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background = new ColorDrawable();
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    /**
     * The context is ignored and the background stays an empty ColorDrawable, whose intrinsic size
     * is -1; the library's constructor instead loads its own transparent background drawable.
     */
    public i(Context context)
    {
    }

    public void a(Drawable background)
    {
        this.background = background;
        background.setBounds(0, 0, width(), height());
    }

    public void a(String text)
    {
        this.text = text;
    }

    public void a(Typeface typeface)
    {
        paint.setTypeface(typeface);
    }

    public void a(Layout.Alignment alignment)
    {
        this.alignment = alignment;
    }

    public void a(int color)
    {
        paint.setColor(color);
    }

    public void a(Shader fill)
    {
        paint.setShader(fill);
    }

    /** Fits the text size so that the laid-out text fills the bounds. */
    public void b()
    {
        float size = height();
        paint.setTextSize(size);
        while (size > 1 && layout().getHeight() > height())
            paint.setTextSize(--size);
    }

    public String getText()
    {
        return text;
    }

    public TextPaint getPaint()
    {
        return paint;
    }

    int width()
    {
        return background.getIntrinsicWidth();
    }

    int height()
    {
        return background.getIntrinsicHeight();
    }

    private StaticLayout layout()
    {
        return new StaticLayout(text, paint, width(), alignment, 1f, 0f, false);
    }

    /** The corners in the view: left-top, right-top, left-bottom, right-bottom. */
    float[] corners()
    {
        float[] corners = {0, 0, width(), 0, 0, height(), width(), height()};
        matrix.mapPoints(corners);
        return corners;
    }

    boolean contains(float x, float y)
    {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= width() && point[1] <= height();
    }

    void draw(Canvas canvas)
    {
        canvas.save();
        canvas.concat(matrix);
        background.draw(canvas);
        StaticLayout layout = layout();
        canvas.translate(0, (height() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
