/*
 * A white text label that forwards taps to openscale on the Clickpos given to setClickpos;
 * settvshow only replaces its text.
 */
package mobi.alriro.squarequick.widget.scale;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** Position bar label: shows the current ratio; a tap goes back to the ratio bar. */
public class PicPosView extends TextView {

    private Clickpos clickpos;

    public PicPosView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setClickpos has been called do nothing.
                if (clickpos != null) clickpos.openscale();
            }
        });
    }

    public void setClickpos(Clickpos clickpos) {
        this.clickpos = clickpos;
    }

    public void settvshow(String text) {
        setText(text);
    }
}
