/*
 * Dialog offering an install: the back button dismisses it, while both the install button and the
 * image forward a tap to one listener set by the caller. The image's bitmap is released on
 * dismiss.
 */
package mobi.alriro.squarequick.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

public class RecommendDialog extends Dialog {
    private View backBtn;
    private View installBtn;
    private ImageView imageView;
    private View.OnClickListener listener;
    public RecommendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);
        backBtn = findViewById(R.id.btn_back);
        installBtn = findViewById(R.id.btn_install);
        imageView = (ImageView) findViewById(R.id.image_view);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is read at click time, so it can be set before or after show; it receives
        // null rather than the tapped view.
        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });

        TextView top_text=(TextView)findViewById(R.id.top_text);
        TextView install_text=(TextView)findViewById(R.id.install_text);

        top_text.setTypeface(SquareQuickApplication.TextFont);
        install_text.setTypeface(SquareQuickApplication.TextFont);
    }

    public void setClickInstallListener(View.OnClickListener l) {
        this.listener = l;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Releases the image's bitmap through BitmapUtil after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BitmapUtil.RecycleImageView(imageView);
    }
}
