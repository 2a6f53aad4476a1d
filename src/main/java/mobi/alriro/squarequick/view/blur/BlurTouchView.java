/*
 * Draws the on-screen guide for the blur brush and turns touches into moves, resizes and turns of
 * it. With isc true the guide is a solid circle with a dashed ring outwidth further out; otherwise
 * it is a band of two solid lines with two dashed lines outside them. onTouchEvent drags the guide
 * when one finger starts inside it, scales when a second finger also starts inside, and in band
 * mode rotates when the second starts outside. Each change updates centerf, usewidth,
 * mScaleFactor, mRotationDegrees and the paths, and most are reported through onBlurmove.
 */
package mobi.alriro.squarequick.view.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.socks.library.KLog;

import mobi.alriro.lib.sticker.util.MyScaleGestureDetector;
import mobi.alriro.lib.sticker.util.RotateGestureDetector;
import mobi.alriro.squarequick.application.SquareQuickApplication;

public class BlurTouchView extends View {
    public boolean isc=true;

    public BlurTouchView(Context context) {
        super(context);
        init();
    }

    public BlurTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Circle moves report the new centre in view pixels, band moves report the finger's shift, and
     * scale reports the total factor since the last reset; roate is never called in the code here.
     */
    public interface onBlurmove {
        void movec(PointF p);

        void movec(float dx, float dy);

        void roate (float r);
        void scale(float s);
    }
    private PointF centerf;
    private Paint paint,paint2;
    private  float outwidth;
    private  float startwidth;
    private float usewidth;
    private Path path,path2,path1,pathl2,pathl1;
    PathEffect effects ;
    /**
     * centerf is created in the first onDraw, so the reset methods need the view to have been
     * drawn. This one leaves rotation and the band paths as they are.
     */
    public  void  resetc(){
        centerf.x =getWidth()/2;centerf.y=getHeight()/2;
        usewidth=startwidth;
        mScaleFactor=1.f;

    }


    public  void  resetr(){
        usewidth = startwidth;
        mScaleFactor=1.f;
        mRotationDegrees=0.f;
        centerf.x =getWidth()/2;centerf.y=getHeight()/2;
        resetpath();
    }

    /**
     * Lines run from minus the width to twice the width so they still cross the whole view after
     * the band is moved or turned. path is the closed outer edge, kept for hit testing rather than
     * drawn.
     */
    private void resetpath() {
        path1.reset();
        path2.reset();
        pathl1.reset();
        pathl2.reset();
        path.reset();
        path1.moveTo(-getWidth(), centerf.y - usewidth/2);
        path1.lineTo(getWidth() * 2, centerf.y - usewidth/2);

        path2.moveTo(-getWidth(),centerf.y + usewidth/2);
        path2.lineTo(getWidth() * 2, centerf.y + usewidth/2);

        pathl1.moveTo(-getWidth(), centerf.y - usewidth/2-outwidth);
        pathl1.lineTo(getWidth() * 2, centerf.y - usewidth/2-outwidth);

        pathl2.moveTo(-getWidth(),centerf.y + usewidth/2+outwidth);
        pathl2.lineTo(getWidth() * 2, centerf.y + usewidth/2+outwidth);
        path.moveTo(-getWidth(), centerf.y - usewidth/2-outwidth);
        path.lineTo(getWidth() * 2,centerf.y - usewidth/2-outwidth);
        path.lineTo(getWidth() * 2,centerf.y + usewidth/2+outwidth);
        path.lineTo(-getWidth(),centerf.y + usewidth/2+outwidth);
        path.close();
    }

       private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        outwidth= SquareQuickApplication.dpsize*25;
        startwidth=SquareQuickApplication.dpsize*120;
        usewidth=startwidth;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SquareQuickApplication.dpsize);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
         // paint2 copies paint's white 1dp stroke and adds 2dp dashes for the outer guides.
         paint2=new Paint(paint);
        effects=
                new DashPathEffect(new float[]{SquareQuickApplication.dpsize*2, SquareQuickApplication.dpsize*2,}, 0);
         paint2.setPathEffect(effects);
        path=new Path();
        path1=new Path();
        path2=new Path();
        pathl1=new Path();
        pathl2 = new Path();

    }

    private onBlurmove blurmove;

    public void setBlurmove(onBlurmove blurmove) {
        this.blurmove = blurmove;
    }

    /**
     * Switching mode always resets size and position; only the band reset also zeroes rotation and
     * rebuilds the paths.
     */
    public void setIsc(boolean isc){
        this.isc =isc;
        if(isc) resetc();
        else resetr();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerf == null) {
            centerf = new PointF(canvas.getWidth() / 2, canvas.getHeight() / 2);
        }
            if(isc) {
                canvas.drawCircle(centerf.x, centerf.y, usewidth / 2, paint);
                canvas.drawCircle(centerf.x, centerf.y, usewidth / 2 + outwidth, paint2);
            }
            else {
              canvas.drawPath(path1, paint);
              canvas.drawPath(path2, paint);
              canvas.drawPath(pathl1, paint2);
              canvas.drawPath(pathl2, paint2);
            }

    }

    /**
     * Field initialisers run after the super constructor, so getContext() is already set here.
     */
    MyScaleGestureDetector mScaleDetector=new MyScaleGestureDetector(getContext(),new ScaleListener());
    RotateGestureDetector mRotateDetector=new RotateGestureDetector(getContext(),new RotateListener());
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger's start is tested against the guide on its own; isdrag2 then picks
        // scaling over rotating.
        if(event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN) isdrag2=candrug(event.getX(event.getActionIndex()),event.getY(event.getActionIndex()));
        if(event.getPointerCount()>=2) {
             if(isdrag&&isdrag2) mScaleDetector.onTouchEvent(event);
            if (!isc && isdrag && !isdrag2)
                mRotateDetector.onTouchEvent(event);
            // Lifting one of several fingers ends both drags; resetdrug makes the next
            // single-finger move check again whether the remaining finger is inside and take it as
            // the new anchor, so the guide does not jump.
            if(event.getActionMasked()==MotionEvent.ACTION_POINTER_UP)
            {
                isdrag=false;
                isdrag2=false;
                resetdrug=true;
            }
            return  true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downx = event.getX();
            downy = event.getY();
            isdrag=candrug(downx,downy);
            // Returning false when the touch misses the guide means this view gets no more events
            // of that gesture.
            return isdrag ;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if(resetdrug){
                isdrag=candrug(event.getX(0),event.getY(0));
                if(isdrag){
                    downx = event.getX(0);
                    downy = event.getY(0);
                    resetdrug=false;
                    return true;}
            }
           if(!isdrag) return super.onTouchEvent(event);
            // dx and dy are the last position minus the current one, so tempdx and tempdy are the
            // finger's shift; a move from 100 to 130 on x gives dx=-30 and tempdx=30.
            float dx = downx - event.getX();
            float dy = downy - event.getY();
            centerf.x -= dx;
            centerf.y -= dy;
            downx = event.getX();
            downy = event.getY();
            float tempdy;
        tempdy=-1*dy;
            float tempdx= -1*dx;
            if (blurmove!=null) {
                if(isc)
                blurmove.movec(centerf);
                else blurmove.movec(tempdx,tempdy);
            }

            // Only band mode moves the paths; the circle is drawn straight from centerf.
            if(!isc){ path.offset(tempdx,tempdy);
            path1.offset(tempdx,tempdy);
            path2.offset(tempdx,tempdy);
            pathl1.offset(tempdx,tempdy);
            pathl2.offset(tempdx,tempdy);
            }
            invalidate();
        }
        else if (event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The end of a gesture clears every drag flag, so the next one starts with a fresh hit
            // test.
            isdrag=false;
            isdrag2=false;
            resetdrug=false;
        }

        return super.onTouchEvent(event);        }

    private boolean isdrag=false,isdrag2=false;
    private boolean resetdrug=false;


    Region re=new Region();
    // Whether the point hits the draggable area of the current circle or band.
    private boolean candrug(float x,float y){
        if(isc){
            // The radius accepted is startwidth/2 plus outwidth, and the distance is cut to an int
            // first; a 120dp width and 25dp outwidth accept points up to 85dp from the centre.
            float absx = Math.abs(x - centerf.x);
            float absy = Math.abs(y - centerf.y);
            int dis = (int) Math.sqrt(Math.pow(absx, 2) + Math.pow(absy, 2));
            return dis <= startwidth / 2+outwidth;
        }
        else {

            // Region.setPath needs a clip region, and the path's own bounds, cut to ints, serve so
            // the whole band shape is kept.
            RectF r = new RectF();
            path.computeBounds(r, true);
            re.setPath(path, new Region((int)r.left,(int)r.top,(int)r.right,(int)r.bottom));
            return re.contains((int)x,(int)y);

        }
    }
    private float downx, downy;

    private class ScaleListener extends MyScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(MyScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(MyScaleGestureDetector detector) {
            // The factor accumulates across pinches until resetc or resetr. The width is always
            // startwidth times the total.
            mScaleFactor*= detector.getScaleFactor();
            // The width and the paths change only when a listener is set.
            if (blurmove!=null)
            {blurmove.scale(mScaleFactor);
            float oldw=usewidth;
            usewidth = startwidth*mScaleFactor;
            // For example, going from 120dp to 180dp gives x=-60. The inner top line moves up 30
            // and the bottom line down 30, so the band grows about its middle. The shift runs
            // across the band as turned by mRotationDegrees.
            float x=oldw-usewidth;
            double a=Math.toRadians(mRotationDegrees);
            // ox and oy are half the width change turned across the band; for mRotationDegrees=90
            // and x=-60, a is pi/2, giving ox=30 and oy=0, so path1 and pathl1 shift by (30,0) and
            // path2 and pathl2 by (-30,0).
            float ox=(float) (-Math.sin(a)*x/2), oy=(float) (Math.cos(a)*x/2);
                path.offset(ox,oy);
                path1.offset(ox,oy);
                path2.offset(-ox,-oy);
                pathl1.offset(ox,oy);
                pathl2.offset(-ox,-oy);
                invalidate();
            }
          return  true;
        }

        @Override
        public void onScaleEnd(MyScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {


            // The detector's delta is negated, and the paths rotate about centerf.
            // mRotationDegrees is the band's total turn, read when a pinch widens it.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            KLog.e(mRotationDegrees);
            Matrix matrix=new Matrix();
            matrix.postRotate(-detector.getRotationDegreesDelta(),centerf.x,centerf.y);
        path1.transform(matrix);
        path2.transform(matrix);
        pathl1.transform(matrix);
        pathl2.transform(matrix);
            path.transform(matrix);
        invalidate();
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            super.onRotateEnd(detector);
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return super.onRotateBegin(detector);
        }
    }
}
