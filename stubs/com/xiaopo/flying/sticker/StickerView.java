/*
 * Stand-in for the sticker view library (not served): a FrameLayout that holds text stickers and
 * draws them over its children. While unlocked it draws a border and the corner icons of the
 * current sticker (the last added or touched); a touch on an icon runs its event, a touch on a
 * sticker selects it and a drag moves it, kept within the view when constrained.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout
{
    private static final int ICON_RADIUS = 24;

    private final List<i> stickers = new ArrayList<>();
    private List<b> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private i current;
    private b touchedIcon;
    private boolean locked;
    private boolean constrained;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<b> icons)
    {
        this.icons = icons;
    }

    /** Locks the view: no border, icons or touch handling. */
    public void a(boolean locked)
    {
        this.locked = locked;
        invalidate();
    }

    /** Keeps dragged stickers within the view. */
    public void b(boolean constrained)
    {
        this.constrained = constrained;
    }

    public i getCurrentSticker()
    {
        return current;
    }

    /** Adds the sticker in the middle of the view and selects it. */
    public void e(i sticker)
    {
        // The sticker is only centred, not scaled to fit the view as the library's addSticker
        // does.
        sticker.matrix.setTranslate((getWidth() - sticker.width()) / 2f, (getHeight() - sticker.height()) / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Puts the sticker in the current sticker's place and redraws. */
    public void c(i sticker)
    {
        if (current != null)
        {
            sticker.matrix.set(current.matrix);
            stickers.set(stickers.indexOf(current), sticker);
        }
        current = sticker;
        invalidate();
    }

    void removeCurrentSticker()
    {
        stickers.remove(current);
        current = null;
    }

    void flipCurrentSticker()
    {
        current.matrix.preScale(-1, 1, current.width() / 2f, current.height() / 2f);
    }

    /** Scales the current sticker about its centre by how far the touch has moved from it since the touch began. */
    void zoomCurrentSticker(MotionEvent event)
    {
        float[] centre = {current.width() / 2f, current.height() / 2f};
        downMatrix.mapPoints(centre);
        // Scale only: the library's zoom icon also rotates the sticker to follow the touch.
        float scale = (float) (Math.hypot(event.getX() - centre[0], event.getY() - centre[1])
                / Math.hypot(downX - centre[0], downY - centre[1]));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, centre[0], centre[1]);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        for (i sticker : stickers)
            sticker.draw(canvas);
        if (locked || current == null)
            return;
        float[] c = current.corners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (b icon : icons)
        {
            int x = (int) c[2 * icon.position], y = (int) c[2 * icon.position + 1];
            icon.drawable.setBounds(x - ICON_RADIUS, y - ICON_RADIUS, x + ICON_RADIUS, y + ICON_RADIUS);
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (locked)
            return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        // One pointer only: second-finger events fall through, so there is no pinch zoom or
        // rotation, and no operation listener is told of anything, unlike the library.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = iconAt(x, y);
                if (touchedIcon == null)
                    current = stickerAt(x, y);
                if (current != null)
                    downMatrix.set(current.matrix);
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null)
                    touchedIcon.event.onMove(this, event);
                else if (current != null)
                    drag(x - lastX, y - lastY);
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null)
                    touchedIcon.event.onUp(this, event);
                touchedIcon = null;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void drag(float dx, float dy)
    {
        current.matrix.postTranslate(dx, dy);
        if (!constrained)
            return;
        RectF bounds = new RectF(0, 0, current.width(), current.height());
        current.matrix.mapRect(bounds);
        current.matrix.postTranslate(Math.max(-bounds.left, Math.min(0, getWidth() - bounds.right)),
                Math.max(-bounds.top, Math.min(0, getHeight() - bounds.bottom)));
    }

    private b iconAt(float x, float y)
    {
        if (current == null)
            return null;
        float[] c = current.corners();
        for (b icon : icons)
            if (icon.event != null && Math.hypot(x - c[2 * icon.position], y - c[2 * icon.position + 1]) <= ICON_RADIUS)
                return icon;
        return null;
    }

    private i stickerAt(float x, float y)
    {
        for (int k = stickers.size() - 1; k >= 0; k--)
            if (stickers.get(k).contains(x, y))
                return stickers.get(k);
        return null;
    }
}
