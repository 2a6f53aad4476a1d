/*
 * Stacks two full-size children, the photo below and the cutout overlay on top, and passes each
 * setup call to whichever child holds that state. Touches reach the overlay first, and in draw
 * mode each event is also handed to the photo view along with the overlay. getResultBitmap
 * combines the photo's bitmap, base matrix and corner points with the overlay's path or mask at
 * this layout's current size.
 */
package mobi.alriro.newsticker.cutout.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import midatix.github.com.diy_sticker.view.BaseMatrixImageView;
import midatix.github.com.diy_sticker.view.CutoutView;

/**
 * The cutout canvas: the photo (BaseMatrixImageView) under the lasso/shape overlay (CutoutView).
 * In draw mode a two-finger gesture moves the photo and the drawn path together; in shape mode it
 * moves only the mask.
 */
public class CutoutLayout extends FrameLayout {

    private final BaseMatrixImageView imageView;
    private final CutoutView cutoutView;

    public CutoutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new BaseMatrixImageView(context, null);
        cutoutView = new CutoutView(context);
        // Add order is z-order: the overlay, added second, sits on top and gets touches first.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(cutoutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cutoutView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (cutoutView.isDraw()) {
                    imageView.setOnTouchEvent(event, cutoutView);
                }
                // Returning false leaves the event unconsumed, so the overlay's own touch handling
                // still runs after the photo view has seen it.
                return false;
            }
        });
    }

    public void setEditBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setDraw(boolean isDraw) {
        cutoutView.setDraw(isDraw);
    }

    public boolean isCutout() {
        return cutoutView.isCutout();
    }

    public void setMaskBitmap(Bitmap bitmap, int maskIndex) {
        cutoutView.setMaskBitmap(bitmap, maskIndex);
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener listener) {
        cutoutView.setOnPointerMoveListener(listener);
    }

    /**
     * Window coordinates are meaningful only after this view has been laid out, so call this once
     * layout is done.
     */
    public void setLocationParam(Activity activity) {
        int[] location = new int[2];
        cutoutView.getLocationInWindow(location);
        cutoutView.setLocationParram(activity, location);
    }

    /** The cut part of the photo as it lies on screen. */
    public Bitmap getResultBitmap() {
        Bitmap photo = imageView.getMbitmap();
        // The bitmap copy is immutable and separate from the displayed one, and the matrix and
        // points are copied as well, so building the result cannot change what the photo view
        // shows.
        return cutoutView.drawCutoutCanvas(photo.copy(photo.getConfig(), false),
                new Matrix(imageView.getBaseMatrix()), imageView.getNewmaxPoints().clone(),
                getWidth(), getHeight());
    }
}
