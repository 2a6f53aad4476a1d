/*
 * Overlays an outline and a zoom icon on a shape's four corner points and reports, on each press,
 * whether the press landed on the icon. Callers supply the eight-value corner array and the
 * margins through setPanelAttribute or setPts. Drawing happens only while ishape is true and
 * points are set. The icon's bounds are placed during drawing, so hit tests use the bounds from
 * the latest draw.
 */
package midatix.github.com.diy_sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import midatix.github.com.diy_sticker.R;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class CutoutControllerPanel extends ImageView {

    private boolean ishape; //是否含有形状
    private Drawable scaleButton; //缩放图标
    /**
     * Half the icon's side, 15dp, so the icon is a 30dp square centred on a corner.
     */
    private float offPoint;
    /**
     * Four x,y pairs; the pair at indices 2 and 3 is the corner that carries the zoom icon.
     */
    private float[] pts;
    private float marginHeight;
    private float marginWidth;
    private CutoutControllerPanel.OnClickListener listener;
    /**
     * When true only the width margin is dropped; the height margin is still added to every y.
     */
    private boolean isAccordant; //是否重合
    private boolean isClickButton;

    public CutoutControllerPanel(Context context) {
        this(context, null);
    }

    public CutoutControllerPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutControllerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        offPoint = ScreenInfoUtil.dip2px(getContext(), 15);
        scaleButton = getResources().getDrawable(R.drawable.sticker_zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ishape) {
            if (pts != null) {
                drawScaleButtonBounds(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is tested, and every branch passes the event on to ImageView, so its
        // normal click handling still runs after the listener is told the result.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isClickScaleButton(event)) {
                isClickButton = true;
            } else {
                isClickButton = false;
            }
            if (listener != null) {
                listener.onClick(isClickButton);
                return super.onTouchEvent(event);
            } else {
                return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 画边框和缩放按钮
     */
    public void drawScaleButtonBounds(Canvas canvas) {
        // Paint is built on every draw, with a stroke of 2dp.
        Paint mScaleRotatePaint = new Paint();
        mScaleRotatePaint.setDither(true);
        mScaleRotatePaint.setAntiAlias(true);
        mScaleRotatePaint.setColor(Color.parseColor("#4285f4"));
        mScaleRotatePaint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(), 2));
        // The four lines join the corners in the order (0,1), (4,5), (2,3), (6,7) and back to
        // (0,1); with marginWidth 20, an x of 10 is drawn at 30 unless isAccordant is set.
        canvas.drawLine(isAccordant ? pts[0] : pts[0] + marginWidth, pts[1] + marginHeight, isAccordant ? pts[6] : pts[6] + marginWidth,
                pts[7] + marginHeight, mScaleRotatePaint);
        canvas.drawLine(isAccordant ? pts[0] : pts[0] + marginWidth, pts[1] + marginHeight, isAccordant ? pts[4] : pts[4] + marginWidth,
                pts[5] + marginHeight, mScaleRotatePaint);
        canvas.drawLine(isAccordant ? pts[4] : pts[4] + marginWidth, pts[5] + marginHeight, isAccordant ? pts[2] : pts[2] + marginWidth,
                pts[3] + marginHeight, mScaleRotatePaint);
        canvas.drawLine(isAccordant ? pts[6] : pts[6] + marginWidth, pts[7] + marginHeight, isAccordant ? pts[2] : pts[2] + marginWidth,
                pts[3] + marginHeight, mScaleRotatePaint);
        // For the corner (200,300) with marginHeight 40, no width shift and offPoint 45 px, the
        // icon bounds are (155,295) to (245,385).
        scaleButton.setBounds((int) ((isAccordant ? pts[2] : pts[2] + marginWidth) - offPoint), (int) (pts[3] + marginHeight - offPoint),
                (int) ((isAccordant ? pts[2] : pts[2] + marginWidth) + offPoint), (int) (pts[3] + marginHeight + offPoint));
        scaleButton.draw(canvas);
    }

    public boolean ishape() {
        return ishape;
    }

    public void setIshape(boolean ishape) {
        this.ishape = ishape;
        invalidate();
    }

    public boolean isClickScaleButton(MotionEvent event) {
        Rect scaleRect = scaleButton.copyBounds();
        // A negative inset grows the rectangle by 4 px on each side, so presses just outside the
        // icon still count.
        scaleRect.inset(-4, -4);
        return scaleRect.contains((int) event.getX(), (int) event.getY());
    }

    public float getMargin() {
        // Returns only the height margin.
        return marginHeight;
    }

    public void setAccordant(boolean accordant) {
        isAccordant = accordant;
        invalidate();
    }

    public void setPanelAttribute(boolean ishape, float[] pts, float marginHeight, float marginWidth) {
        this.ishape = ishape;
        // Keeps the caller's array itself, so later changes to it show on the next draw.
        this.pts = pts;
        this.marginHeight = marginHeight;
        this.marginWidth = marginWidth;
        requestLayout();
    }

    private float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt((p2.x - p1.x) * (p2.x - p1.x)
                + (p2.y - p1.y) * (p2.y - p1.y));
    }

    /**
     * Angle of the line between the first two pointers, in degrees.
     */
    private float rotate(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public void setPts(float[] pts) {
        this.pts = pts;
        invalidate();
    }

    public void setOnClickListener(CutoutControllerPanel.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives true when a press starts on the zoom icon and false otherwise.
     */
    public interface OnClickListener {
        void onClick(boolean isClick);
    }
}
