/*
 * Adds touch handling to ImageViewTouchBase: one finger drags the image, and two fingers scale and
 * rotate it. Helper methods snap an image edge, or the centre, to the view. onTouchEvent first
 * posts a message to clickHandler on down and up, then runs a state machine kept in mode: 1 drags,
 * 3 pinches and rotates, and 2 marks a lifted finger. Every change goes through the base class's
 * postTranslate, postScale and postRotation. Nothing is handled while lockTouch is set, and
 * scaling and rotation can each be turned off.
 */
package mobi.alriro.squarequick.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {

    private static final String TAG="ImageViewTouch";

    static final float SCROLL_DELTA_THRESHOLD = 1.0f;
    protected ScaleGestureDetector mScaleDetector;
    protected GestureDetector mGestureDetector;
    protected int mTouchSlop;
    protected float mScaleFactor;
    protected int mDoubleTapDirection;

    protected boolean mDoubleTapEnabled = true;

    protected boolean mScaleEnabled = true;

    protected boolean mScrollEnabled = true;

    public void setScaleEnabled ( boolean enable) {
        mScaleEnabled = enable;
    }

    private boolean mRotationEnabled = true;

	/**
	 * 获取是否放大缩小开关的状态
	 * @return mScaleEnabled
	 */
	public boolean GetScaleEnable() {
		return mScaleEnabled;
	}
    public int getRadius(){
        return radius;
    }
    /**
     * The rotation is relative to the current matrix, and invalidate makes the view redraw at
     * once.
     */
    public void changeRotation(float rotation){
    	postRotation(rotation);
    	invalidate();
    }
    public void changeScale(float scale){
    	postScale(scale);
    	invalidate();
    }
       
	public OnCustomeClickListener mClickListener;

    /**
     * Receives the timer value when clickHandler handles a down message.
     */
    public static interface OnCustomeClickListener{
    	public abstract void CustomeClick(int timer);
    }
	
    
    /**
     * Fixed at 30; nothing in this class changes it.
     */
    private int radius = 30;
    public boolean getDoubleTapEnabled() {
        return mDoubleTapEnabled;
    }

    @Override
    protected void _setImageDrawable ( final Drawable drawable, final Matrix initial_matrix, float min_zoom, float max_zoom ) {
        super._setImageDrawable( drawable, initial_matrix, min_zoom, max_zoom );
        // Recomputed on every new drawable: a max scale of 6 gives 3.
        mScaleFactor = getMaxScale() / 3;
    }

    public ImageViewTouch ( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    public ImageViewTouch ( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public ImageViewTouch ( Context context ) {
        super( context );
    }

    @Override
    protected void init ( Context context, AttributeSet attrs, int defStyle ) {
        super.init( context, attrs, defStyle );
        mTouchSlop = ViewConfiguration.get( getContext() ).getScaledTouchSlop();
        mDoubleTapDirection = 1;
    }
    
    private float mScale = 1f;//图片当前的缩放大小

    private boolean keyUpDown = false;
    private int timer = 0;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view. A down message sets keyUpDown and notifies the listener after onTouchEvent has
     * returned, not during it.
     */
    private Handler clickHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {

                    keyUpDown = true;

                if (mClickListener != null) {
                    mClickListener.CustomeClick(timer);
                }

            } else if (msg.what == 1) {
            }
        };
    };
    boolean flag = false;
    protected boolean lockTouch=false;
    public void setLockTouch(boolean lockTouch){
    	this.lockTouch=lockTouch;
    }
    @Override
    public boolean onTouchEvent ( MotionEvent event ) {
    	//锁住不能点击
    	if(lockTouch)
    		return false;
        switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
            case MotionEvent.ACTION_DOWN: {
                clickHandler.sendEmptyMessage(0);
                break;
            }
            case MotionEvent.ACTION_UP: {
                clickHandler.sendEmptyMessage(1);
                break;
            }

        }
        // Any exception, such as reading a second pointer that is gone, is printed and the event
        // is still consumed.
        try {

            int action = ( event.getAction() & MotionEvent.ACTION_MASK );
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    mStart.set( event.getX(), event.getY() );
                    break;
                default:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 1){
                        // Movement is incremental: start (100,200) and move to (110,195) translate
                        // by (10,-5), then the start point is reset.
                        postTranslate( event.getX() - mStart.x, event.getY() - mStart.y );
                        mStart.set( event.getX(), event.getY() );
                    }
                    if (mode == 2){
                        // After a finger lifts, the first move only re-anchors to the remaining
                        // finger, so the image does not jump by the gap between the two fingers.
                        mode = 1;

                        mStart.set( event.getX(), event.getY() );
                    }
                    if (mode == 3){

                        if (mScaleEnabled){
                            float cur = spacing( event );
                            // Skipping a zero baseline avoids dividing by zero. With distances 100
                            // then 150 the scale is 1.5, and ratios below 0.2 are ignored.
                            if ( oldDist != 0 ) {
                                float scale = cur / oldDist;
                                if ( scale >= 0.2f )
                                    postScale( scale );
                            }
                            oldDist = cur;
                        }

                        if ( mRotationEnabled ) {
                            float degree = rotation( event );
                            // Only the change in angle is applied: 30 then 45 degrees rotates by
                            // 15.
                            postRotation( degree - oldDegree );
                            oldDegree = degree;
                        }
                        // Returning here keeps two-finger moves out of the pointer-down code
                        // below.
                        return true;

                    }
                    // fall through: a move outside two-finger mode also checks for a second pointer
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second or later finger sets the baseline distance, angle and midpoint that
                    // the following moves measure against.
                    if (event.getActionIndex() >= 1){
                        oldDist = spacing( event );
                        oldDegree = rotation( event );
                        mode = 3;

                        midPoint( mMid, event );
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mode = 2;
                    break;
            }
        }catch (Exception e) {
            System.out.println("error:"+e.getMessage());
        }

        return true;
    }

    public void setTop(){
    	RectF r = getBitmapRect();
    	// A bitmap top at 40 translates by -40, putting the image's top edge on the view's top.
    	postTranslate(0,-r.top);
    }
    public void setBottom(){
    	RectF r = getBitmapRect();
    	postTranslate(0,(getHeight()-r.bottom));
    }
    public void setLeft(){
    	RectF r = getBitmapRect();
    	postTranslate(-r.left,0);
    }
    public void setRight(){
    	RectF r = getBitmapRect();
    	postTranslate((getWidth()-r.right),0);
    }
    public void setCenter(){
    	RectF r = getBitmapRect();
    	// Each offset is half the sum of the two edge gaps. With left -20, right 1000 and width
    	// 1080, centerX is (20+80)/2 = 50, which leaves 30 pixels on each side.
    	float centerX = (-r.left+(getWidth()-r.right))/2;
    	float centerY = (-r.top+(getHeight()-r.bottom))/2;
    	postTranslate(centerX,centerY);
    }

    /**
     * Uses only pointers 0 and 1, so at least two pointers must be down.
     */
    private float spacing( MotionEvent event ) {
        float x = event.getX( 0 ) - event.getX( 1 );
        float y = event.getY( 0 ) - event.getY( 1 );
        return (float) Math.sqrt( x * x + y * y );
    }



    private void midPoint( PointF point, MotionEvent event ) {
        float x = event.getX( 0 ) + event.getX( 1 );
        float y = event.getY( 0 ) + event.getY( 1 );
        point.set( x / 2, y / 2 );
    }

    private float rotation( MotionEvent event ) {
        double delta_x = ( event.getX( 0 ) - event.getX( 1 ) );
        double delta_y = ( event.getY( 0 ) - event.getY( 1 ) );
        // atan2 gives the angle of the line between the two pointers in the range -180 to 180
        // degrees.
        double radians = Math.atan2( delta_y, delta_x );
        return (float) Math.toDegrees( radians );
    }

    public void SetRotationEnable(boolean enable){
    	this.mRotationEnabled = enable;
    }
	/**
	 * 获取旋转按钮的状态
	 * @return mRotationEnabled
	 */
	public boolean GetRotationEnable() {
		return mRotationEnabled;
	}
	
	/**
	 * Unlike changeScale, this does not invalidate, so the caller must trigger a redraw.
	 */
	public void Zoom(float scaleFactor) {
		postScale(scaleFactor);
	}
}
