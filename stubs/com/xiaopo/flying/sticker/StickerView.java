/*
 * Stand-in for the StickerView library's StickerView: a frame that draws its stickers over its
 * children. A new sticker lands in the middle when it is first drawn, each later one a step lower
 * and to the right; a drag moves the sticker under the finger. With icons shown, the sticker last
 * added gets a frame.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showIcons = true;
    private Sticker dragging;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
    }

    public StickerView addSticker(Sticker sticker) {
        sticker.centerX = Float.NaN;
        stickers.add(sticker);
        invalidate();
        return this;
    }

    /**
     * Places a sticker added before the view had its size once it is drawn.
     */
    private void place(Sticker sticker, int index) {
        // Stickers are staggered in steps of 16dp that repeat every five, whereas the library
        // centres each new sticker.
        float step = 16 * getResources().getDisplayMetrics().density * (index % 5);
        sticker.centerX = getWidth() / 2f + step;
        sticker.centerY = getHeight() / 2f + step;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (Float.isNaN(sticker.centerX)) {
                place(sticker, i);
            }
            float w = sticker.getWidth() * sticker.scale;
            float h = sticker.getHeight() * sticker.scale;
            canvas.save();
            canvas.translate(sticker.centerX - w / 2, sticker.centerY - h / 2);
            canvas.scale(sticker.scale, sticker.scale);
            sticker.draw(canvas);
            canvas.restore();
            // A plain white border stands in for the library's corner icons; no delete, zoom or
            // flip icon is drawn or handled.
            if (showIcons && i == stickers.size() - 1) {
                canvas.drawRect(sticker.centerX - w / 2, sticker.centerY - h / 2, sticker.centerX + w / 2,
                        sticker.centerY + h / 2, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single-finger dragging is handled; the library's pinch zoom and rotation are
        // absent.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = findSticker(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return dragging != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    dragging.centerX += event.getX() - lastX;
                    dragging.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                dragging = null;
                return true;
        }
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker s = stickers.get(i);
            float w = s.getWidth() * s.scale / 2;
            float h = s.getHeight() * s.scale / 2;
            if (x >= s.centerX - w && x <= s.centerX + w && y >= s.centerY - h && y <= s.centerY + h) {
                return s;
            }
        }
        return null;
    }
}
