/*
 * Lets the user crop the cached original image, either freely or at an aspect ratio picked from a
 * horizontal list. The crop view is a square sized to the smaller of the screen width and the
 * height left on screen. Confirming runs the crop on a background thread and writes the result
 * back under the same cache key. A handler then closes the screen on the main thread with
 * RESULT_OK. Back closes it with no result.
 */
package mobi.alriro.squarequick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ScreenJudge;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.adapter.CropItemAdapter;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.res.CropRes;
import mobi.alriro.squarequick.widget.rec.RecItemDecoration;

import nocrop.photoeditor.squarequick.R;

public class CropActivity extends FragmentActivityTemplate {
    private CropImageView mCropView;
    public static String cropFree ;
    /**
     * Message 1 arrives once the cropped image is stored; the empty intent only signals success.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismissProcessDialog();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // On notch screens the status bar takes the main colour.
        if(ScreenJudge.hasNotchScreen(this)) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
        }
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // The localized "free" label is put in a static field, which holds the value from the last
        // onCreate.
        cropFree = getString(R.string.free);

        mCropView = findViewById(R.id.cropImageView);
        // Scale 1 makes the first crop frame cover the whole image.
        mCropView.setInitialFrameScale(1);
        mCropView.setBackgroundColor(Color.BLACK);
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        mCropView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        mCropView.setImageBitmap(BitmapIoCache.getBitmapFromRGB("ori_square_quick.jpg"));

        float width = ScreenInfoUtil.screenWidth(this);
        // Available height is the screen height minus 195 times SquareQuickApplication.dpsize.
        float height = ScreenInfoUtil.screenHeight(this) - SquareQuickApplication.dpsize * 195;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCropView.getLayoutParams();


        // The view is a square with the smaller side: width 1080 and available height 1335 give
        // 1080x1080.
        params.width =(int) Math.min(width, height);
        params.height = (int) Math.min(width, height);

        mCropView.setLayoutParams(params);

        RecyclerView crop_list = findViewById(R.id.crop_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        crop_list.setLayoutManager(linearLayoutManager);
        CropItemAdapter cropItemAdapter = new CropItemAdapter(this);
        crop_list.setAdapter(cropItemAdapter);
        crop_list.addItemDecoration(new RecItemDecoration());

        cropItemAdapter.setOnItemClickListener(new CropItemAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                CropRes tag = (CropRes) view.getTag();
                // A ratio with a zero part means free cropping; otherwise the frame locks to x:y,
                // e.g. 16:9.
                if (tag.getX() == 0 || tag.getY() == 0) {
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                } else {
                    mCropView.setCropMode(CropImageView.CropMode.CUSTOM);
                    mCropView.setCustomRatio(tag.getX(), tag.getY());
                }
            }
        });

        findViewById(R.id.btn_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult makes the caller see RESULT_CANCELED.
                KLog.e();
                finish();
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.btn_crop_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        KLog.e();
                        // The crop replaces "ori_square_quick.jpg", so later reads of that key get
                        // the cropped image; it runs off the UI thread so the dialog can stay on
                        // screen.
                        BitmapIoCache.putRGB("ori_square_quick.jpg", mCropView.getCroppedBitmap());
                        // Passes control back to the main thread to dismiss the dialog and finish.
                        mHandler.sendEmptyMessage(1);
                    }
                }).start();
            }
        });

        TextView typetv = findViewById(R.id.typetv);
        typetv.setTypeface(SquareQuickApplication.TextFont);
        typetv.setText(R.string.bottom_2clip);

    }
}
