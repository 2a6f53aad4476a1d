/*
 * A thin subclass of the platform Gallery widget that adds only the constructor used when
 * inflating from XML, so it can be declared in layouts.
 */
package mobi.alriro.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A list of items laid out side by side that scrolls sideways; taps reach the
 * OnItemClickListener with the item's position.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
