/*
 * Keeps a sticker image that the user paints over with brush strokes, and keeps undo and redo
 * stacks for those strokes. setBitmap sets up the paints and a repeating shader over the image
 * first given. resetinvert must be called before drawing so touch points can be mapped into bitmap
 * space. A stroke is begun by addFirstPoint, extended by addNextPoint and finished by pathover.
 * After each step setbit rebuilds showbit from the base bitmap plus every stroke and reports the
 * undo and redo state to the BtShow listener.
 */
package mobi.alriro.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.LinkedList;

/**
 *
 * 画笔贴纸
 * 
 */
public class BrushSticker extends Sticker {
    /**
     * Template stroke paint; each new stroke copies it, so later alpha or width changes leave
     * finished strokes unchanged.
     */
    private Paint addpaint;
    private Bitmap showbit;
    private Bitmap oldbit;
    /**
     * Undo stack of finished strokes; removepaths holds undone strokes for redo.
     */
    private LinkedList<Brushpath> paths;
    private LinkedList<Brushpath> removepaths;
    private Brushpath drawpath;
    /**
     * Image opacity as a percentage from 0 to 100, turned into a 0 to 255 alpha by setAlpha_pic.
     */
    private int paintpos = 100;
    private int addpaintpos = 0;
    private int brushwidth = 0;
    private Matrix invert;
    private BtShow btShow;
    private boolean isOntouch;
    protected PointF lastPoint;
    protected Paint mPaintc = new Paint();
    BitmapShader shader;
    
    public BrushSticker(int id) {
        super(id);
    }

    public BrushSticker(int id, int bw, int bh) {
        super(id, bw, bh);
    }

    public BrushSticker(int id, int bw, boolean hasSlat, int tw) {
        super(id, bw, hasSlat, tw);
    }

    public BrushSticker(boolean signstatus, int resID) {
        super(signstatus, resID);
    }

    public void setisOntouch(boolean isOntouch) {
        this.isOntouch = isOntouch;
    }

    @Override
    public void setBitmap(Bitmap b) {
        // 有错误就提前结束了
        if(b == null || b.isRecycled()) {
            return;
        }
        if(this.bitmap != null) {
            this.bitmap = null;
            showbit = null;
            oldbit = null;
        }
        this.bitmap = b;
        showbit = b;
        oldbit = b;
        if(this.bitmap != null) {
            // Scale limits are the configured size bounds divided by the longer side of the
            // bitmap.
            maxscale = StickerRenderable.maxsize / (Math.max(this.bitmap.getWidth(), this.bitmap.getHeight()));
            minscale = StickerRenderable.minsize / (Math.max(this.bitmap.getWidth(), this.bitmap.getHeight()));
        }

        mPaint.setAntiAlias(false);
        mPaint.setFilterBitmap(false);

        addpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        addpaint.setStyle(Paint.Style.STROKE);
        addpaint.setAntiAlias(true);
        // The shader samples oldbit, the image as first set, so strokes paint with those original
        // pixels even after drawpathbitmap changes the base.
        shader = new BitmapShader(oldbit, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        addpaint.setStrokeCap(Paint.Cap.ROUND);
        // SRC mode replaces the canvas pixels under a stroke instead of blending, so they take the
        // shader colour at the brush alpha.
        addpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // Brush alpha stays 0 until setAlpha_paint is called.
        addpaint.setAlpha(0);
        mPaintc.setColor(Color.WHITE);
        mPaintc.setAlpha(200);
    }

    public void setAlpha_pic(int paintpos) {
        this.paintpos = paintpos;
        // Integer maths, for example 50 * 255 / 100 gives 127.
        mPaint.setAlpha(this.paintpos * 255 / 100);
    }

    public void setAlpha_paint(int addpaintpos) {
        this.addpaintpos = addpaintpos;
        addpaint.setAlpha(this.addpaintpos * 255 / 100);
    }

    public void setClearwidth(int brushwidth, float oldw) {
        this.brushwidth = brushwidth;
        // For example a brushwidth of 20 with oldw 1.5 gives a stroke width of 3.0.
        addpaint.setStrokeWidth(this.brushwidth * oldw / 10);
    }

    @Override
    public void drawInCanvas(Canvas canvas) {
        if(showbit != null && !showbit.isRecycled()) {
            canvas.drawBitmap(showbit, transform, mPaint);
        }

        if(isOntouch) {
            if(lastPoint != null) {
                // While touching, a translucent white circle with the stroke width as radius marks
                // the brush position.
                canvas.drawCircle(lastPoint.x, lastPoint.y, addpaint.getStrokeWidth(), mPaintc);
            }
        }
    }

    
    public void addFirstPoint(float xp, float yp){
        // Every point, here and in addNextPoint, is moved up by 10, so the cursor circle sits at
        // the shifted point too.
        PointF b = new PointF(xp, yp - 10);
        if(paths == null) {
            paths = new LinkedList<Brushpath>();
        }
        if(removepaths == null) {
            removepaths = new LinkedList<Brushpath>();
        }
        if(drawpath == null) {
            drawpath = new Brushpath();
        }
        // A copy snapshots the current alpha and width for this stroke.
        drawpath.paint = new Paint(addpaint);
        drawpath.paint.setShader(shader);
        drawpath.path.moveTo(b.x, b.y);

        lastPoint = b;
        setbit();
    }

    public void addNextPoint(float xp, float yp) {
        PointF b = new PointF(xp, yp - 10);

        float hlfx = (b.x + lastPoint.x) / 2;
        float hlfy = (b.y + lastPoint.y) / 2;

        // Smoothing uses the previous point as control and ends at the midpoint, for example last
        // (0,0) and new (10,20) end the curve at (5,10).
        drawpath.path.quadTo(lastPoint.x, lastPoint.y, hlfx, hlfy);

        lastPoint = b;
        setbit();
    }
    
    public void pathover(){
        paths.add(drawpath);
        // A new stroke drops the redo history.
        removepaths.clear();
        
        drawpath = null;
        
        setbit();
    }
    
    private void setbit(){
        // The whole image is rebuilt on every call, so the work grows with the number of strokes.
        Bitmap show = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(show);
        c.drawBitmap(bitmap, 0, 0, null);
        if(paths != null && paths.size() > 0) {
            for(Brushpath brushpath : paths) {
                Path path = new Path(brushpath.path);
                path.transform(invert);
            }
            for(Brushpath brushpath : paths) {
                Path path = new Path(brushpath.path);
                // Paths are stored in view coordinates; invert maps them onto the bitmap, so
                // resetinvert must have run first.
                path.transform(invert);
                c.drawPath(path, brushpath.paint);
            }
        }
        if(drawpath != null) {
            Path path = new Path(drawpath.path);
            path.transform(invert);
            c.drawPath(path, drawpath.paint);
        }
        showbit = null;
        showbit =show;
        canuse();
    }

    public void pathgo(){
        if(removepaths != null && removepaths.size() > 0){
            // Redo moves the most recently undone stroke back onto the undo stack.
            paths.add(removepaths.getLast());
            removepaths.removeLast();
            
            setbit();
        }
    }
    
    public void pathback(){
        if(paths != null && paths.size() > 0) {
            // removepaths is never null here, because addFirstPoint creates both lists together.
            removepaths.add(paths.getLast());
            paths.removeLast();
            
            setbit();
        }
    }
    
    private void canuse() {
        if(btShow != null) {
            // The first flag reports that redo is possible and the second that undo is possible.
            btShow.btshow((removepaths != null && removepaths.size() > 0), (paths != null && paths.size() > 0));
        }
    }

    public void resetinvert(){
        invert = null;
        Matrix im = new Matrix();
        // Must be called again whenever transform changes, or new strokes land in the wrong place.
        transform.invert(im);
        invert = im;
    }
    
    public void drawpathbitmap(){
        bitmap = null;
        // The painted result becomes the new base, and the stacks are dropped so undo cannot go
        // back past this point.
        bitmap = showbit;
        
        if(paths != null) {
            paths.clear();
        }
        if(removepaths != null) {
            removepaths.clear();
        }
        paths = null;
        removepaths = null;

        // Both undo and redo are reported as unavailable after the commit.
        btShow.btshow(false, false);
    }
    
    class Brushpath {
        private Path path ;
        private Paint paint ;
        
        public Brushpath() {
            super();
            path = new Path();
        }
    }

    public interface BtShow{
        public void btshow(boolean canRedo,boolean canUndo);
    }
    
    public void setBtShow(BtShow btsh) {
        btShow = btsh;
    }

    private float distance(PointF startPoint, PointF endPoint) {
        return (float) Math.sqrt((endPoint.x - startPoint.x) * (endPoint.x - startPoint.x) + (endPoint.y - startPoint.y) * (endPoint.y - startPoint.y));
    }


    public void destory(){
        oldbit = null;
        showbit = null;
    }

    public int getAddpaintpos() {
        return addpaintpos;
    }

    public int getPaintpos() {
        return paintpos;
    }

    public int getBrushwidth() {
        return brushwidth;
    }
    // 镜像
    public void mirror(Matrix matrix) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The same matrix is applied to both the base and the shown bitmap, using the base
        // bitmap's size for both.
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        bitmap=null;
        bitmap = b;

        Bitmap a = Bitmap.createBitmap(showbit, 0, 0, w, h, matrix, true);
        showbit=null;
        showbit = a;
    }

    public Bitmap getOldbit() {
        return oldbit;
    }
}
