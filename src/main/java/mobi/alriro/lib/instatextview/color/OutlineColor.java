/*
 * Reuses the swatch panel under tag 4, so its picks are handed on with the outline tag.
 */
package mobi.alriro.lib.instatextview.color;

import android.content.Context;

/** The outline-colour panel of SetColorView. */
public class OutlineColor extends TextColorView {
    public OutlineColor(Context context) {
        super(context, 4);
    }
}
