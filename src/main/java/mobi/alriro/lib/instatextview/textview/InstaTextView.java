package mobi.alriro.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** The text-sticker overlay. Its typefaces, one per FontManager index, are shared by all of them. */
public class InstaTextView extends FrameLayout {

    private static List<Typeface> tfList = new ArrayList<Typeface>();

    public InstaTextView(Context context) {
        super(context);
    }

    public InstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<Typeface> getTfList() {
        return tfList;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }
}
