// Stand-in for the OpenGL ES renderer (no EGL on this host): it draws the source pixels unfiltered.
package mobi.alriro.newsticker.instafilter.lib.filter.gpu.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.util.Rotation;

public class GPUImageRenderer implements GLSurfaceView.Renderer {

    /** Receives a grabbed frame, upright, on the main thread. */
    public interface Getbit {
        void getbit(Bitmap bit);
    }

    private GPUImageFilter filter;
    private Bitmap image;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private Getbit getbit;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        // recycle is ignored, whereas GPUImage's renderer recycles the bitmap after loading it as
        // a texture.
        image = bitmap;
    }

    /**
     * The rotation is dropped and only the flips are kept; GPUImage's renderer also turns the
     * image by it.
     */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void setGetbit(Getbit getbit) {
        this.getbit = getbit;
    }

    /** Grabs the current frame for the Getbit listener. */
    public void setTakePicture(boolean take) {
        if (!take || getbit == null) {
            return;
        }
        final Getbit listener = getbit;
        final Bitmap frame = image == null ? null : draw(image.getWidth(), image.getHeight(), false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getbit(frame);
            }
        });
    }

    /**
     * The image stretched to width x height with the renderer's flips; readBack turns it upside
     * down once more, as glReadPixels returns the rows bottom first.
     */
    public Bitmap draw(int width, int height, boolean readBack) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        m.setScale((float) width / image.getWidth(), (float) height / image.getHeight());
        m.postScale(flipHorizontal ? -1 : 1, flipVertical != readBack ? -1 : 1, width / 2f, height / 2f);
        new Canvas(out).drawBitmap(image, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Draws nothing on the surface, where GPUImage's renderer runs the filter; only draw makes
     * pixels here.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
