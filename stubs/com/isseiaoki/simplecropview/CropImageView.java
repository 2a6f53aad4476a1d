// Stand-in for the SimpleCropView library (not served): shows the image under a movable crop frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The frame is kept in bitmap pixels. Dragging inside it moves it; dragging its bottom-right
 * corner resizes it, keeping the ratio in CUSTOM mode.
 */
public class CropImageView extends ImageView {

    /**
     * Only two crop modes exist here; SimpleCropView's CropMode also has others, such as
     * FIT_IMAGE, SQUARE and CIRCLE.
     */
    public enum CropMode {FREE, CUSTOM}

    /**
     * Only one show mode exists here; SimpleCropView's ShowMode also has SHOW_ALWAYS and NOT_SHOW.
     */
    public enum ShowMode {SHOW_ON_TOUCH}

    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private CropMode mode = CropMode.FREE;
    private int ratioX = 1;
    private int ratioY = 1;
    private float initialFrameScale = 1f;
    private boolean touching;
    private boolean resizing;
    private float lastX;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setInitialFrameScale(float scale) {
        // The scale is taken unchecked, while SimpleCropView accepts only values from 0.01 to 1.
        initialFrameScale = scale;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        resetFrame();
    }

    /**
     * The mode is ignored: guides show only while the frame is touched, whereas SimpleCropView
     * follows the mode it is given.
     */
    public void setGuideShowMode(ShowMode mode) {
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        setCropMode(CropMode.CUSTOM);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    /** The bitmap inside the frame, or null when there is no image. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(frame.left);
        int top = Math.round(frame.top);
        int w = Math.min(Math.round(frame.width()), bitmap.getWidth() - left);
        int h = Math.min(Math.round(frame.height()), bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, Math.max(w, 1), Math.max(h, 1));
    }

    /** The largest frame of the mode's ratio, times the initial scale, centred on the image. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float w = bw;
        float h = bh;
        if (mode == CropMode.CUSTOM) {
            w = Math.min(bw, bh * ratioX / ratioY);
            h = w * ratioY / ratioX;
        }
        w *= initialFrameScale;
        h *= initialFrameScale;
        frame.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        invalidate();
    }

    private float viewScale() {
        float[] v = new float[9];
        getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X] > 0 ? v[Matrix.MSCALE_X] : 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF shown = new RectF(frame);
        getImageMatrix().mapRect(shown);
        float grab = 24 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resizing = Math.hypot(event.getX() - shown.right, event.getY() - shown.bottom) < grab;
                touching = resizing || shown.contains(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    float s = viewScale();
                    move((event.getX() - lastX) / s, (event.getY() - lastY) / s);
                }
                break;
            default:
                touching = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return touching;
    }

    private void move(float dx, float dy) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        if (resizing) {
            float w = Math.max(16, Math.min(frame.width() + dx, bw - frame.left));
            float h = Math.max(16, Math.min(frame.height() + dy, bh - frame.top));
            if (mode == CropMode.CUSTOM) {
                w = Math.min(w, h * ratioX / ratioY);
                h = w * ratioY / ratioX;
            }
            frame.right = frame.left + w;
            frame.bottom = frame.top + h;
        } else {
            frame.offset(Math.max(-frame.left, Math.min(dx, bw - frame.right)),
                    Math.max(-frame.top, Math.min(dy, bh - frame.bottom)));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(frame);
        getImageMatrix().mapRect(shown);
        Path dim = new Path();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addRect(shown, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(dim, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(shown, paint);
        if (touching) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = shown.left + shown.width() * i / 3;
                float y = shown.top + shown.height() * i / 3;
                canvas.drawLine(x, shown.top, x, shown.bottom, paint);
                canvas.drawLine(shown.left, y, shown.right, y, paint);
            }
        }
    }
}
