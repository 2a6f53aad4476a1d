/*
 * Loads two bitmaps from the app's assets and shows them through a StateListDrawable: the pressed
 * image while the view is pressed, the normal one otherwise. Set both paths, then call loadImage.
 * releaseImage clears the drawable and recycles the bitmaps that were loaded.
 */
package mobi.alriro.lib.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** An ImageView showing an asset image, and another one while it is pressed. */
public class SelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private Bitmap normal;
    private Bitmap pressed;

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    public void loadImage() {
        normal = load(imgPath);
        pressed = load(imgPressedPath);
        StateListDrawable states = new StateListDrawable();
        // The pressed state goes in first because a StateListDrawable uses the first matching
        // state, and the empty state set that follows matches every state.
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressed));
        }
        // A failed load leaves out its state; with both missing, the view shows a state list with
        // no entries.
        if (normal != null) {
            states.addState(new int[]{}, new BitmapDrawable(getResources(), normal));
        }
        setImageDrawable(states);
    }

    private Bitmap load(String path) {
        // try-with-resources closes the asset stream after decoding; a missing asset is logged and
        // gives null.
        try (InputStream in = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void releaseImage() {
        // The drawable is detached before recycling, so the view never draws a recycled bitmap.
        setImageDrawable(null);
        if (normal != null && !normal.isRecycled()) {
            normal.recycle();
        }
        // pressed is skipped when it is the same object as normal, so one bitmap is never recycled
        // twice.
        if (pressed != null && pressed != normal && !pressed.isRecycled()) {
            pressed.recycle();
        }
        normal = null;
        pressed = null;
    }
}
