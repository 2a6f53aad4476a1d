/*
 * Shows the user's saved DIY stickers in a three-column grid whose first tile adds a new one, and
 * returns chosen sticker paths to the caller. Tapping the first tile opens the system image
 * picker; once Glide can load the picked image, NewCutoutActivity is started with its uri, and the
 * string it sends back is returned. Tapping a saved sticker returns its full-size path, a long
 * press toggles delete mode, and the top line or back closes with DIY_CLOSE. A static flag,
 * cleared by scrolling and restored at the top of the grid, decides whether a swipe reported by
 * the touch listener closes the screen.
 */
package midatix.github.com.diy_sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.UtilsShared;
import midatix.github.com.diy_sticker.adapter.DiyStickerRecyAdapter;
import midatix.github.com.diy_sticker.res.OnVerticalScrollListener;
import midatix.github.com.diy_sticker.res.RecyclerItemClickListener;
import midatix.github.com.diy_sticker.res.StickerRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewDiystickerActivity extends Activity {
    /**
     * Result code for closing with no sticker chosen, set both by back and by a tap on the top
     * line.
     */
    public final static int DIY_CLOSE = 1044;
    /**
     * Request code for the system image picker; the cutout screen is started with 0x1024 instead.
     */
    public final static int GETPICTURE = 0;
    public final static int REQUESTDIYSTICKER = 0x123;
    /**
     * True while the grid sits at its top, so that a swipe there closes the screen; being static,
     * the value is shared by every instance and outlives each one.
     */
    public static boolean Close_recycleView = true;
    public static String NEW_SAVE_LOCATION = "/.diysticker";
    /**
     * Folder, under external storage and the app name folder, that holds the thumbnails the grid
     * lists; removing "_small" from a thumbnail path gives the full-size file in
     * NEW_SAVE_LOCATION.
     */
    public static String NEW_SMALL_SAVE_LOCATION = "/.diysticker_small";
    private FrameLayout contentPanel;
    private ImageView diysicker_topline;
    private RecyclerView diysicker_grid;
    private RelativeLayout rootview;
    private DiyStickerRecyAdapter adapter;
    /**
     * Paths gathered for the caller, sent back under the "data" extra by setDataResult.
     */
    private ArrayList<String>returndatas=new ArrayList<>();
    private ImageView diysticker_init;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ds_activity_diy_sicker);
        // Translucent navigation is turned on for Lollipop and later, except on API level O
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Sets the ISSHOWDIY shared setting to false each time this screen is created.
        UtilsShared.setBoolean(this, UtilsShared.SettingField.ISSHOWDIY,false);
        // initview must run first, since initdata and initRcySlide use the grid view it looks up.
        initview();
        initdata();
        initRcySlide();
    }

    private void initdata() {
        adapter = new DiyStickerRecyAdapter(this);
        diysicker_grid.setLayoutManager(new GridLayoutManager(NewDiystickerActivity.this, 3));
        diysicker_grid.setAdapter(adapter);
        adapter.setOnItemMessageListener(new DiyStickerRecyAdapter.OnItemMessageListener() {
            @Override
            public void onItemMessageClick(int position) {
                // Shows the empty-state image only for position 1 and hides it for any other
                // position.
                if (position != 1) {
                    diysticker_init.setVisibility(View.GONE);
                } else {
                    diysticker_init.setVisibility(View.VISIBLE);
                }
            }
        });

        adapter.setOnItemClickListener(new DiyStickerRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add tile; any other position p is sticker p - 1 in the
                // adapter's list.
                if (position == 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GETPICTURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // In delete mode a tap on a sticker does nothing, so only its delete badge
                    // acts.
                    if(!adapter.isShowDelete()){
                        // Example: position 3 takes list entry 2, and
                        // .../.diysticker_small/a_small.png becomes .../.diysticker/a.png, since
                        // every "_small" is removed, the folder's included. Out of range, nothing
                        // is added and the list as it stands is still returned.
                        if (position - 1 < adapter.getResList().size()) {
                            returndatas.add(adapter.getResList().get(position - 1).getImageFileName().replace("_small",""));
                        }
                        setDataResult();
                    }
                }
            }
        });

        adapter.setOnItemLongClickListener(new DiyStickerRecyAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on any tile flips delete mode, which rebinds every row.
                adapter.setShowDelete(!adapter.isShowDelete());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the empty-state image when the scan found no sticker file.
        if (adapter.getResList().size() == 0) {
            diysticker_init.setVisibility(View.VISIBLE);
        } else {
            diysticker_init.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are handled; the result code itself is not checked.
        if (data != null && requestCode == GETPICTURE) {
            final Uri uri = data.getData();
            // Loading the picked image into the nullimg_test view checks that the uri can be
            // decoded; only on success is the cutout screen started.
            Glide.with(getApplicationContext()).load(uri).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (e != null && e.getMessage() != null)
                        Toast.makeText(getApplicationContext(), getText(R.string.imgload_faile), Toast.LENGTH_SHORT).show();
                    // Returning false lets Glide go on with its own handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    Intent intent = new Intent(getApplicationContext(), NewCutoutActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivityForResult(intent,0x1024);
                    return false;
                }
            }).into((ImageView) findViewById(R.id.nullimg_test));
        } else if (data != null && requestCode == 0x1024) {
            // The cutout screen's string is added and the whole list is returned at once.
            returndatas.add(data.getStringExtra("data"));
            setDataResult();
        }
    }
    /**
     * Passes every gathered path under "data" with RESULT_OK, then closes with the slide-down exit
     * and no enter animation.
     */
    public void setDataResult(){
        Intent intent=new Intent();
        //把返回数据存入Intent
        intent.putStringArrayListExtra("data", returndatas);
        //设置返回数据
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.down_hide_anim_quick);
    }

    @Override
    public void onBackPressed() {
        // Closing by back returns DIY_CLOSE and no data.
        setResult(DIY_CLOSE);
        finish();
        overridePendingTransition(0, R.anim.down_hide_anim_quick);
    }

    protected void openActivity(List<String> list, Map<String, StickerRes> resMap) {
    }

    private void initview() {
        contentPanel = (FrameLayout) findViewById(R.id.contentPanel);
        diysicker_topline = (ImageView) findViewById(R.id.diysicker_topline);
        diysicker_grid = (RecyclerView) findViewById(R.id.diysicker_grid);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        diysticker_init = (ImageView) findViewById(R.id.diysticker_init);
        // Loads the empty-state image that onResume shows or hides.
        Glide.with(getBaseContext()).load(R.drawable.img_yingtao).into(diysticker_init);
        diysicker_topline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top line closes the screen the same way back does.
                setResult(DIY_CLOSE);
                finish();
                overridePendingTransition(0, R.anim.down_hide_anim_quick);
            }
        });

    }

    /**
     * 处理滑动冲突
     */
    private void initRcySlide() {
        //屏蔽recycleView的item点击事件，只做滑动识别，行为控制通过VerticalScrollListen
        diysicker_grid.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }

            @Override
            public void onScroll(View view, int position) {
                // A swipe reported by the touch listener closes the screen only while the flag is
                // set; finishing here without setResult gives the caller RESULT_CANCELED.
                if(Close_recycleView){
                    finish();
                    overridePendingTransition(0, R.anim.down_hide_anim_quick);
                }
            }
        }));

        //显示滑动的当前位置，并且判断滑动的位置做出行为
        diysicker_grid.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp() {
                super.onScrolledUp();
                KLog.e(1);
                // Any scroll away from the top clears the flag, so a later swipe scrolls the grid
                // rather than closing the screen.
                Close_recycleView = false;
            }

            @Override
            public void onScrolledDown() {
                super.onScrolledDown();
                KLog.e(2);
                Close_recycleView = false;
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // The flag comes back 100 ms after reaching the top, on the main thread, if the
                // grid is still there. This delay keeps the gesture that just scrolled to the top
                // from closing the screen at once.
                diysicker_grid.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // canScrollVertically(-1) is false when nothing lies above, so the flag
                        // comes back only if the grid is still at its top.
                        Close_recycleView = !diysicker_grid.canScrollVertically(-1);
                    }
                }, 100);
                KLog.e(3);

            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                KLog.e(4);
                Close_recycleView = false;
            }
        });
    }

}
