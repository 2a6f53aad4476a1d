/*
 * Shows a full-screen promotional screen for another app. After hiding the system bars and
 * blackening the navigation bar, it inflates a layout in which the top, big, rate and install
 * images each open the same package's store page through OtherApp.openInMarket, while the close
 * image finishes the activity. setClickStyle gives views a pressed look by dimming them while they
 * are touched.
 */
package mobi.alriro.newsticker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.newsticker.R;

public class Imagedownload_ad extends Activity {


    private ImageView topimg;
    private ImageView bigimg;
    private ImageView rateimg;
    private ImageView installimg;
    private ImageView playimg;
    private ImageView closeimg;
    private String type = null;

    /**
     * On API 12 to 18 only the navigation-hide flag is set, and the platform clears it on the next
     * touch. From KitKat on, immersive sticky plus fullscreen keeps the bars hidden, and a swipe
     * only reveals them for a moment. On API 11 and below nothing is changed.
     */
    protected void hideBottomUIMenu() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            /*for new api versions.*/
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        // The window fullscreen flag hides the status bar even on versions where hideBottomUIMenu
        // only hides navigation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setNavigationBarColor exists only from Lollipop, so calling it on older devices would
        // throw NoSuchMethodError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(R.layout.imagedownload_ad);
        // init must come after setContentView, because findViewById returns null before a layout
        // is set and the setOnClickListener calls would then throw.
        init();
    }

    private void init() {
        topimg = (ImageView) findViewById(R.id.topimg);
        bigimg = (ImageView) findViewById(R.id.bigimg);
        rateimg = (ImageView) findViewById(R.id.reteimg);
        installimg = (ImageView) findViewById(R.id.installimg);
        playimg = (ImageView) findViewById(R.id.playimg);
        closeimg = (ImageView) findViewById(R.id.closeimg);

        topimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherApp.openInMarket(Imagedownload_ad.this, "image.download.repost.imagedownloaderforinstagram");
            }
        });
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bigimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherApp.openInMarket(Imagedownload_ad.this, "image.download.repost.imagedownloaderforinstagram");
            }
        });
        rateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherApp.openInMarket(Imagedownload_ad.this, "image.download.repost.imagedownloaderforinstagram");
            }
        });
        installimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherApp.openInMarket(Imagedownload_ad.this, "image.download.repost.imagedownloaderforinstagram");
            }
        });
        // The touch listener returns false, so these views still receive the click listeners set
        // above.
        setClickStyle(topimg);
        setClickStyle(closeimg);
        setClickStyle(rateimg);
        setClickStyle(installimg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Null views are skipped. Pressing a view dims it to 60% opacity, and release or cancel
     * restores full opacity. Cancel matters when the finger slides away or a parent takes the
     * gesture, since the view would otherwise stay dimmed.
     */
    public static void setClickStyle(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1.0f);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs.
                return false;
            }
        });
    }
}
