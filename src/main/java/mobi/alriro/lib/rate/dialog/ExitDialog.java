/*
 * Builds a confirmation dialog without a title bar, entirely in code: a white vertical panel
 * holding a message line and a row of two text buttons at its end. The constructor creates only
 * empty views. The host fills in text, typeface and click handling through the three setters
 * before showing it; without them the buttons appear blank and do nothing.
 */
package mobi.alriro.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks before leaving the editor: a message with OK and Cancel. */
public class ExitDialog extends Dialog {

    private final TextView title;
    private final TextView btnOk;
    private final TextView btnCancel;

    public ExitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels for all padding, e.g. 32 px at density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextColor(Color.DKGRAY);
        root.addView(title);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.END);
        // Cancel is added before OK, so OK sits at the far end of the end-aligned row.
        btnCancel = button(context, row, pad, Color.GRAY);
        btnOk = button(context, row, pad, Color.parseColor("#E91E63"));
        root.addView(row);
        setContentView(root);
    }

    private static TextView button(Context context, LinearLayout row, int pad, int color) {
        TextView b = new TextView(context);
        // Only left and top padding, which spaces the buttons from each other and from the message
        // above.
        b.setPadding(pad, pad, 0, 0);
        b.setTextColor(color);
        row.addView(b);
        return b;
    }

    public void setExitTitle(int resId, Typeface typeface) {
        title.setText(resId);
        title.setTypeface(typeface);
    }

    public void setBtnOkListener(int resId, Typeface typeface, View.OnClickListener listener) {
        btnOk.setText(resId);
        btnOk.setTypeface(typeface);
        btnOk.setOnClickListener(listener);
    }

    public void setBtnCancelListener(int resId, Typeface typeface, View.OnClickListener listener) {
        btnCancel.setText(resId);
        btnCancel.setTypeface(typeface);
        btnCancel.setOnClickListener(listener);
    }
}
