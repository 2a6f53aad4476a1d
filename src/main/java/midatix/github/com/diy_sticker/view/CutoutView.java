/*
 * Lets the user mark a region on top of an image in one of two modes and then cut that region out
 * of a source bitmap. In draw mode (isDraw true), single-finger moves add smoothed quadratic
 * segments: midpoints of touch samples go into pointFList and the raw samples into
 * pointFListControl. onDraw rebuilds the outline from those lists every frame and closes it once
 * the last anchor comes back near the start. Two-finger moves apply the pinch to every stored
 * point. In shape mode, baseMatrix places a mask bitmap, which is panned inside its frame or
 * scaled and rotated from the corner button. drawCutoutCanvas fills the outline or shape, draws
 * the source through it with SRC_IN and crops the result to the outline's bounds; setDraw switches
 * modes and resets the matrix and mask.
 */
package midatix.github.com.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import midatix.github.com.diy_sticker.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * onTouchEvent returns true for every event, so this view takes every gesture that reaches it, in
 * both modes.
 */
public class CutoutView extends AppCompatImageView {

    private static final String TAG = "CutoutView";
    private boolean isLevel;
    private float bitmapWidthOffSet;
    /**
     * Set only through setBitmapWidthAndHeight; checkBounds uses bitmapHeightOffSet as the
     * vertical distance the mask frame should keep from the top and bottom edges.
     */
    private float bitmapHeightOffSet;
    /**
     * mPaint strokes the outline in onDraw and is also handed to setLayerType; newPaint is rebuilt
     * in drawEndCanvas on every draw.
     */
    private Paint mPaint, newPaint;
    /**
     * path is the outline on screen; DrawBitmap clips and rescales it in place. pathOut holds the
     * outline of the last extraction and is what getPath returns.
     */
    private Path path, pathOut;
    /**
     * Set when resetPath closes the outline; it makes drawEndCanvas clear the filled region and
     * makes isCutout report true.
     */
    private boolean isEnd;
    /**
     * Boxed flag compared with true. Once set, it stays set until clearPath, and resetPath then
     * closes the outline on every rebuild.
     */
    private Boolean pathIsClose = false;
    /**
     * The view owns this bitmap: the two bitmap setters, setDraw(true) and recycleMask recycle the
     * previous one.
     */
    private Bitmap maskBitmap;
    /**
     * Index of the preset shape. It picks both the PNG (zero-padded, e.g. 3 gives
     * "shape/res/03.png") and the XML outline (unpadded, e.g. "shape/path/3.xml"), so the two
     * assets must share one number.
     */
    private int maskPath = 1;
    private float distance;
    /**
     * True selects freehand drawing; false selects the positioned-mask mode. Every touch and draw
     * branch keys on it.
     */
    private boolean isDraw = true;
    /**
     * Filled by getPixAlpha with the coordinates of opaque pixels. getMinPoint and getMaxPoint
     * sort the two lists independently, so the pairs stop matching real pixels after a sort.
     */
    private List<Integer> cacheX = new ArrayList<>(), cacheY = new ArrayList<>();
    /**
     * In shape mode this maps mask-bitmap coordinates to view coordinates and accumulates every
     * move. In draw mode touchDoubleMove resets it on each event, so it holds only the delta since
     * the previous pinch sample, and that delta is applied straight to the stored points.
     */
    private Matrix baseMatrix;
    /**
     * mStartPoint is where the current outline began; mStopPoint is where the last stroke was
     * released; mCurrentPoint is the latest finger position. starttemp is the last raw sample,
     * used as the next control point, and stopttemp is the last midpoint added as an anchor.
     */
    private PointF mStartPoint, mStopPoint, mCurrentPoint, starttemp = new PointF(), stopttemp = new PointF(), mPointF, mCenter, mTouchPoint, mOldCurrentPoint;
    /**
     * Midpoint of the two fingers at the previous pinch sample. actionup_clear sets it to null, so
     * the first move after a lift only records a baseline and does not jump.
     */
    PointF oldDoublecenter;
    float dTop, dBottom;
    /**
     * margin is 10dp. locationWidth and locationHeight are copied from the canvas on each
     * draw-mode frame for getFingerLocation.
     */
    private int margin, locationWidth, locationHeight;
    private float offPoint;
    private float offSets;
    /**
     * Decided on a shape-mode down: true when the touch hits the scale button. It routes later
     * moves to scale-and-rotate instead of panning.
     */
    private boolean isClickButton;
    /**
     * Distance from the mask centre to the finger at the previous move; the ratio of the new
     * distance to this one is the scale step.
     */
    private float length;
    private float oldDegree;
    private boolean mScaleEnabled, mRotationEnabled;
    private float mScaleFactor;
    /**
     * Finger spacing at the previous pinch sample. Zero means there is no earlier sample, so the
     * first two-finger move only stores the spacing.
     */
    protected float oldDist;
    protected float oldRotation;
    private Drawable scaleButton, startButton;
    /**
     * Both icons are decoded from the same drawable and scaled so the longer side is 80 px.
     */
    private Bitmap stopButton, CurrButton;
    private Boolean isDrawStartPoint, isDrawStopPoint, isDrawCurrPoint, isClickInRound;
    private RectF locationRect;
    /**
     * A 2×2 px square around a shape-mode touch; isClickTemp intersects it with roundPath to test
     * whether the touch lands inside the mask frame.
     */
    Path clickPath;
    /**
     * Quadrilateral of the mask frame in view coordinates, rebuilt on every shape-mode draw;
     * isClickTemp overwrites it with the intersection result.
     */
    private Path roundPath;
    Canvas mCanvas;
    private Activity activity;
    private float[] pts;
    /**
     * The view's offset inside the window. getThumbnailsBitmap adds it to mCurrentPoint to find
     * the finger in decor-view coordinates.
     */
    private int[] locationInWindow;
    /**
     * touchDownDiy calls this listener with no null check at the start of every new outline, so
     * setOnPointerMoveListener has to run before the first drawing touch.
     */
    private OnPointerMoveListener listener;
    /**
     * A third of the screen width; it is the side of the corner squares used by getFingerLocation.
     */
    private int locationSize;
    public BaseMatrixImageView baseMatrixImageView;
    private float strokeWidth;
    private enum LocationArea {
        left, right, def
    }
    /**
     * Touch radius in px for three decisions: hitting the stop point, hitting an anchor on a
     * closed outline, and deciding that the outline has returned to its start.
     */
    private final double ACCURACY = 50;  //精度命数
    private long lastDouble = 0l;  //上次双指抬起的时间
    /**
     * Single-finger downs and moves that arrive within 60 ms after the last multi-finger lift are
     * ignored, so the finger left over from a pinch does not start or extend a stroke.
     */
    private long lastDoubletime = 50 + 10;  //触控双指与单指间切换的时间差
    /**
     * Step in px when getPointsFromPaht resamples a path, and the divisor that turns a distance
     * into an index span in changePathSmall.
     */
    private final int POINTSLIST = 50;
    /**
     * Anchors in view coordinates. pointFListControl.get(i) is the control point of the segment
     * that ends at anchor i; resetPath and touchDoubleMove index both lists with pointFList's
     * index, so the two must grow together.
     */
    private List<PointF> pointFList;// 贝塞尔曲线的锚点集合
    private List<PointF> pointFListControl;
    private List<PointF> pointFListtemp;
    private List<Float> pointDegree;
    /**
     * Tangent angle at the end of the outline plus 90 degrees, in degrees; used to rotate the stop
     * and current-point icons.
     */
    private float currDegress = 0;
    private int icoWidth = 80;
    private int icoHeigh = 80;
    Matrix icomatrix = new Matrix();
    /**
     * Anchor index that getTouchType selects on a closed outline; changePathSmall bends the
     * outline around it.
     */
    private int mixLengthPoint = 0;
    PathMeasure stopMeasure;
    private int GRANULARITY = 50;
    private PathMeasure pathMeasure = new PathMeasure();
    private PointF pointF;
    private Boolean isDrawing = false;
    /**
     * Classification of the current gesture (one of the TOUCHDOWN_ constants), set at each
     * single-finger draw-mode down. Later moves and the lift branch on it.
     */
    private int touch_type = 0;
    /**
     * Scratch array shared by both changePoint overloads, so the two must not overlap.
     */
    float[] tempPoint = new float[2];
    double mixlenth = 0;

    /**
     * The anchors flattened as x,y pairs; touchUpDiy copies them into points when a stroke ends.
     */
    private ArrayList<Float> pointstemp = new ArrayList<Float>(){};
    private float[] points = {};


    public static final int TOUCHDOWN_ONNEW = 1, TOUCHDOWN_ONENDPOINT = 2, TOUCHDOWN_ONPATH = 3, TOUCHDOWN_ONELSE = 4;


    float[] outPts = {};

    /**
     * Sizes are in dp, rounded by adding 0.5. At density 3, margin = (int)(30.5) = 30, while
     * offPoint = 45.5 and offSets = 60.5 stay fractional floats.
     */
    public CutoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        margin = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5);
        offPoint = (float) (15 * getContext().getResources().getDisplayMetrics().density + 0.5);
        strokeWidth = (float) (1 * getContext().getResources().getDisplayMetrics().density + 0.5);
        offSets = (float) (20 * getContext().getResources().getDisplayMetrics().density + 0.5);

        isDrawStartPoint = false;
        isDrawStopPoint = false;
        isDrawCurrPoint = false;
        isClickInRound = false;
        clickPath = new Path();
        mPointF = new PointF();
        mScaleFactor = 1.0f;
        oldDist = 0;
        baseMatrix = new Matrix();
        distance = ScreenInfoUtil.dip2px(getContext(), 50);
        pointFList = new ArrayList<>();
        pointFListControl = new ArrayList<>();
        pointFListtemp =  new ArrayList<>();
        pointDegree = new ArrayList<>();
        initPaint();
        initPath();
        locationSize = ScreenInfoUtil.screenWidth(getContext()) / 3;

        scaleButton = getResources().getDrawable(R.drawable.sticker_zoom);
        startButton = getResources().getDrawable(R.drawable.diy_round);
        stopButton = BitmapFactory.decodeResource(getResources(), R.drawable.diy_clipper);
        // Fits the longer side to 80 px. For example, a 160×120 icon gets the factor 80/160 = 0.5
        // and becomes 80×60.
        if (stopButton.getWidth() > stopButton.getHeight()) {
            stopButton = BitmapUtil.scaleBitmap(stopButton, (float) (icoWidth) / stopButton.getWidth());
        } else {
            stopButton = BitmapUtil.scaleBitmap(stopButton, (float) (icoHeigh) / stopButton.getHeight());
        }
        CurrButton = BitmapFactory.decodeResource(getResources(), R.drawable.diy_clipper);
        if (CurrButton.getWidth() > CurrButton.getHeight()) {
            CurrButton = BitmapUtil.scaleBitmap(CurrButton, (float) (icoWidth) / CurrButton.getWidth());
        } else {
            CurrButton = BitmapUtil.scaleBitmap(CurrButton, (float) (icoHeigh) / CurrButton.getHeight());
        }
        // Forces a software layer for this view; the DST_OUT drawing in onDraw runs on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        }
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDraw) {
            // Records the canvas size that getFingerLocation uses to place its right-hand corner
            // square.
            locationWidth = canvas.getWidth();
            locationHeight = canvas.getHeight();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                    Paint.FILTER_BITMAP_FLAG));
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);

            // Closed outline: a 15 px white stroke and a dimmed background. The dash array has
            // zero-length gaps, so the line draws solid.
            if (pathIsClose) {
                mPaint.setStrokeWidth(15);
                mPaint.setColor(Color.parseColor("#ffffff"));
                mPaint.setPathEffect(new DashPathEffect(new float[]{20, 0, 20, 0}, 0));
                setBackgroundColor(Color.parseColor("#bb000000"));
            } else
            {   setBackgroundColor(Color.parseColor("#00000000"));
                mPaint.setStrokeWidth(4f);
                mPaint.setColor(Color.parseColor("#00FFB5"));
                mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                if(isDrawStartPoint == true) {
                    drawStartPoint(canvas);
                }
                if(isDrawStopPoint ==true){
                    drawStopPoint(canvas);
                }
                if(isDrawCurrPoint == true) {
                    drawCurrPoint(canvas);
                }
            }
            // The style above was chosen before this rebuild, so the frame in which resetPath
            // first closes the outline is still stroked with the open style.
            resetPath();
            // Clears the filled outline out of the layer before the stroke is drawn, so the region
            // inside shows without the dim; this happens only after the outline has closed.
            drawEndCanvas(canvas);
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(19);
        } else {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            if (baseMatrix != null && maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, baseMatrix, mPaint);
            }
            drawScaleButtonBounds(canvas);
            canvas.setMatrix(baseMatrix);
            canvas.drawPath(clickPath, new Paint());
        }
        canvas.concat(baseMatrix);
        canvas.save();
    }

    private void drawldraw(PointF pointF1,PointF point1) {

    }
    /**
     * Rebuilds path from the point lists: a line from the start to the first anchor, then one
     * quadratic per anchor. For example, with the start at (100,100) and six anchors whose last is
     * at (120,130), the gap is about 36 < 50 and the outline closes. With only four anchors it
     * stays open. A gap of exactly 50 matches neither branch.
     */
    private void resetPath() {

        //底层点击结束后，重绘
        path.reset();
        if (mStartPoint != null && pointFList.size()>0 && pointFListControl.size()>0) {
           path.moveTo(mStartPoint.x, mStartPoint.y);
           path.lineTo(pointFList.get(0).x, pointFList.get(0).y);
           for (int i = 0; i < pointFList.size(); i++) {
                 path.quadTo(pointFListControl.get(i).x, pointFListControl.get(i).y,
                       pointFList.get(i).x, pointFList.get(i).y);
           }
           if (pathIsClose != true && getLength(mStartPoint, pointFList.get(pointFList.size() - 1)) > ACCURACY) {
                 // 末尾点离起点较远，路径保持开放
            } else if (pointFList.size() > 5 && getLength(mStartPoint, pointFList.get(pointFList.size() - 1)) < ACCURACY
                || pathIsClose == true) {
                // Closes with a quadratic through the last control point back to the start, then
                // marks the outline closed and ended. These flags make every later rebuild close
                // it again.
                path.quadTo(pointFListControl.get(pointFListControl.size() - 1).x, pointFListControl.get(pointFListControl.size() - 1).y,
                      mStartPoint.x, mStartPoint.y);
                path.close();
                setBackgroundColor(Color.parseColor("#bb000000"));
                pathIsClose = true;
                isEnd = true;
            }
        }
    }

    /**
     * Maps the point in place through baseMatrix, i.e. the pinch delta in draw mode.
     */
    private void changePoint(PointF pointF) {
        tempPoint[0] = pointF.x;
        tempPoint[1] = pointF.y;
        baseMatrix.mapPoints(tempPoint);
        pointF.x = tempPoint[0];
        pointF.y = tempPoint[1];
    }

    private void changePoint(Matrix matrix, PointF pointF) {
        tempPoint[0] = pointF.x;
        tempPoint[1] = pointF.y;
        matrix.mapPoints(tempPoint);
        pointF.x = tempPoint[0];
        pointF.y = tempPoint[1];
    }


    /**
     * Must be called before getThumbnailsBitmap, which reads both values.
     */
    public void setLocationParram(Activity activity, int[] locationInWindow) {
        this.activity = activity;
        this.locationInWindow = locationInWindow;
    }

    /**
     * Crops an 80dp square from the window's drawing cache, centred on the finger, and clamps it
     * inside the cache bitmap. For example, with a cansize of 240 and the finger at window x 50,
     * offsetX = 50 − 120 = −70, which clamps to 0. On a 1080-wide cache with the finger at 1000,
     * offsetX = 880, which clamps to 840. The method needs mCurrentPoint to be set.
     */
    public Bitmap getThumbnailsBitmap() {
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();

        final int cansize = ScreenInfoUtil.dip2px(getContext(), 80);
        float offsetX = locationInWindow[0] + mCurrentPoint.x - cansize / 2;
        float offsetY = locationInWindow[1] + mCurrentPoint.y - cansize / 2;

        if (offsetX < 0)
            offsetX = 0;

        if (offsetY < 0)
            offsetY = 0;

        if (offsetX + cansize > bmp.getWidth())
            offsetX = bmp.getWidth() - cansize;

        if (offsetY + cansize > bmp.getHeight())
            offsetY = bmp.getHeight() - cansize;

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        Bitmap thumbnail = Bitmap.createBitmap(bmp, (int) offsetX, (int) (offsetY), cansize, cansize);
        dView.setDrawingCacheEnabled(false);
        return thumbnail;
    }

    private void drawStartPoint(Canvas canvas){
        if(mStartPoint != null) {
            // The start marker is a 2·margin square centred on the start point.
            startButton.setBounds((int)(mStartPoint.x - margin), (int)(mStartPoint.y - margin),  (int)(mStartPoint.x + margin), (int)(mStartPoint.y + margin));
            startButton.draw(canvas);
        }
    }

    private void drawStopPoint(Canvas canvas){
        if(mStopPoint != null) {
            icomatrix.reset();
            icomatrix = new Matrix();
            // Shifts the icon left and up by half of 80 px, then rotates it about the stop point,
            // so it turns in place to follow the outline's end direction.
            icomatrix.postTranslate((mStopPoint.x - icoWidth / 2), (mStopPoint.y - icoHeigh / 2));
            icomatrix.postRotate(currDegress, mStopPoint.x, mStopPoint.y);
            canvas.drawBitmap(stopButton, icomatrix, null);
        }
    }
    private void drawCurrPoint(Canvas canvas){
        if(mCurrentPoint != null) {
            icomatrix.reset();
            icomatrix = new Matrix();
            // Rotates about (x−40, y−40) in bitmap space and then shifts by the finger position;
            // with no rotation, the icon's top-left corner sits at the finger.
            icomatrix.postRotate(currDegress, mCurrentPoint.x - icoWidth / 2, mCurrentPoint.y - icoHeigh / 2);
            icomatrix.postTranslate(mCurrentPoint.x, mCurrentPoint.y);
            canvas.drawBitmap(CurrButton, icomatrix, null);
        }
    }

    private void drawEndCanvas(Canvas canvas){
       newPaint = new Paint();
       newPaint.setAntiAlias(true);
       newPaint.setDither(true);
       newPaint.setStyle(Paint.Style.FILL);
       newPaint.setColor(Color.WHITE);
       newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
       // Only a finished outline is filled; DST_OUT removes what is under the fill, and the
       // xfermode is cleared afterwards.
       if(isEnd) {
           canvas.drawPath(path, newPaint);
       }
        newPaint.setXfermode(null);
    }

    /**
     * The old mask is recycled first, so callers must not keep drawing with it; passing in the
     * bitmap already held would recycle that same object.
     */
    public void setMaskBitmap(Bitmap bitmap) {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = bitmap;
        invalidate();
    }

    public void setMaskBitmap(Bitmap bitmap,int mask) {
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = bitmap;
        // Also changes the shape index, so a later ShapeBitmap call loads the XML outline that
        // matches this mask.
        this.maskPath =mask;
        invalidate();
    }

    /**
     * Loads the PNG for the current index; with isSave false it reloads the existing index. For
     * example, path 7 with isSave true gives "shape/res/07.png".
     */
    public void setMaskBitmap(int path, Boolean isSave) {
        if (isSave) {
            this.maskPath = path;
        }
        this.maskBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "shape/res/" + String.format("%02d", maskPath) + ".png", 1);
        invalidate();
    }

    /**
     * A fresh Paint, so any xfermode left by shape-mode drawing is dropped.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenInfoUtil.dip2px(getContext(), 5));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Creates the paths only when null, so existing outline content survives.
     */
    private void initPath() {

        if (path == null) {
            path = new Path();
        }

        if (pathOut == null) {
            pathOut = new Path();
        }
    }

    /**
     * Returns draw mode to "nothing drawn". postInvalidate lets callers run this off the UI
     * thread.
     */
    public void clearPath() {
        path = new Path();
        pathOut = new Path();
        points = new float[0];
        pathIsClose = false;
        isEnd = false;
        pointstemp.clear();
        setBackgroundColor(Color.parseColor("#00000000"));
        mStartPoint =null;
        mStopPoint =null;
        mCurrentPoint =null;
        cacheX.clear();
        cacheY.clear();
        pointFList.clear();
        pointFListControl.clear();
        isDrawStartPoint = false;
        isDrawStopPoint = false;
        isDrawCurrPoint = false;
        postInvalidate();
    }
    /**
     * Feeds an event from another view through the same handler, then records that view.
     */
    public void setOnTouchEvent(MotionEvent event,BaseMatrixImageView mBaseMatrixImageView){
        this.onTouchEvent(event);
        this.baseMatrixImageView = mBaseMatrixImageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         // Masking removes the pointer-index bits, so the switch sees the bare action for
         // multi-touch events.
         switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:                                 //多点触控  手指按下屏幕时调用
                // The touch position that getTouchType measures against.
                mTouchPoint = new PointF(event.getX(), event.getY());
                mCurrentPoint = new PointF(event.getX(), event.getY());
                if (!isDraw) {
                    touchDownTemp(event);
                } else {
                    if (event.getPointerCount() == 1) {
                        // For example, after a pinch lift at t = 1000 ms, a down at 1050 is
                        // ignored and one at 1061 starts or extends a stroke.
                        if (System.currentTimeMillis() > lastDouble + lastDoubletime) {
                            touchDownDiy(event);
                        }
                    }
                }
                break;
             case MotionEvent.ACTION_POINTER_DOWN:  //多点触控  有一个手指按下 屏幕调用
                event.getPointerCount();
                break;
            case MotionEvent.ACTION_MOVE:
                isDrawing = true;
                if (!isDraw) {
                    touchMoveTemp(event);
                } else {
                    // Two fingers: mCenter is set to the current midpoint first, because
                    // touchDoubleMove scales about it.
                    if (event.getPointerCount() == 2) {
                        getDoubleCenter(event);
                        touchDoubleMove(event);
                    } else if (event.getPointerCount() == 1) {
                        if (System.currentTimeMillis() > lastDouble + lastDoubletime) {
                            touchMoveDIY(event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP: //多点触控  手指放开屏幕调用
                    // Clears the pinch baselines before the stroke is finished, so the next
                    // gesture starts fresh.
                    actionup_clear();
                if(isDraw) {

                    if (event.getPointerCount() == 1) {
                        touchUpDiy(event);
                    }
                }
                break;
             case MotionEvent.ACTION_POINTER_UP: //多点触控  有一个手指放开屏幕调用。
                 actionup_clear();
                 // The lift time starts the 60 ms ignore window. During this event the pointer
                 // count still includes the lifting finger, so with two fingers mCenter becomes
                 // their midpoint.
                 lastDouble = System.currentTimeMillis();
                 getDoubleCenter(event);
                break;
        }
        invalidate();
        return true;
    }
    /**
     * Zeroing these makes the next move record a baseline instead of applying a jump from a stale
     * position.
     */
    private void actionup_clear(){
        oldDoublecenter = null;
        mOldCurrentPoint = null;
        oldDist = 0;
        oldRotation = 0;


    }

    /**
     * Translates by the movement of the finger midpoint, then scales by the spacing ratio about
     * mCenter. For example, a spacing going from 200 to 220 gives 1.1, and a point 100 px from the
     * midpoint moves to 110 px. The delta then moves every stored point, so the outline follows
     * the pinch.
     */
    private void touchDoubleMove(MotionEvent event) {
        final PointF center = doubleTranslate(event);
        baseMatrix.reset();
        if (oldDoublecenter != null) {
            postTranslate(center.x - oldDoublecenter.x, center.y - oldDoublecenter.y);
        }
        oldDoublecenter = center;

        float newDist = doubleSpacing(event);
        if (oldDist != 0) {
            postScale(newDist / oldDist);
        }
        oldDist = newDist;
        if (mStartPoint != null)
            changePoint(mStartPoint);
        if (mStopPoint != null)
            changePoint(mStopPoint);
        if (mCurrentPoint != null)
            changePoint(mCurrentPoint);
        if (starttemp != null)
            changePoint(starttemp);
        if (stopttemp != null)
            changePoint(stopttemp);
        if(pointFList.size() != 0 && pointFListControl.size() != 0) {
            for (int i = 0; i < pointFList.size(); i++) {
                changePoint(pointFList.get(i));
                changePoint(pointFListControl.get(i));
            }
        }
        invalidate();
    }

    /**
     * For a new stroke, or an open outline that was continued, the stop icon goes where the finger
     * lifted; outlines with fewer than 5 anchors show no stop icon. The flat anchor list is then
     * copied into points.
     */
    private void touchUpDiy(MotionEvent event){
        if ((pathIsClose != true && touch_type == TOUCHDOWN_ONENDPOINT) || touch_type == TOUCHDOWN_ONNEW) {
          if(pathIsClose != true){
              isDrawCurrPoint=false;
              isDrawStopPoint = true;
              if(pointFList.size()<5){isDrawStopPoint = false;}
              mStopPoint = new PointF(event.getX(), event.getY());
            }
         points = new float[pointstemp.size()];
         for(int i =0; i< pointstemp.size();i ++){
           points[i]= pointstemp.get(i);
         }
        }
    }


    /**
     * Resamples a path every 50 px along its closed length into fresh anchor lists and records the
     * tangent angle of each sample. For example, a length of 230 gives samples at 0, 50, 100, 150
     * and 200, five anchors. pointFListControl is left empty.
     */
    private void getPointsFromPaht(Path p) {
        pointFListtemp.clear();
        pointFList.clear();
        pointFListControl.clear();
        pointstemp.clear();
        pathMeasure.setPath(p,true);
        for (int i = 0; i < pathMeasure.getLength(); i += POINTSLIST) {
            float[] point = new float[2];
            float[] tan = new float[2];
            pathMeasure.getPosTan(i, point, tan);
            pointFListtemp.add(new PointF(point[0], point[1]));
            pointFList.add(new PointF(point[0], point[1]));
            pointstemp.add(point[0]);
            pointstemp.add(point[1]);
            pointDegree.add((float)(Math.atan2(tan[1], tan[0]) * 180 / Math.PI));
        }

    }

    public double getLength(PointF a, PointF b) {
        return Math.sqrt(Math.abs((a.x - b.x) * (a.x - b.x)) + Math.abs((a.y - b.y) * (a.y - b.y)));
    }

    /**
     * The order of checks matters. An empty outline starts a new one. An open outline touched
     * within 50 px of its stop point is continued. Once closed, any touch is classed as on the
     * path, whether or not it is near an anchor. Anything else falls through to the pan branch.
     */
    public int getTouchType(){
//        面基末尾点是否在附近
//        面基是否闭合
//        在曲线上边是哪个点
        if(pointFList.size() == 0){
            return TOUCHDOWN_ONNEW;
        }
        // mStopPoint is null until the first stroke lifts, so before that an open outline can only
        // be started or panned.
        if (!pathIsClose&& mStopPoint != null && pointFList.size() != 0 &&getLength(mTouchPoint,mStopPoint)<ACCURACY){
            return TOUCHDOWN_ONENDPOINT;
        }
        // Scans the anchors within ACCURACY and updates mixlenth and mixLengthPoint for
        // changePathSmall.
        if (pathIsClose && pointFList.size() != 0) {
            for (int i = 0; i < pointFList.size(); i++) {
                if(getLength(mTouchPoint,pointFList.get(i))<ACCURACY){
                    if(mixlenth == 0){
                        mixlenth =  ACCURACY-getLength(mTouchPoint,pointFList.get(i));
                    }else if (ACCURACY-getLength(mTouchPoint,pointFList.get(i))<mixlenth){
                        mixlenth =  ACCURACY-getLength(mTouchPoint,pointFList.get(i));
                        mixLengthPoint = i;
                    }
                }
            }
            return TOUCHDOWN_ONPATH;
        }
        return TOUCHDOWN_ONELSE;
    }

    //在path中添加贝塞尔曲线的锚点
    private void updatePoints(float x,float y) {
        float[] points = new float[]{x,y};
        getImageMatrix().mapPoints(points);
        pointF = new PointF();
        pointF.set(points[0], points[1]);
        pointFList.add(pointF);
        pointstemp.add(points[0]);
        pointstemp.add(points[1]);
    }

    /**
     * Rebuilds the outline from its anchors and replaces the span mixLengthPoint ± touchLenth/50
     * with one cubic pulled through the finger. For example, a finger 120 px from anchor 5 gives a
     * span of 2, so anchors 3 to 7 are bent.
     */
    private void changePathSmall(MotionEvent event){

        double touchLenth = getLength(pointFList.get(mixLengthPoint),mCurrentPoint);
        int flag=0;
        if(touchLenth<GRANULARITY){
            flag = 0;
        }else if(touchLenth==GRANULARITY){
            flag = 1;
        }else{
            flag = 2;
        }
        int pointSpace = (int) (touchLenth/POINTSLIST);

        int startPoint = mixLengthPoint-pointSpace;
        int endPoint = mixLengthPoint+pointSpace;
        path.reset();
        path.moveTo((pointFList.get(0).x), (pointFList.get(0).y));
        for (int i = 0; i <pointFList.size()-1; i++) {
            if(i>=startPoint&& i <=endPoint){
                // When the span runs past either end of the list, get throws, the exception is
                // printed, and that iteration adds nothing.
                try{
                    path.moveTo((pointFList.get(startPoint).x), (pointFList.get(startPoint).y));
                    path.cubicTo(
                    (pointFList.get(startPoint).x), (pointFList.get(startPoint).y),
                    (mCurrentPoint.x), (mCurrentPoint.y),
                    (pointFList.get(endPoint).x), (pointFList.get(endPoint).y));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                path.quadTo((pointFList.get(i).x), (pointFList.get(i).y),
                (pointFList.get(i+1).x), (pointFList.get(i+1).y));
            }
        }

        postInvalidate();
    }

    private void touchMoveDIY(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            return;
        }

        // Touching a closed outline changes nothing while the finger moves.
        if ((pathIsClose == true && touch_type == TOUCHDOWN_ONPATH)) {
            // 闭合路径上的点暂不处理拖动
        } else if (touch_type == TOUCHDOWN_ONNEW) {
            mCurrentPoint = new PointF(event.getX(), event.getY());

            // The start marker appears only once the finger is more than 50 px from the start, so
            // it does not cover the stroke's beginning.
            if(mStartPoint != null && getLength(mCurrentPoint,mStartPoint)>ACCURACY) {
                isDrawStartPoint=true;
                isDrawStopPoint = false;
            }
            float x = event.getX();
            float y = event.getY();
            float preX = starttemp.x;
            float preY = starttemp.y;
            float dx = Math.abs(x - preX);
            float dy = Math.abs(y - preY);
            // A new segment is added only after a 20 px move on either axis. The previous raw
            // sample becomes the control point and the midpoint becomes the anchor. For example,
            // going from (100,100) to (130,110) adds the anchor (115,105) with the control
            // (100,100), and (130,110) becomes the next raw sample.
            if (dx >= 20 || dy >= 20) {
                stopttemp.x = (x + preX) / 2;
                stopttemp.y = (y + preY) / 2;

                updatePoints(stopttemp.x, stopttemp.y);  //x,y

                isEnd = false;
                path.quadTo(preX, preY, stopttemp.x, stopttemp.y);//设置曲线
                // The control is appended right after its anchor, so both lists keep the same
                // length.
                pointFListControl.add(new PointF(preX,preY));
                initdegress(path);
                starttemp.x = x;
                starttemp.y = y;
            }
        } else if ((pathIsClose != true && touch_type == TOUCHDOWN_ONENDPOINT) ){
                mCurrentPoint = new PointF(event.getX(), event.getY());
                float x = event.getX();
                float y = event.getY();
                float preX = starttemp.x;
                float preY = starttemp.y;
                float dx = Math.abs(x - preX);
                float dy = Math.abs(y - preY);
                if (dx >= 20 || dy >= 20) {
                  stopttemp.x = (x + preX) / 2;
                  stopttemp.y = (y + preY) / 2;
                  updatePoints(stopttemp.x, stopttemp.y);
                  isEnd = false;
                  path.quadTo(preX, preY, stopttemp.x, stopttemp.y);//设置曲线
                  pointFListControl.add(new PointF(preX,preY));
                  initdegress(path);
                  starttemp.x = x;
                  starttemp.y = y;
                }
        } else {   //平移
            if (event.getPointerCount() == 2) {
                float newDist = doubleSpacing(event);
                if (oldDist != 0) {
                    postScale(newDist / oldDist);
                }
                oldDist = newDist;


                final PointF center = doubleTranslate(event);
                if (oldDoublecenter != null) {
                    postTranslate(center.x - oldDoublecenter.x, center.y - oldDoublecenter.y);
                }
                oldDoublecenter = center;
            } else {
                if (isClickInRound) {
                    if (mOldCurrentPoint != null) {
                        postTranslate(mCurrentPoint.x - mOldCurrentPoint.x, mCurrentPoint.y - mOldCurrentPoint.y);
                    }
                    mOldCurrentPoint = mCurrentPoint;
                }
            }
        }
    }

    /**
     * Reads the tangent 1 px before the end of the path and adds 90 degrees. For example, an end
     * heading right has the tangent (1,0), which gives 0°, so currDegress becomes 90.
     */
    private void initdegress(Path path) {
        stopMeasure = new PathMeasure(path, false);
        float[] point = new float[4];
        float[] tan = new float[4];
        stopMeasure.getPosTan(stopMeasure.getLength()-1, point, tan);
        currDegress = (float) (Math.atan2(tan[1], tan[0]) * 180 / Math.PI);
        currDegress +=90;
    }

    private void touchDownDiy(MotionEvent event){
        if(event.getPointerCount()==2){
            return;
        }
        isDrawing = true;
        touch_type = getTouchType();
        // Continuing an open outline only hides the stop icon; the existing lists and path are
        // extended as they are.
        if(pathIsClose != true && touch_type == TOUCHDOWN_ONENDPOINT){
            isDrawStopPoint=false;
        }else if(touch_type == TOUCHDOWN_ONNEW) {
                isDrawStartPoint= false;
                isDrawCurrPoint =false;
                mStartPoint = new PointF(event.getX(), event.getY());  //新路径的起点
                listener.pointerMove();
                initPath();
                cacheX.clear();
                cacheY.clear();
                path.lineTo(0, 0);
                path.reset();
                pointFList.clear();                //清空坐标列表
                pointFListControl.clear();
                starttemp.x = event.getX();
                starttemp.y = event.getY();
                path.moveTo(starttemp.x, starttemp.y);
                isEnd = false;
                points = new float[0];
                pointstemp.clear();
        }
    }

    /**
     * mCenter becomes the mask's frame centre in view coordinates, or null with no mask. A hit on
     * the scale button stores the starting distance and angle from that centre.
     */
    private void touchDownTemp(MotionEvent event) {
        mCenter = getMaskCenter();
        if (isClickScaleButton((int) event.getX(), (int) event.getY())) {
            mPointF.set(event.getX(), event.getY());
            length = distance(mCenter, mPointF);
            oldDegree = rotation(event);
            isClickButton = true;
        } else {
            isClickButton = false;
            isClickTemp(event);
        }
    }

    /**
     * Scales by the ratio of the new distance to the old one and rotates by the change in angle,
     * both about mCenter.
     */
    private void touchMoveTemp(MotionEvent event) {
        if (isClickButton) {
            float newLength = distance(mCenter, new PointF(event.getX(), event.getY()));
            mScaleFactor = newLength / length;
            if (maskBitmap != null) {
                // Stops shrinking once the mapped mask diagonal falls below 50dp. At density 2 the
                // limit is 100: corners 60 and 70 px apart on each axis give 8500 < 10000, so a
                // factor of 0.9 is ignored while 1.1 is still applied.
                int minDiagonal = (int) (50 * getContext().getResources().getDisplayMetrics().density + 0.5);
                float[] f = getUpdateConnerPts();
                float distancesquare = (f[0] - f[2]) * (f[0] - f[2]) + (f[1] - f[3]) * (f[1] - f[3]);
                if (distancesquare < minDiagonal * minDiagonal && mScaleFactor <= 1) {
                    return;
                }
            }
            postScale(mScaleFactor);
            length = newLength;
            float newRotation = rotation(event);
            postRotation(newRotation - oldDegree);
            oldDegree = newRotation;
        } else {   //平移
            // Two or more fingers scale by the spacing ratio and pan by the midpoint's movement,
            // each against the previous sample.
            if (event.getPointerCount() >= 2) {
                float newDist = doubleSpacing(event);
                if (oldDist != 0) {
                    postScale(newDist / oldDist);
                }
                oldDist = newDist;

                final PointF center = doubleTranslate(event);
                if (oldDoublecenter != null) {
                    postTranslate(center.x - oldDoublecenter.x, center.y - oldDoublecenter.y);
                }
                oldDoublecenter = center;
            } else if(isClickInRound) {
                if (mOldCurrentPoint != null) {
                    postTranslate(event.getX() - mOldCurrentPoint.x, event.getY() - mOldCurrentPoint.y);
                    mOldCurrentPoint.x = event.getX();
                    mOldCurrentPoint.y = event.getY();
                } else {
                    mOldCurrentPoint = new PointF(event.getX(), event.getY());
                }
            }
        }
    }

    /**
     * Chooses the extraction that matches the current mode. Both paths recycle cutBitmap.
     */
    public Bitmap drawCutoutCanvas(Bitmap cutBitmap, Matrix matrix, float[] imageBounds, int w, int h) {
        if (isDraw) {
            Log.e(TAG,"drawCutoutCanvas: 1");
            return DrawBitmap(cutBitmap, matrix, imageBounds, w, h);
        } else {
            Log.e(TAG,"drawCutoutCanvas: 2");
            return ShapeBitmap(cutBitmap, matrix, imageBounds, w, h);
        }
    }
    private Bitmap DrawBitmap(Bitmap cutBitmap, Matrix matrix, float[] imageBounds, int w, int h) {

        Paint newPaint = new Paint();
        newPaint.setAntiAlias(true);
        newPaint.setDither(true);
        newPaint.setStyle(Paint.Style.FILL);
        Bitmap canvasBitmap;
        // On OutOfMemoryError it retries at 80% and then 60% of the size; the layer and the
        // drawing below still use w and h.
        try {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                canvasBitmap = Bitmap.createBitmap(w * 8 / 10, h * 8 / 10, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError oomE) {
                canvasBitmap = Bitmap.createBitmap(w * 6 / 10, h * 6 / 10, Bitmap.Config.ARGB_8888);
            }
        }
        mCanvas = new Canvas(canvasBitmap);

        int saveCount = mCanvas.saveLayer(0, 0, w, h,
                null, Canvas.ALL_SAVE_FLAG);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        // Path.op needs API 19. It clips the field path in place to the imageBounds rectangle (left,
        // top, right, bottom), so the on-screen path is clipped too.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Path ps = new Path();
            ps.moveTo(imageBounds[0], imageBounds[1]);
            ps.addRect(imageBounds[0], imageBounds[1], imageBounds[2], imageBounds[3], Path.Direction.CCW);
            path.op(ps, Path.Op.INTERSECT);
        }
        if(pointFList.size()>0) {
            // Rescales the outline and the caller's matrix by the same steps, so the source image
            // stays lined up with the outline inside the output.
            changeMatrix(matrix);
            // The opaque fill becomes the stencil: SRC_IN later keeps source pixels only where it
            // is.
            mCanvas.drawPath(path, newPaint);
        }
        // Finds the bounds by stepping 1 px along the closed contour; a 100 px square takes 400
        // steps. The bounds are then clamped to the view size.
        PathMeasure measure = new PathMeasure(path, true);
        float pos[] = new float[2];
        float ls = 0;
        measure.getPosTan(ls, pos, null);
        float l = pos[0], r = pos[0];
        float t = pos[1], b = pos[1]; //初始化pos[]，将第一个点赋值给它们
        while (ls < measure.getLength()) {  //遍历Path的所有点，找出边界点
            measure.getPosTan(ls, pos, null);
            if (pos[0] < l) {
                l = pos[0];
            }
            if (pos[0] > r) {
                r = pos[0];
            }
            if (pos[1] < t) {
                t = pos[1];
            }
            if (pos[1] > b) {
                b = pos[1];
            }
            ls += 1;
        }
        if (l < 0) {
            l = 0;
        }
        if (r > getWidth()) {
            r = getWidth();
        }
        if (t < 0) {
            t = 0;
        }
        if (b > getHeight()) {
            b = getHeight();
        }


        // pathOut now refers to the rescaled, clipped outline, which getPath returns.
        setPath(path);

        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        mPaint.setAntiAlias(true);
        newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(cutBitmap, matrix, newPaint);
        // Restoring the layer merges the masked image into canvasBitmap.
        mCanvas.restoreToCount(saveCount);

        Bitmap output = null;
        int wd = (int) (r - l);
        if (wd > 0) {
            int ht = (int) (b - t);
            if (ht > 0) {
                // Crops to the outline's bounds when the right edge fits the bitmap. For example,
                // l=20, t=30, r=220, b=180 gives a 200×150 bitmap taken at (20,30). Otherwise the
                // whole canvas is returned.
                if (canvasBitmap.getWidth() >= r )
                {
                    output = Bitmap.createBitmap(canvasBitmap, (int) l, (int) t, wd, ht);
                }
            }
        }
        // The caller's bitmap is recycled here, so it must not be used after this call.
        cutBitmap.recycle();
        return output != null ? output : canvasBitmap;
    }

    /**
     * Finds the topmost, bottommost, leftmost and rightmost anchors; their spans decide whether
     * the outline has to shrink to fit the view.
     */
    private void changeMatrix(Matrix matrix) {
        //对Path进行缩小放大移位
        PointF top = pointFList.get(0);
        PointF bottom = pointFList.get(0);
        PointF left = pointFList.get(0);
        PointF right = pointFList.get(0);
        //找出点列表的第一个点，便于和后面的坐标进行比较
        //遍历所有的点，获取最上下左右的锚点坐标
        for (int i = 0; i < pointFList.size(); i++) {
            if (pointFList.get(i).y < top.y) {
                top = pointFList.get(i);
            }
            if (pointFList.get(i).y > bottom.y) {
                bottom = pointFList.get(i);
            }
            if (pointFList.get(i).x < left.x) {
                left = pointFList.get(i);
            }
            if (pointFList.get(i).x > right.x) {
                right = pointFList.get(i);
            }
        }
        //判断是否缩放
        float scaleY = 1.0f;
        float scaleX = 1.0f;
        if (bottom.y - top.y > getHeight()) {
            //若锚点的y轴落差（y轴长度减去y轴最小值）大于组件的高度，
            // 则y轴进行缩放，缩放的比例为 组件高度 / (y轴最大值 - y轴最小值)
            scaleY = getHeight() / (bottom.y - top.y);
        }
        if (right.x - left.x > getWidth()) {
            //若锚点的x轴落差（x轴长度减去x轴最小值）大于组件的宽度，
            // 则x轴进行缩放，缩放的比例为 组件宽度 / (x轴最大值 - x轴最小值)
            scaleX = getWidth() / (right.x - left.x);
        }
        Matrix aMatrix = new Matrix();
        //通知matrix进行缩放，缩放的比例为上面x、y轴计算出来的缩放尺寸之积再乘以0.9
        float scale = scaleY * scaleX * 0.9f;
        aMatrix.postScale(scale, scale);
        matrix.postScale(scale, scale);
        // Copies, so the anchors on screen stay put and a point that is two extremes is scaled
        // once.
        top = new PointF(top.x, top.y);
        bottom = new PointF(bottom.x, bottom.y);
        left = new PointF(left.x, left.y);
        right = new PointF(right.x, right.y);
        changePoint(aMatrix, top);
        changePoint(aMatrix, bottom);
        changePoint(aMatrix, left);
        changePoint(aMatrix, right);
        //改变x，y轴的位移，
        float dX = 0;
        float dY = 0;
        //判断y轴最小值是否在屏幕上，否则位移到屏幕上坐标原点
        if (top.y < 0) {
            dY = (0 - top.y) + 0;
        }
        if (bottom.y > getHeight()) {
            dY += getHeight() - bottom.y;
        }
        //判断x轴最小值是否在屏幕上
        if (left.x < 0) {
            dX = (0 - left.x) + 0;
        }
        if (right.x > getWidth()) {
            dX += getWidth() - right.x;
        }
        aMatrix.postTranslate(dX, dY);
        matrix.postTranslate(dX, dY);
        //将matrix设置给Path,
        path.transform(aMatrix);

    }

    /**
     * On OutOfMemoryError it falls back to ARGB_4444 at full size, then at half size, then at
     * quarter size.
     */
    private Bitmap ShapeBitmap(Bitmap cutBitmap, Matrix matrix, float[] imageBounds, int w, int h) {
        Paint newPaint = new Paint();
        newPaint.setAntiAlias(true);
        newPaint.setDither(true);
        newPaint.setStyle(Paint.Style.FILL);
        Bitmap canvasBitmap;
        try {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError oomE) {
                try {
                    canvasBitmap = Bitmap.createBitmap(w / 2, h / 2, Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError oomoomoomE) {
                    canvasBitmap = Bitmap.createBitmap(w / 4, h / 4, Bitmap.Config.ARGB_4444);
                }
            }
        }

        Canvas mCanvas = new Canvas(canvasBitmap);
        int saveCount = mCanvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        InputStream is = null;
        String svgPath = null;
        try {
            is = getContext().getAssets().open("shape/path/" + maskPath + ".xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // 解析器不支持这些特性时沿用默认设置
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(is);
            Element rootElement = document.getDocumentElement();
            NodeList pathList = rootElement.getElementsByTagName("path");
            Node pathNode = pathList.item(0);
            NamedNodeMap pathAttrs = pathNode.getAttributes();
            Node pathStr = pathAttrs.getNamedItem("d");
            svgPath = pathStr.getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SvgPathParser p = new SvgPathParser();
        Path path = null;
        try {
            path = p.parsePath(svgPath);
            // Mapped through baseMatrix, the same matrix onDraw uses for the mask bitmap, so the
            // outline follows the user's moves, scale and rotation.
            path.transform(baseMatrix);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Path ps = new Path();
            ps.moveTo(imageBounds[0], imageBounds[1]);
            ps.addRect(imageBounds[0], imageBounds[1], imageBounds[2], imageBounds[3], Path.Direction.CCW);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path.op(ps, Path.Op.INTERSECT);
            }
            pathOut = path;
            // The colour does not matter: SRC_IN keeps the source's colour and uses only this
            // fill's alpha.
            mCanvas.drawPath(path, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PathMeasure measure = new PathMeasure(pathOut, true);
        float pos[] = new float[2];
        float ls = 0;
        measure.getPosTan(ls, pos, null);
        // 初始化pos[]，将第一个点赋值给它们
        float l = pos[0], r = pos[0];
        float t = pos[1], b = pos[1];
        while (ls < measure.getLength()) { // 遍历Path的所有点，找出边界点
            measure.getPosTan(ls, pos, null);
            if (pos[0] < l) {
                l = pos[0];
            }
            if (pos[0] > r) {
                r = pos[0];
            }
            if (pos[1] < t) {
                t = pos[1];
            }
            if (pos[1] > b) {
                b = pos[1];
            }
            ls += 1;
        }
        if (l < 0) {
            l = 0;
        }
        if (r > getWidth()) {
            r = getWidth();
        }
        if (t < 0) {
            t = 0;
        }
        if (b > getHeight()) {
            b = getHeight();
        }
        // Moves the outline so its bounding box starts at the origin, the same corner as the crop
        // below. For example, with l=40 and t=60, the point (140,160) becomes (100,100).
        Matrix moveMatrix = new Matrix();
        moveMatrix.postTranslate(-l, -t);

        pathOut.transform(moveMatrix);//对Path移位，将通知给Path一个Matrix即可
        setPath(pathOut);

        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        newPaint.setAntiAlias(true);
        mCanvas.drawBitmap(cutBitmap, matrix, newPaint);
        mCanvas.restoreToCount(saveCount);

        Bitmap output = null;
        float wd = r - l;
        if (wd > 0) {
            float ht = b - t;
            if (ht > 0) {
                // Crops the canvas to the clamped bounds; when either size is not positive, the
                // whole canvas is returned.
                output = Bitmap.createBitmap(canvasBitmap, (int) l, (int) t, (int) wd, (int) ht);
            }
        }
        cutBitmap.recycle();
        return output != null ? output : canvasBitmap;
    }

    public boolean isDraw() {
        return isDraw;
    }
    public Boolean isPathNull(){
        if(pointFList.size()==0) return true;
        return false;
    }

    /**
     * Switching modes resets the paint (dropping DST_OUT), the matrix and the stop sample, but
     * leaves the drawn outline lists as they are.
     */
    public void setDraw(boolean isDraw) {
        this.isDraw = isDraw;
        initPaint();
        initPath();
        cacheY.clear();
        cacheX.clear();
        baseMatrix.reset();
        stopttemp.x = 0;
        stopttemp.y = 0;
        if (this.isDraw) {
            // Entering draw mode recycles and drops the mask, so shape mode needs a new
            // setMaskBitmap call.
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
        } else {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                // Centres the mask using integer halves. For example, a 1080×1920 view with a
                // 400×400 mask gives dx = 340 and dy = 760.
                float dx = getWidth() / 2 - maskBitmap.getWidth() / 2;
                float dy = getHeight() / 2 - maskBitmap.getHeight() / 2;
                baseMatrix.postTranslate(dx, dy);
            }
        }
        if(!this.isDraw) {
            setBackgroundColor(Color.parseColor("#bb000000"));
        }else{
            setBackgroundColor(Color.parseColor("#00000000"));
        }
        invalidate();
    }

    /**
     * Returns the live matrix, so changes the caller makes move the mask on screen.
     */
    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * Appends the coordinates of every pixel with non-zero alpha without clearing the lists first.
     * A fully opaque 100×100 bitmap adds 10,000 entries to each list.
     */
    public void getPixAlpha(Bitmap bm) {
        int bmpWidth = bm.getWidth();//获取位图的宽
        int bmpHeight = bm.getHeight();//获取位图的高
        int pixel;
        for (int y = 0; y < bmpHeight; ++y) {
            for (int x = 0; x < bmpWidth; ++x) {
                pixel = bm.getPixel(x, y);
                if (Color.alpha(pixel) != 0) {

                    cacheX.add(x);
                    cacheY.add(y);
                }

            }
        }
    }

    /**
     * Since x and y are sorted separately, this is the bounding box's bottom-right corner, not a
     * real pixel. For example, pixels (5,40) and (30,2) give max (30,40) and min (5,2).
     */
    private Point getMaxPoint() {
        if (cacheY.size() > 0 && cacheX.size() > 0) {
            Collections.sort(cacheX);
            Collections.sort(cacheY);
            return new Point(cacheX.get(cacheX.size() - 1), cacheY.get(cacheY.size() - 1));
        }

        return null;
    }

    private Point getMinPoint() {
        if (cacheY.size() > 0 && cacheX.size() > 0) {
            Collections.sort(cacheX);
            Collections.sort(cacheY);
            return new Point(cacheX.get(0), cacheY.get(0));
        }
        return null;
    }

    /**
     * 计算两个手指之间的距离
     */
    private float doubleSpacing(MotionEvent event) {
        // Needs a second pointer; index 1 must exist in the event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个手指之间的旋转角度
     */
    private float doubleRotate(MotionEvent event) {

        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle of the line from pointer 1 to pointer 0, in degrees between −180 and 180.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 计算两个手指之间中心点的坐标
     */
    private PointF doubleTranslate(MotionEvent event) {
        final float x = event.getX(0) + event.getX(1);
        final float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    /**
     * 旋转角度
     */
    public void postRotation(float rotation) {
        // Without a centre the matrix stays the same, but the view is still redrawn.
        if (mCenter != null) {
            baseMatrix.postRotate(rotation, mCenter.x, mCenter.y);
        }
        invalidate();
    }

    /**
     * 缩放比例
     */
    public void postScale(float scale) {
        if (mCenter != null) {
            baseMatrix.postScale(scale, scale, mCenter.x, mCenter.y);
        }
        invalidate();
    }

    /**
     * 平移距离
     */

    public void postTranslate(float x, float y) {
        // A zero move skips both the matrix change and the redraw.
        if (x != 0 || y != 0) {
            baseMatrix.postTranslate(x, y);
            invalidate();
        }
    }

    /**
     * 计算触点相对中心点的角度
     */
    private float rotation(MotionEvent event) {
        // Needs mCenter set; touchDownTemp sets it before any move uses this.
        double delta_x = (event.getX() - mCenter.x);
        double delta_y = (event.getY() - mCenter.y);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public void drawScaleButtonBounds(Canvas canvas) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#fb5065"));
        paint.setStrokeWidth(strokeWidth);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            // Frame corners in mask coordinates, listed as top-left, bottom-right, bottom-left,
            // top-right. At density 3 with a 300×200 mask: (−30.5,−30.5), (330,230), (−30.5,230),
            // (330,−30.5). They are mapped through baseMatrix, and roundPath walks them
            // TL→TR→BR→BL.
            outPts = new float[]{
                    (margin - offSets), (margin - offSets),
                    (maskBitmap.getWidth() + margin), (maskBitmap.getHeight() + margin),
                    (margin - offSets), (maskBitmap.getHeight() + margin),
                    (maskBitmap.getWidth() + margin), (margin - offSets)
            };
            baseMatrix.mapPoints(outPts);
            roundPath = new Path();
            roundPath.moveTo(outPts[0],outPts[1]);
            roundPath.lineTo(outPts[6],outPts[7]);
            roundPath.lineTo(outPts[2],outPts[3]);
            roundPath.lineTo(outPts[4],outPts[5]);
            roundPath.lineTo(outPts[0],outPts[1]);
            canvas.drawLine(outPts[0], outPts[1], outPts[6], outPts[7], paint);
            canvas.drawLine(outPts[6], outPts[7], outPts[2], outPts[3], paint);
            canvas.drawLine(outPts[2], outPts[3], outPts[4], outPts[5], paint);
            canvas.drawLine(outPts[4], outPts[5], outPts[0], outPts[1], paint);
            // The scale button is a 2·offPoint square centred on the mapped bottom-right corner;
            // isClickScaleButton tests against these bounds.
            scaleButton.setBounds((int) (outPts[2] - offPoint), (int) (outPts[3] - offPoint),
                    (int) (outPts[2] + offPoint), (int) (outPts[3] + offPoint));
            scaleButton.draw(canvas);
        }
    }

    /**
     * 获取遮罩边框四角的坐标
     */
    public float[] getBoundsPoints() {
        // The same corners as the drawn frame. A mask must be set first.
        pts = new float[]{
                (margin - offSets), (margin - offSets),
                (maskBitmap.getWidth() + margin),(maskBitmap.getHeight() + margin),
                (margin - offSets), (maskBitmap.getHeight() + margin),
                (maskBitmap.getWidth() + margin), (margin - offSets)
        };
        baseMatrix.mapPoints(pts);
        return pts;
    }

    private boolean isClickScaleButton(int x, int y) {
        // A copy of the drawn bounds, so the inset leaves the drawable's own Rect as it is.
        Rect bounds = scaleButton.copyBounds();
        // Grows the hit area by 4 px on each side.
        bounds.inset(-4, -4);
        return bounds.contains(x, y);
    }

    private void isClickTemp(MotionEvent event){
       clickPath = new Path();
       clickPath.moveTo(event.getX()-1, event.getY()-1);
       clickPath.lineTo(event.getX()-1, event.getY()-1);
       clickPath.lineTo(event.getX()+1, event.getY()-1);
       clickPath.lineTo(event.getX()+1, event.getY()+1);
       clickPath.lineTo(event.getX()-1, event.getY()+1);
        // From API 19 the 2×2 square is intersected with the frame, and a non-empty result means
        // the touch is inside. Before API 19 every touch counts as inside. With no frame drawn
        // yet, the flag keeps its previous value.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            if(roundPath == null) return;
            if( roundPath.isEmpty()) {
                isClickInRound = false;
            }
            else{
                roundPath.op(clickPath, Path.Op.INTERSECT);
                isClickInRound = !roundPath.isEmpty();
            }
        }else {
            isClickInRound = true;
        }
    }

    private PointF getMaskCenter() {
        if (maskBitmap == null) {
            return null;
        }
        // Computed as (margin − offSets) + (size + margin)/2 on each axis. For a 300×200 mask at
        // density 3 this gives (134.5, 84.5) before mapping.
        final float[] pts = {(margin - offSets) + (maskBitmap.getWidth() + margin) / 2,
                (margin - offSets) + (maskBitmap.getHeight() + margin) / 2};
        baseMatrix.mapPoints(pts);
        float x = pts[0];
        float y = pts[1];
        return new PointF(x, y);
    }

    /**
     * Sets the pivot that postScale and postRotation use: the pinch midpoint with exactly two
     * pointers, otherwise null.
     */
    public void getDoubleCenter(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            final float x = (event.getX(0) + event.getX(1)) / 2;
            final float y = (event.getY(0) + event.getY(1)) / 2;
            mCenter = new PointF(x, y);
        } else {
            mCenter = null;
        }
    }

    private float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
    }

    private float angle(PointF p1, PointF p2) {
        // Angle of the vector from p2 to p1, in degrees.
        return (float) Math.toDegrees(Math.atan2(p1.y - p2.y, p1.x - p2.x));
    }

    /**
     * Maps the mask's bottom-right corner and its origin; touchMoveTemp uses the squared distance
     * between them as the diagonal.
     */
    private float[] getUpdateConnerPts() {
        float[] f = {maskBitmap.getWidth(), maskBitmap.getHeight(), 0, 0};
        baseMatrix.mapPoints(f);
        return f;
    }

    /**
     * Computes how far the mask frame would have to move to keep bitmapHeightOffSet clear of the
     * top and bottom. For example, with an offset of 100, a frame top of 40 and margin 30: dTop =
     * −40 + 100 − 30 = 30. With a 1000 px view, a bottom of 950 and offPoint 45.5: dBottom = 1000
     * − 950 − 100 + 45.5 + 30 = 25.5.
     */
    public void checkBounds() {
        final float[] pts = {(margin - offSets), (margin - offSets),
                (maskBitmap.getWidth() + offSets / 2 + offPoint),
                (maskBitmap.getHeight() + offSets / 2 + offPoint)};
        //mapPoints(辐射到图像控制点)将Bitmap切图后的坐标辐射到当前图像的控制点
        baseMatrix.mapPoints(pts);
        Rect rect = new Rect((int) pts[0], (int) pts[1], (int) pts[2], (int) pts[3]);
        //计算轴点偏移值
        if (rect.top < bitmapHeightOffSet) {
            //若底部锚点轴值小于最小值（当前图像上方出现的距离边界值的最小距离值）时，
            // dTop赋值-图像最顶部的y轴锚点+（当前图像上方出现的距离边界值的最小距离值-边框margin值）
            dTop = (-rect.top + bitmapHeightOffSet - margin);
        } else {
            dTop = 0;
        }

        if (rect.bottom > getHeight() - bitmapHeightOffSet) {
            //图像距离底部的最短边享值-图像顶部y值-图像距离底部的最短边享值+图像被缩放的值+margin值
            dBottom = (getHeight() - rect.bottom - bitmapHeightOffSet + offPoint + margin);
        } else {
            dBottom = 0;
        }
    }

    /**
     * Also drops the activity reference, so getThumbnailsBitmap needs setLocationParram again
     * after this call.
     */
    public void recycleMask() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        activity = null;
    }

    public void setOnPointerMoveListener(OnPointerMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Called once each time a new outline is started in draw mode.
     */
    public interface OnPointerMoveListener {
        void pointerMove();
    }

    /**
     * True in shape mode when a mask is loaded, or in draw mode once the outline has closed.
     */
    public boolean isCutout() {
        return maskBitmap != null || isEnd;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    public void setBitmapWidthAndHeight(boolean isLevel, float bitmapWidthOffSet, float bitmapHeightOffSet) {
        this.bitmapWidthOffSet = bitmapWidthOffSet;
        this.bitmapHeightOffSet = bitmapHeightOffSet;
        this.isLevel = isLevel;
    }

    public Path getPath(){
        return pathOut;
    }

    /**
     * Stores the reference itself; later transforms of that path change pathOut too.
     */
    public void setPath(Path path){
        this.pathOut = path;
    }

    /**
     * 根据触控点，获取区域
     */
    private void getFingerLocation(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        //判断x，y的位置
        Rect leftRect = new Rect(0, 0, locationSize, locationSize);
        Rect rightRect = new Rect(locationWidth - locationSize, 0, locationWidth, locationSize);

        LocationArea area = LocationArea.def;

        if (leftRect.contains(x, y)) {
            //左上角区域
            area = LocationArea.left;
        } else if (rightRect.contains(x, y)) {
            //右上角区域
            area = LocationArea.right;
        }

        switch (area) {
            case left:
                //显示在右边
                locationRect = new RectF(rightRect);
                break;

            case right:
                //显示在左边
                locationRect = new RectF(leftRect);
                break;

            case def:
                locationRect = new RectF(0, 0, locationSize, locationSize);
                break;
        }
    }

}
