/*
 * A background ImageView built on IgnoreRecycleImageView. Its setImageBitmap override passes the
 * bitmap straight to the parent.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import mobi.alriro.lib.view.image.IgnoreRecycleImageView;

/**
 * 背景ImageView
 */
public class BgImageView extends IgnoreRecycleImageView {
    public BgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }
}
