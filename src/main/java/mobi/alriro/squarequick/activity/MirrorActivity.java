/*
 * Loads "square_quick.jpg" into a MirrorView sized as a square that fits the screen width and the
 * free height. The initial type is MirrorType.yuan. Picking an item in a horizontal RecyclerView
 * passes its position to the view as the mirror type. Confirming renders the result, stores it as
 * "ori_square_quick.jpg" with RESULT_OK, and closes without a transition.
 */
package mobi.alriro.squarequick.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ScreenJudge;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.view.mirror.MirrorType;
import mobi.alriro.squarequick.view.mirror.MirrorView;
import mobi.alriro.squarequick.widget.MirrorAdapter;
import mobi.alriro.squarequick.widget.rec.RecItemDecoration;

import nocrop.photoeditor.squarequick.R;

public class MirrorActivity extends FragmentActivityTemplate {

    MirrorView mirrorlayout;
    RecyclerView myrec;
    MirrorAdapter adapter;
    TextView top_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        if(ScreenJudge.hasNotchScreen(this)){
            StatusBarUtil.setColor(this,getResources().getColor(R.color.main_color),0);
        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        init();
    }

    private void init() {
        mirrorlayout = (MirrorView) findViewById(R.id.mirrorlayout);
        findViewById(R.id.btn_leak_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0,0);
            }
        });
        findViewById(R.id.btn_leak_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dosure();

            }
        });
        top_text = (TextView) findViewById(R.id.app_logo_txt);
        top_text.setTypeface(SquareQuickApplication.TextFont);
        src = BitmapIoCache.getBitmapFromRGB("square_quick.jpg");
        // A missing or recycled source shows a toast and closes at once, before any view is set
        // up.
        if(src == null || src.isRecycled()){
            Toast.makeText(this, R.string.picerrortoast, Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(0,0);
            return;
        }
        // The longer side of the source is kept so the saved result is never smaller than it.
        size = Math.max(src.getWidth(), src.getHeight());
        float hinpix = ScreenInfoUtil.screenHeight(this) - getResources().getDimension(R.dimen.size195);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mirrorlayout.getLayoutParams();
        // The side is the smaller of the screen width and the screen height minus size195.
        // Example: width 1080 with 1700 free gives a 1080x1080 view.
        lp.width = (int) Math.min(ScreenInfoUtil.screenWidth(this),hinpix);
        lp.height = (int) Math.min(ScreenInfoUtil.screenWidth(this),hinpix);
       mirrorlayout.setW(lp.width);
        mirrorlayout.setH(lp.height);
        mirrorlayout.setLayoutParams(lp);
        mirrorlayout.setBit(src);
        mirrorlayout.setType(MirrorType.yuan);
        initrec();

    }

    int size;
    Bitmap src;
    private void dosure() {
        // When getType() returns 0, the activity finishes without writing a file or setting a
        // result.
        if(mirrorlayout.getType()!=0) {
            showProcessDialog();
            // Example: a 3000x2000 source in a 1080-pixel view gives a 3000-pixel output. The
            // result is built synchronously, so the dialog is dismissed right after.
            Bitmap bit = mirrorlayout.getresultbitmap(Math.max(size,mirrorlayout.getWidth()));
            BitmapIoCache.putRGB("ori_square_quick.jpg",bit);
            KLog.e(bit.getByteCount());
            dismissProcessDialog();
            setResult(RESULT_OK,new Intent());
        }

        finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is set in onStart, so it is applied again each time the activity returns to
        // the foreground.
        top_text.setText(R.string.mirror);
    }

    private void initrec() {
        myrec = (RecyclerView) findViewById(R.id.myrec);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        myrec.setLayoutManager(manager);
        adapter = new MirrorAdapter(this);
        myrec.setAdapter(adapter);
        RecItemDecoration decoration = new RecItemDecoration();
        myrec.addItemDecoration(decoration);
        adapter.setOnItemClcikListener(new MirrorAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // The adapter position is passed to the view directly as the mirror type.
                mirrorlayout.setType(pos);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the mirror view's resources and drops the reference to the source bitmap.
        mirrorlayout.destory();
        src = null;
    }
}
