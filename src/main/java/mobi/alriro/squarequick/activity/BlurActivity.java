/*
 * Shows the cached working image in a blur brush view next to a blurred copy, so the user can
 * place a circular or rectangular blur region. The image is sized to fit a fixed width and the
 * height left on screen, and the brush view gets the view-to-bitmap scale. The seek bar sets the
 * blur strength and rebuilds the blurred copy. Gestures from the overlaid touch view are forwarded
 * to the brush view. The back and confirm buttons both only close the screen.
 */
package mobi.alriro.squarequick.activity;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.socks.library.KLog;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import mobi.alriro.squarequick.view.blur.BlurBrushView;
import mobi.alriro.squarequick.view.blur.BlurTouchView;

import nocrop.photoeditor.squarequick.R;

public class BlurActivity extends FragmentActivityTemplate {

    private  RelativeLayout rlparent;

    private BlurBrushView blurview;
    private BlurTouchView blurtouch;
    private RectF rect;

    /**
     * -1 means not yet set; it takes the bitmap width once.
     */
    private int imgwidth=-1;
    float  imageWidth ;
    float  imageHeight;
    SeekBar adjustsk;
    Bitmap bitmap;
    Bitmap blurBitmap;
    ImageView blurc;
    ImageView blurrec;
    /**
     * Current blur shape: true for circle, false for rectangle; starts as circle.
     */
    private boolean iscircle=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        init();
    }

    private void init() {
        blurc=findViewById(R.id.blurimg1);
        blurrec=findViewById(R.id.blurimg2);
        adjustsk=findViewById(R.id.adjustsk);
        rlparent=findViewById(R.id.rlparent);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dosure();
            }
        });
        blurc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                change(true);
            }
        });
        blurrec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                change(false);
            }
        });
        bitmap= BitmapIoCache.getBitmapFromRGB("square_quick.jpg");
        // Without a usable cached image the screen closes, and return keeps the sizing code below
        // from using it.
        if(bitmap==null|| bitmap.isRecycled()){
            Toast.makeText(BlurActivity.this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            clear();
            return;
        }
        // The first blurred copy uses radius 10.
        blurBitmap= FastBlurFilter.blur(this,bitmap,10,false);
        if (imgwidth == -1) {
            imgwidth = bitmap.getWidth();
        }
        // newrate is height over width, e.g. 2 for a 1000x2000 image.
        float newrate= ((float) bitmap.getHeight()) / bitmap.getWidth();
        // maxh is the screen height minus the space the size195 dimension reserves.
        float maxh=ScreenInfoUtil.screenHeight(this)-getResources().getDimension(R.dimen.size195);
        // Wide images take the size360 width; tall ones do too, but their height is capped at maxh
        // and the width shrunk to keep the ratio. E.g. size360 of 1080 px and newrate 2 give
        // height 2160, and with maxh 1500 the view becomes 750x1500.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            imageWidth = getResources().getDimension(R.dimen.size360);
            imageHeight = imageWidth * newrate;
        } else {
            imageWidth = getResources().getDimension(R.dimen.size360);
            imageHeight = imageWidth * newrate;
            if (imageHeight > maxh) {
                imageHeight = maxh;
                imageWidth = imageHeight / newrate;
            }
        }

        // rate is capped at 1, so the view only shrinks when imageHeight exceeds size360: with
        // height 1500 and size360 1080 the rate is 0.72.
        float  screenRate= getResources().getDimension(R.dimen.size360) / imageHeight;
        blurview=findViewById(R.id.blurview);
        blurtouch=findViewById(R.id.blurtouch);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) blurview.getLayoutParams();
        float rate=Math.min(screenRate,1f);
        lp.width = (int) (imageWidth*rate);
        lp.height = (int) (imageHeight*rate);
        KLog.e(lp.width);
        KLog.e(lp.height);
        blurview.setLayoutParams(lp);
        // Scale from bitmap pixels to view pixels, which the brush view uses to map drawing
        // between the two.
        float raterec=((float) lp.width) / bitmap.getWidth();
        blurview.setBitmap(bitmap,blurBitmap,raterec);
        adjustsk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                KLog.e(progress);
                // Radius is progress/4: progress 0-3 shows the plain bitmap, progress 40 blurs
                // with radius 10. Each change blurs the whole bitmap again on the UI thread.
                int r=progress/4;
                if(r==0){
                    blurview.setBlur(bitmap);
                }else {
                    blurBitmap = FastBlurFilter.blur(BlurActivity.this, bitmap, r, false);
                    blurview.setBlur(blurBitmap);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
       blurtouch.setBlurmove(new BlurTouchView.onBlurmove() {
           @Override
           public void movec(PointF p) {
               if(iscircle){
                   // The touch view reports points relative to the parent, so the brush view's
                   // offset is subtracted; only circle mode uses these points.
                   float x=p.x-blurview.getLeft();
                   float y=p.y-blurview.getTop();
                 blurview.setdrawpoint(x,y);
               }
           }

           @Override
           public void movec(float x, float y) {
               blurview.setpathmove(x,y);
           }

           @Override
           public void scale(float newrate) {
               blurview.setdrawscale(newrate);
           }

           // Rotation gestures are ignored.
           @Override
           public void roate(float a) {

           }
       });
    }

    private void change(boolean b) {
        // Tapping the mode already active does nothing, so the region is not reset.
        if(iscircle==b){
            return;
        }
        iscircle=b;
        if(iscircle){
            blurview.resetc();
            blurc.setImageResource(R.drawable.blurc1);
            blurrec.setImageResource(R.drawable.blurrect2);
        }else{
            blurview.resetr();
            blurc.setImageResource(R.drawable.blurc2);
            blurrec.setImageResource(R.drawable.blurrect1);
        }
        // The touch view is told the new mode, since the circle-point callback depends on it.
        blurtouch.setIsc(iscircle);
    }

    private void dosure() {
       clear();
    }

    private void clear() {
        finish();
        // Called after finish to suppress the exit animation.
        overridePendingTransition(0,0);
    }
}
