/*
 * Custom crop view that keeps the frame in image pixels and maps it to view pixels on each draw,
 * using the one scale that fits the whole bitmap centred in the view. setImageBitmap must come
 * first; until then onDraw draws nothing and touches are refused. A drag turns finger movement
 * back into image pixels and clamps the frame inside the bitmap, which getCroppedBitmap cuts out.
 */
package com.syrelia.playerfree.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image scaled to fit, with a frame of a given aspect, the largest that fits in the image,
 * that a drag moves over it. The part outside the frame is dimmed.
 */
public class CropView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();
    private Bitmap bitmap;
    /**
     * The frame in image pixels.
     */
    private float frameLeft;
    private float frameTop;
    /**
     * The size is in whole pixels, as createBitmap needs. The position is a float so that small
     * drags divided by the scale are not lost, and it is rounded only when cropping.
     */
    private int frameWidth;
    private int frameHeight;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
    }

    /**
     * Shows bitmap with the frame of aspect (width / height) in its centre.
     */
    public void setImageBitmap(Bitmap bitmap, float aspect) {
        this.bitmap = bitmap;
        frameWidth = bitmap.getWidth();
        // Widest frame first, cut down if it is too tall. A 1000 by 800 image with aspect 1 gives
        // 1000 by 1000, which is too tall, so the frame becomes 800 by 800 at left 100, top 0.
        frameHeight = Math.round(frameWidth / aspect);
        if (frameHeight > bitmap.getHeight()) {
            frameHeight = bitmap.getHeight();
            frameWidth = Math.round(frameHeight * aspect);
        }
        frameLeft = (bitmap.getWidth() - frameWidth) / 2f;
        frameTop = (bitmap.getHeight() - frameHeight) / 2f;
        invalidate();
    }

    /**
     * The part of the image inside the frame.
     */
    public Bitmap getCroppedBitmap() {
        return Bitmap.createBitmap(bitmap, Math.round(frameLeft), Math.round(frameTop), frameWidth, frameHeight);
    }

    /**
     * View pixels per image pixel.
     */
    private float getScale() {
        // The smaller ratio makes the whole bitmap fit. A 500 by 500 view and a 1000 by 800 image
        // give 0.5, drawn 500 by 400 with 50 pixels free above and below.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = getScale();
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageRect.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        frameRect.set(left + frameLeft * scale, top + frameTop * scale,
                left + (frameLeft + frameWidth) * scale, top + (frameTop + frameHeight) * scale);
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Top and bottom strips span the image width, left and right only the frame height, so no
        // area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, dimPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, dimPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, dimPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning true on the down event lets the view receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = getScale();
                // The change in view pixels is divided by the scale, then clamped to between 0 and
                // image size minus frame size. At scale 0.5 a 30 pixel drag moves the frame 60
                // image pixels, but never past 200 for an 800 wide frame in a 1000 wide image.
                frameLeft = Math.max(0, Math.min(bitmap.getWidth() - frameWidth,
                        frameLeft + (event.getX() - lastX) / scale));
                frameTop = Math.max(0, Math.min(bitmap.getHeight() - frameHeight,
                        frameTop + (event.getY() - lastY) / scale));
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
