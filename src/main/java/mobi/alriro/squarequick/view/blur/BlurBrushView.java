/*
 * Shows a sharp picture with a blurred copy on top, with a soft-edged area of the blur cut away so
 * the sharp picture shows through. setBitmap must run first: it stores both bitmaps, builds the
 * brush's shader from the blur and puts a round dot at the picture's centre. The point, move,
 * reset and width methods reshape the brush path in bitmap pixels. They then call setshowbit,
 * which redraws the blurred copy with the path stamped in and invalidates, and onDraw stretches
 * both layers over the view.
 */
package mobi.alriro.squarequick.view.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.socks.library.KLog;

import mobi.alriro.squarequick.application.SquareQuickApplication;

public class BlurBrushView extends View {
    private Paint addpaint;
    private    Path drawpath;
    private Bitmap bitmap,blur,showbit;
    private BitmapShader shader;
    private RectF rectF;
    private float scale;

    public BlurBrushView(Context context) {
        super(context);
        init();
    }

    public BlurBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurBrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private float startwidth;
    /**
     * SRC mode with zero alpha makes the stroke write see-through pixels instead of blending over
     * the blur, and the mask filter feathers its edge over 25dp. A round cap on a zero-length path
     * therefore leaves a soft round hole startwidth across.
     */
    public void init( ) {
        addpaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        addpaint.setStyle(Paint.Style.STROKE);

        addpaint.setAntiAlias(true);
        addpaint.setStrokeCap(Paint.Cap.ROUND);
        addpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        startwidth = SquareQuickApplication.dpsize * 145;

        addpaint.setStrokeWidth(startwidth);
        addpaint.setAlpha(0);

        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(SquareQuickApplication.dpsize*25, BlurMaskFilter.Blur.NORMAL);
        addpaint.setMaskFilter(blurMaskFilter);
    }

    public void setBitmap(Bitmap bit, Bitmap blurbit, float scale) {
        bitmap = bit;
        blur=blurbit;
        shader  = new BitmapShader(blur, Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
        addpaint.setShader( shader );
         drawpath = new Path();
        // A moveTo and lineTo to the same point make a zero-length segment, which the round cap
        // turns into a dot as wide as the stroke.
        drawpath.moveTo(bit.getWidth()/2, bit.getHeight()/2);
        drawpath.lineTo(bit.getWidth()/2, bit.getHeight()/2);
        this.scale = scale;
       setshowbit();

    }

    public void setdrawpoint(final float x, final float y){
        drawpath.reset();
                    // Dividing by scale turns view coordinates into bitmap pixels, the space the
                    // path is drawn in.
                    drawpath.moveTo(x / scale, y / scale);
                    drawpath.lineTo(x / scale, y / scale);
               if(showbit!= bitmap)  { setshowbit();}

    }
    public void setpathmove(final float x, final float y){

                    drawpath.offset(x/scale,y/scale);
        if(showbit!= bitmap)  { setshowbit();}

    }
    public  void setBlur(Bitmap blurbit){
        blur=blurbit;
        // When the blur is the sharp bitmap itself, no hole is cut and the same bitmap is shown on
        // both layers.
        if(blurbit!=bitmap)
        setshowbit();
        else showbit=bitmap;

    }

    public void setshowbit() {

        if(blur!=bitmap)  {
            // A fresh copy of the blur is made every time, so earlier strokes never pile up and
            // only the current path is cut out.
            Bitmap newbit = Bitmap.createBitmap(blur.getWidth(), blur.getHeight(), blur.getConfig());
            Canvas canvas = new Canvas(newbit);
            canvas.drawBitmap(blur, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            canvas.drawPath(drawpath, addpaint);
            showbit = null;
            showbit = newbit;}
        invalidate();
    }
    @Override
    protected void onDraw( Canvas canvas) {


        // The target rectangle is fixed at the first draw's canvas size.
        if(rectF==null) rectF= new RectF(0,0,canvas.getWidth(),canvas.getHeight());
        if(bitmap!=null) {
            canvas.drawBitmap(bitmap, null, rectF, null);
            canvas.drawBitmap(showbit, null, rectF, null);
        }
   }
    public  void  resetc(){
        addpaint.setStrokeWidth(startwidth);

        drawpath.reset();

        drawpath.moveTo(bitmap.getWidth()/2, bitmap.getHeight()/2);
        drawpath.lineTo(bitmap.getWidth()/2, bitmap.getHeight()/2);
        if(showbit!= bitmap)  { setshowbit();}
    }
    public  void  resetr(){
        addpaint.setStrokeWidth(startwidth);
        drawpath.reset();
        // A line across the full width at mid-height gives a horizontal band as wide as the
        // stroke.
        drawpath.moveTo(0, bitmap.getHeight()/2);
        drawpath.lineTo(bitmap.getWidth(), bitmap.getHeight()/2);
        if(showbit!= bitmap)  { setshowbit();}
    }

    public void setdrawscale(float rate) {
        KLog.e(rate);
        // The width always comes from startwidth, not the current width. For example, rate=1.5 gives
        // about 217dp.
        addpaint.setStrokeWidth(startwidth*rate);
        setshowbit();

    }

    public float getdrawwidth(){
        return addpaint.getStrokeWidth();
    }
}
