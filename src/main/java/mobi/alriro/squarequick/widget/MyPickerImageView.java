/*
 * Picker thumbnail that, when selected, covers itself with a translucent blue tint and draws its
 * order number centred in white. The number and Uri are plain fields that the caller sets;
 * drawSelected reads only the number.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import vn.tungdx.mediapicker.widget.PickerImageView;

public class MyPickerImageView extends PickerImageView{

    private static final long AUTO_SWITCH_TIME = 1500;
    private Paint paint = new Paint();

    private int paintSize;

    private int number;

    private Uri uri;
    private Rect rect;

    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        rect =  new Rect();
    }

    @Override
    protected void drawSelected(Canvas canvas) {
        if (isSelected()) {
            // Text height follows view size: a 200-pixel-wide view draws the number at size 100.
            paint.setTextSize(getWidth()/2);
            String text = ""+number;
            paint.getTextBounds(text, 0, text.length(), rect);

            // Centres the text's bounding box. Example: a 200x200 view with bounds 50x70 gives
            // baseX 75 and baseY 65.
            int baseX = (getWidth() - rect.width())/2;
            int baseY = (getHeight() - rect.height())/2;
            canvas.drawColor(Color.parseColor("#994285F4"));
            // Subtracting rect.left and rect.top turns the box corner into the baseline origin,
            // because text bounds are measured from the baseline and top is negative.
            canvas.drawText(""+number, baseX - rect.left,baseY - rect.top, paint);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

    }
}
