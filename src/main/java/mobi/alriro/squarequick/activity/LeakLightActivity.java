/*
 * Shows the image stored as "square_quick.jpg" in a GLSurfaceView. A GPUImageRenderer draws it
 * through a GPUBGImageFilter that blends in a light-leak texture taken from LightLeakManager.
 * LeaklightView chooses the leak. Tapping the chosen nonzero leak again opens LeakLightAdjustView,
 * whose three seek bars set the filter's hue, saturation and lightness. A one-finger drag moves
 * the leak along the image's long axis, and a pinch scales it through ScaleListener; fx, fy, sx
 * and sy hold the last committed position and scale. Confirming first renders offscreen in
 * dosure() and falls back to an on-screen capture in dosure2(). On success it writes
 * "ori_square_quick.jpg" and sets RESULT_OK, and clear() finishes the activity.
 */
package mobi.alriro.squarequick.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ScreenJudge;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.sticker.util.MyScaleGestureDetector;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.util.PixelBuffer;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.util.Rotation;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.LightLeakManager;
import mobi.alriro.squarequick.utils.AnimUtil;
import mobi.alriro.squarequick.utils.GPUBGImageFilter;
import mobi.alriro.squarequick.view.leaklight.LeakLightAdjustView;
import mobi.alriro.squarequick.view.leaklight.LeaklightView;

import nocrop.photoeditor.squarequick.R;

public class LeakLightActivity extends FragmentActivityTemplate{

    /**
     * Live preview surface; initgl() sets its layout size from w and h, shrunk to fit the size360
     * dimension.
     */
    private GLSurfaceView gl;
    /**
     * On-screen renderer. clear() sets it to null, which makes dosure2() show the error toast
     * instead of capturing.
     */
    GPUImageRenderer renderer;
    /**
     * bit is the source photo that both renderers draw; blendBitmap is the leak texture currently
     * passed to the filter.
     */
    Bitmap bit, blendBitmap;
    float scale;
    /**
     * Display size in pixels before the size360 shrink. Drag distances are divided by these to get
     * texture offsets, and w==h turns gestures off.
     */
    float w, h;
    private LeaklightView leaklightView;
    GPUFilterRes lightRes;
    /**
     * Index of the selected leak, 0 by default. A second tap on the same index opens the adjust
     * panel instead of reloading.
     */
    int leakpos;

    /**
     * Shared by the live renderer and the offscreen renderer in dosure(), so seek-bar and gesture
     * changes reach both.
     */
    GPUBGImageFilter filter;

    private LeakLightAdjustView adjustView;

    private RelativeLayout recparent;

    private Handler handler = new Handler();

    private TextView top_text;

    /**
     * Counts dosure() calls, recursive retries included; at 5 the on-screen fallback is used.
     */
    int trynum = 0;

    /**
     * downX/downY are the drag anchor; (0,0) means "not set yet" and is replaced on the next move.
     */
    float downX;
    float downY;
    /**
     * ismove is true only after a single-finger DOWN. touchup skips one move after a pinch finger
     * lifts, so the leak does not jump.
     */
    boolean ismove;
    boolean touchup = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leak_light);
        if(ScreenJudge.hasNotchScreen(this)){
            StatusBarUtil.setColor(this,getResources().getColor(R.color.main_color),0);
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        init();
    }

    private void init() {
        gl = (GLSurfaceView) findViewById(R.id.gl);
        recparent = (RelativeLayout) findViewById(R.id.recparent);
        findViewById(R.id.btn_leak_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doback();
            }
        });
        findViewById(R.id.btn_leak_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the adjust panel is open, the confirm button only closes it; the next
                // press renders.
                if(adjustView !=null && adjustView.getVisibility() == View.VISIBLE ){
                    hideadjust();
                }else {
                    showProcessDialog();
                    dosure();
                }

            }
        });

        top_text = (TextView) findViewById(R.id.app_logo_txt);
        top_text.setTypeface(SquareQuickApplication.TextFont);
        top_text.setText(R.string.bottom_7leaklight);

        // initgl() must run before initrec(): it creates filter, which the leak picker's
        // setlight() and the seek bars write to.
        initgl();
        initrec();

    }

    private void dosure() {

        trynum++;
        // With getselnum() at 0, the activity finishes through clear() without writing a file or
        // setting a result.
        if(leaklightView.getselnum()==0){
            clear();
        }else {
            if(bit != null && !bit.isRecycled()) {
                // A separate renderer with the same filter draws bit into a PixelBuffer of bit's
                // exact size, so the output keeps full resolution.
                GPUImageRenderer mRenderer = new GPUImageRenderer(filter);
                mRenderer.setImageBitmap(bit, false);
                mRenderer.setRotation(Rotation.NORMAL, false, false);
                PixelBuffer buffer = new PixelBuffer(bit.getWidth(), bit.getHeight());
                buffer.setRenderer(mRenderer);
                Bitmap bitmap = buffer.getBitmap();
                buffer.destroy();
                // A blank result means the offscreen render failed: retry, then fall back to the on-screen renderer
                Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                // Trace: the first call has trynum=1, and a blank render recurses with 2, 3 and 4.
                // At trynum=5 a blank render goes to dosure2(), so at most five offscreen renders
                // are tried.
                if (bmp.sameAs(bitmap)) {
                   if(trynum < 5){
                        dosure();
                   }else {
                       dosure2();
                   }

                } else {
                    Matrix matrix = new Matrix();
                    // Flips the read-back image vertically before saving. dosure2() stores its
                    // captured bitmap without this flip.
                    matrix.postScale(1, -1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    // Both paths write "ori_square_quick.jpg", which the editor reads for this result.
                    BitmapIoCache.putRGB("ori_square_quick.jpg", bitmap);
                    setResult(RESULT_OK, new Intent());
                    // clear() also dismisses the progress dialog that the confirm button opened.
                    gl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           clear();
                        }
                    },300);

                }
            }else {
                // A missing or recycled source skips offscreen rendering and asks the live surface
                // for a capture instead.
                dosure2();
            }
        }
    }
    public void dosure2(){
        KLog.e();
        if (renderer!=null){
            // The callback gets the frame that the renderer captures after setTakePicture(true); a
            // null frame shows the error toast and sets no result.
            renderer.setGetbit(new GPUImageRenderer.Getbit() {
                @Override
                public void getbit(Bitmap bit) {
                    if(bit==null){
                        Toast.makeText(LeakLightActivity.this, R.string.errortoast,Toast.LENGTH_SHORT).show();
                    }else {
                        BitmapIoCache.putRGB("ori_square_quick.jpg",bit);
                        setResult(RESULT_OK, new Intent());
                    }
                    dismissLoadDialog();
                    // View.post runs clear() on the UI thread, whichever thread delivered the
                    // captured frame.
                    gl.post(new Runnable() {
                        @Override
                        public void run() {
                            clear();
                        }
                    });
                }
            });
            renderer.setTakePicture(true);
        }else {
            // The renderer is null here once clear() has run, so no capture can be requested.
            Toast.makeText(LeakLightActivity.this, R.string.errortoast,Toast.LENGTH_SHORT).show();
            dismissProcessDialog();
        }
    }
    private void doback() {
        // Back closes an open adjust panel first; otherwise it finishes without a result.
        if(adjustView!=null && adjustView.getVisibility() == View.VISIBLE ){
            hideadjust();
        }else {
            clear();
        }
    }

    private void initrec() {
        // The picker is built once; later calls only add the existing view back to recparent.
        if(leaklightView==null){
            leaklightView = new LeaklightView(this);
             leaklightView.hidetop();
            leaklightView.setClick(new LeaklightView.LeaklightClick() {
                @Override
                public void ClickPos(int pos) {
                    // Example: leakpos starts at 0. Tapping 3 loads resource 3 and resets the
                    // colours through setlight(); tapping 3 again opens the adjust panel. Position
                    // 0 never opens it.
                    if(leakpos == pos){
                        if(pos!=0){
                            addadjust();
                        }
                    }else {
                        leakpos = pos;
                        lightRes = (GPUFilterRes) LightLeakManager.getInstance().getRes(leakpos);
                        setlight();
                    }
                }

                @Override
                public void close() {

                }
            });
            leaklightView.setselpos(leakpos);
        }

        recparent.addView(leaklightView);

    }

    private void addadjust(){
        adjustView = new LeakLightAdjustView(this);
        // Added invisible so that AnimUtil.viewshowanim can animate it into view.
        adjustView.setVisibility(View.INVISIBLE);
        recparent.addView(adjustView);
        AnimUtil.viewshowanim(adjustView,handler);
        adjustView.getSexiang().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Hue is scaled to 0..1 by dividing by 360: progress 180 gives 0.5. Saturation and
                // lightness below divide by 100, so 50 gives 0.5.
                filter.seth(progress/360.f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        adjustView.getBaohe().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                filter.sets(progress/100.f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        adjustView.getLiangdu().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                filter.setl(progress/100.f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    private void hideadjust(){
        AnimUtil.viewhideanim(adjustView,handler);
        // The view is removed right after the hide animation starts. Setting the field to null
        // lets the visibility checks in doback() and the confirm button treat the panel as closed.
        recparent.removeView(adjustView);
        adjustView = null;
    }

    private void setlight(){
        blendBitmap = lightRes.getLocalImageBitmap();
        // A new leak starts with hue 0 and saturation and lightness 1; its position and scale are
        // kept.
        filter.seth(0f);
        filter.sets(1f);
        filter.setl(1f);
        filter.setBitmap(blendBitmap);
    }

    /**
     * Committed leak offset in texture units. It is updated from the filter on release and when a
     * second finger goes down.
     */
    private float fx = 0f;
    private float fy = 0f;

    private void initgl() {
        boolean supportsEs2=false;
            ActivityManager activityManager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // A reqGlEsVersion of 0x20000 or more means OpenGL ES 2.0. The fingerprint and model
            // checks also accept common emulators.
            supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                    && (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")));

        if (supportsEs2){
            // Requests an ES 2 context with RGBA8888 and a 16-bit depth buffer, and a translucent
            // surface drawn on top. All of these must be set before setRenderer().
            gl.setEGLContextClientVersion(2);
            gl.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            gl.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            gl.setZOrderOnTop(true);
        } else {

            Toast.makeText(getApplicationContext(), "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            // renderer is still null at this point, so clear() finishes without pausing GL.
            doback();
        }

        bit = BitmapIoCache.getBitmapFromRGB("square_quick.jpg");
        if(bit == null || bit.isRecycled()){
            Toast.makeText(this, R.string.picerrortoast,Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(0,0);
            return;

        }
        scale = (float)bit.getHeight()/bit.getWidth();
        float hinpix = ScreenInfoUtil.screenHeight(this) - getResources().getDimension(R.dimen.size195);
        // Example: size360=1080 and bit is 1000x2000, so scale=2 and h=2160. With hinpix=1800, h
        // becomes 1800 and w becomes 900. Wide or square images keep w=size360.
        if(bit.getWidth()>=bit.getHeight()){
            w = getResources().getDimension(R.dimen.size360);
            h = w*scale;
        }else {
            w = getResources().getDimension(R.dimen.size360);
            h = w*scale;
            if (h > hinpix){
                h = hinpix;
                w = hinpix/scale;
            }
        }

        // Continuing the example, sca=1080/1800=0.6, so the view is 540x1080. The fields w and h
        // keep 900x1800.
        float sca = getResources().getDimension(R.dimen.size360)/h;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gl.getLayoutParams();
        lp.width = (int) (w*Math.min(sca,1));
        lp.height = (int)(h*Math.min(sca,1));
        gl.setLayoutParams(lp);
        filter = new GPUBGImageFilter();
        lightRes = (GPUFilterRes) LightLeakManager.getInstance().getRes(0);
        blendBitmap = lightRes.getLocalImageBitmap();
        float[] matrix = { 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f };
        // A 360-degree turn about Y gives the identity matrix again, up to float rounding.
        android.opengl.Matrix.rotateM(matrix,0,(float)360,0,1.f,0f);
        filter.setPixel(0.5f);
        filter.setTransform(matrix);
        filter.setBitmap(blendBitmap);
        // mix (0.6) and lighthue (0.8) are declared below but are already set, because field
        // initializers run before onCreate.
        filter.setMix(mix);
        filter.setHue(lighthue);
        renderer = new GPUImageRenderer(filter);
        renderer.setImageBitmap(bit, false);
        renderer.setRotation(Rotation.NORMAL, false, false);

        scale = 1.f/scale;
        // Example: a 2000x1000 bit gives scale=2 after the inversion, so sx=1 and sy=0.5. Tall or
        // square images get sy=1 and sx=w/h.
        if(bit.getWidth()>bit.getHeight()){
            sx = 1f;
            sy = sx/scale;
        }else {
            sy = 1f;
            sx = sy*scale;
        }
        filter.setLightLeaktran(fx,fy,sx,sy);
        gl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A square image has no long axis to pan along, so gestures are consumed and
                // ignored.
                if(w==h){
                    return  true;
                }

                float[] pixelArray = {
                        event.getX(0), event.getY(0),

                };
                // A second finger snapshots the current position and restarts the pinch factor at
                // 1, so scaling is relative to the current size.
                if(event.getActionMasked()==MotionEvent.ACTION_POINTER_DOWN){
                    fx = filter.getPosx();
                    fy = filter.getPosy();
                    mScaleFactor = 1f;
                }

                if(event.getPointerCount()>=2){
                    mScaleDetector.onTouchEvent(event);

                    // When one finger of several lifts, the pinched scale is committed. touchup
                    // and the cleared anchor make the next single-finger moves re-anchor rather
                    // than jump.
                    if(event.getActionMasked()==MotionEvent.ACTION_POINTER_UP){
                        touchup = true;
                        sx = filter.getScalex();
                        sy = filter.getScaley();
                        downX = 0f;
                        downY = 0f;
                    }
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    downX = pixelArray[0];
                    downY = pixelArray[1];
                    ismove = true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if(!ismove){
                        return true;
                    }
                    // Moves after a pinch set a new anchor here; a real touch at exactly (0,0) is
                    // also treated as unset.
                    if(downX==0&&downY==0){
                        downX = pixelArray[0];
                        downY = pixelArray[1];
                        return true;
                    }
                    float dx = pixelArray[0] - downX;
                    float dy = pixelArray[1] - downY;
                    // The offset changes only when dx and dy are both nonzero and no pinch has
                    // just ended.
                    if(dx==0||dy==0||touchup){
                        touchup= false;
                    }else {
                        float fx = 0f;
                        float fy = 0f;
                        // Wide image: only fy moves, clamped to [0, 1-h/w]. Example: w=1080 and
                        // h=540 give wd=0.5; from fy=0, dy=-108 gives 0.2. Tall image: fx is
                        // clamped to [0, 1-w/h].
                        if(w>h){
                            fx = 0f;
                            float wd = 1f/scale;
                             fy = Math.min(Math.max(0f, LeakLightActivity.this.fy-dy/h),1-wd);
                        }else {
                            fx = Math.min(Math.max(LeakLightActivity.this.fx-dx/w,0f),1f-scale);
                            fy = 0f;
                        }

                        filter.setLightLeaktran(fx,fy,sx,sy);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP||event.getAction() == MotionEvent.ACTION_CANCEL) {
                    downX = 0f;
                    downY = 0f;
                    ismove = false;
                    touchup = false;
                    fx = filter.getPosx();
                    fy = filter.getPosy();
                    sx = filter.getScalex();
                    sy = filter.getScaley();
                }
             return  true;
            }
        });

        renderer.setFilter(filter);
        // GLSurfaceView allows setRenderer() only once, after the EGL settings above.
        gl.setRenderer(renderer);


    }

    float mix = 0.6f;
    float lighthue = 0.8f;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bit!=null){
            bit = null;
        }
        if(blendBitmap!=null){
            blendBitmap=null;
        }
        // leaklightView.destory() runs only while the field is non-null, and the field is then set
        // to null.
        if (leaklightView!=null){
            leaklightView.destory();
            leaklightView=null;
        }

    }
    /**
     * Pauses GL (once a renderer is set) and nulls the renderer, so a late dosure2() only shows
     * the error toast. Then it finishes without a transition.
     */
    private void clear(){
        KLog.e(trynum);
        // This is where the progress dialog from the confirm button closes on the dosure() paths.
        dismissProcessDialog();
        if (renderer != null) {
            gl.onPause();
        }
        renderer = null;
        finish();
        LeakLightActivity.this.overridePendingTransition(0,0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through doback(), so an open adjust panel closes before the
        // screen does.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            doback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pinch factor multiplied up since the last second-finger down. onScale divides sx and sy by
     * it: sx=1 with a factor of 2 gives 0.5.
     */
    private float mScaleFactor = 1f;
    private MyScaleGestureDetector mScaleDetector = new MyScaleGestureDetector(this, new ScaleListener());

    private float sx,sy;

    private class ScaleListener extends MyScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(MyScaleGestureDetector detector) {

            mScaleFactor *= detector.getScaleFactor();
            // Only the scale changes during a pinch; the offset stays at the committed fx and fy.
            filter.setLightLeaktran(fx,fy,sx/mScaleFactor,sy/mScaleFactor);
            return true;
        }

        @Override
        public boolean onScaleBegin(MyScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(MyScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }
}
