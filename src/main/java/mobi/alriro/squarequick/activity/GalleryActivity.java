/*
 * Lets the user pick photos from on-device folders, the camera or the system picker, collects the
 * chosen URIs in a shared static list, and passes them to the next screen. onCreate reads the
 * start mode and pick limit from the intent, then iniActivity wires the views and builds one
 * GalleryFragment tab per image folder found by findFolder. Picks arrive through onHasSelected
 * from the fragments, or through onActivityResult and addimg from the camera and picker. Each pick
 * is appended to uriList and shown in the horizontal strip, and the OK button opens
 * TemplateMultiActivity. Single-pick modes skip the strip and finish at once, either returning the
 * URI as a result or opening TemplateSquareActivity. The removal paths keep uriList, the strip
 * adapter, the counter text and the tab dot in step.
 */
package mobi.alriro.squarequick.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.isseiaoki.simplecropview.util.Utils;
import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.GoogleDownloadServer.CrashUtils;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ScreenJudge;
import mobi.alriro.newsticker.util.ClickStyle;
import mobi.alriro.squarequick.adapter.GallerySelectedListAdapter;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.utils.IconBitmapPool;
import mobi.alriro.squarequick.widget.PagerSlidingTabStrip;
import mobi.alriro.squarequick.widget.WrapContentLinearLayoutManager;

import nocrop.photoeditor.squarequick.R;

import vn.tungdx.mediapicker.CropListener;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.MediaSelectedListener;

public class GalleryActivity extends FragmentActivityTemplate implements MediaSelectedListener, CropListener, OnSelectDelete, FragmentManager.OnBackStackChangedListener {

    /**
     * Localized labels that initLanguage fills from string resources on every onResume. Being
     * static, they can be read without a reference to this activity, and they stay null until the
     * first resume.
     */
    public static String White;
    public static String Black;
    public static String Blur;
    public static String Mosaic;
    public static String D_Blur;
    public static String gradient;
    public static String photo;
    public static String color_2;
    public static String heart;
    public static String romantic;
    public static String golden;
    public static String father;
    public static String xmas;
    public static String yellow;
    public static String makeups;
    public static String dessert;
    public static String halloween;
    public static String autumn;
    public static String ripple;
    public static String modern;
    public static String lips;
    public static String heart1;
    public static String emoji;
    public static String triangle;
    public static String tokyo;
    public static String toy;


    /**
     * Selected URIs, shared by every instance because the field is static, and passed by reference
     * to the strip adapter in iniActivity. The same URI may appear more than once; urinum counts
     * the repeats.
     */
    public static ArrayList<Uri> uriList=new ArrayList<>();
    /**
     * The OK button gets clickOkListener only while something is selected; onHasNoSelected
     * detaches it and hides the button.
     */
    private View okButtn;
    private TextView selectImageNum;
    private TextView selectedText;

    private RecyclerView recyclerView;
    /**
     * Request codes that onActivityResult matches to tell a system-picker result from a camera
     * result.
     */
    public static final int REQUEST_PICK = 9;
    public final int REQUEST_CAMERA = 6;
    /**
     * Used as the request code for every permission request here, including the camera permission,
     * so onRequestPermissionsResult handles them all in one case.
     */
    public final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public final int MAGZINE_ACTIVITY = 2;
    /**
     * Start modes read from START_ACTIVITY_KEY: collage (the default), magazine, single select,
     * and the separate restart value below.
     */
    public static final int COLLAGE_ACTIVITY = 1;
    public static final int SELECT_SINGLE = 3;
    /**
     * Default pick limit used when the intent carries no MAX_SELECT_PIC_KEY.
     */
    public static final int MAX_IMAGE_SUM = 8;
    public static final String START_ACTIVITY_KEY = "start_activity_key";
    public static final String MAX_SELECT_PIC_KEY = "max_select_pic_key";
    public final String SELECT_ID_KEY = "select_id_key";
    public static final String SELECT_SINGLE_RESULT_URI_KEY = "select_single_result_key";
    private GallerySelectedListAdapter selectedListAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Main-thread handler for deferred UI work; onDestroy clears its callbacks and sets the field
     * to null.
     */
    private Handler handler = new Handler();

    private ArrayList<String> folderList;
    private PagerSlidingTabStrip tab;
    private ViewPager pager;

    /**
     * One slot per tab, filled by getItem, so that onDestroy can release every fragment that was
     * created.
     */
    private ArrayList<GalleryFragment> galleryFragmentSet = new ArrayList<>();

    /**
     * Holds a copy of the most recent batch passed to onHasSelected before its URIs are appended
     * to uriList.
     */
    private ArrayList<MediaItem> mediaItemList = new ArrayList<>();

    private int startActivtyType = COLLAGE_ACTIVITY;
    /**
     * The initial 10 is replaced in onCreate by the intent extra (default MAX_IMAGE_SUM), and it
     * is forced to 1 in SELECT_SINGLE mode.
     */
    private int selectSum = 10;
    private int magzineID=0;
    private View bottomBar;
    /**
     * A start-mode value: onResume re-attaches the OK button and shows the current count, and
     * clickOkListener treats it like collage mode.
     */
    public final static int restart=102;
    private boolean isOnePic = false;
    private boolean isMorePic = false;
    /**
     * MediaStore row created before the camera launches; the camera writes the photo into it, and
     * onActivityResult either adds it or deletes it on cancel.
     */
    private Uri tempUri;
    /**
     * Set to true in onCreate for single-pick modes and set back to false only in onResume when
     * the mode is restart. Because the field is static, getIsSingle reports it to other classes.
     */
    private static boolean isSingle = false;
    /**
     * Debounce flag for isCanclick.
     */
    private boolean canclick=true;
    public int getSelectSum() {
        return selectSum;
    }


    public boolean isOnePic() {
        return isOnePic;
    }


    public static boolean getIsSingle(){
        return isSingle;
    }

    private LinearLayout cover_ll;
    private ImageView cover_img;
    private boolean isDiy=false;
    private boolean islongpic;
    private View photobt;
    /**
     * Counts the entries of uriList that match by string form. For example, with [a, b, a] and uri
     * a the result is 2. A null uri or an empty list gives 0.
     */
    public static int urinum(Uri uri){
        int num = 0;
        if(uri==null||uriList==null || uriList.size() == 0)
            return 0;
        // count how many times this uri has been selected
        for(Uri uri1:uriList){
           if(uri1.toString().equals(uri.toString())){
               num++;
           }
        }
        return  num;
    }

    /**
     * Event name for the Answers custom events logged when a photo comes from the camera or the
     * picker.
     */
    private String tongji="tongji";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // On notch screens the status bar is tinted to the gallery bar color.
        if (ScreenJudge.hasNotchScreen(this)) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.gallery_bar),0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        Intent intent = getIntent();
        if(intent  != null){
            // Example: with START_ACTIVITY_KEY = SELECT_SINGLE, selectSum becomes 1 whatever
            // MAX_SELECT_PIC_KEY holds. Magazine mode also reads an id.
            startActivtyType = intent.getIntExtra(START_ACTIVITY_KEY, COLLAGE_ACTIVITY);
            selectSum = intent.getIntExtra(MAX_SELECT_PIC_KEY, MAX_IMAGE_SUM);
            if(startActivtyType == MAGZINE_ACTIVITY){
                magzineID = intent.getIntExtra(SELECT_ID_KEY, 0);
            }else if(startActivtyType == SELECT_SINGLE){
                selectSum = 1;
            }
        }
        isOnePic=intent.getBooleanExtra(SquareQuickApplication.isOnepic,false);
        isMorePic=intent.getBooleanExtra(SquareQuickApplication.multi,false);
        // Must run before the block below, which uses bottomBar and pager as found by iniActivity.
        iniActivity();
        // Single-pick modes hide the selection bar and set the pager's bottom margin to zero so
        // the grid fills the space.
        if (startActivtyType==SELECT_SINGLE||intent.getBooleanExtra(SquareQuickApplication.isOnepic,false)){
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) pager.getLayoutParams();
            params.bottomMargin=0;
            pager.setLayoutParams(params);
            isSingle=true;
        }
    }

    /**
     * Returns true at most once per 500 ms: the first call clears canclick and posts a task that
     * sets it again, and calls inside that window return false.
     */
    private boolean isCanclick(){
        if (canclick){
            canclick=false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        canclick=true;
                }
            },500);
            return  true;
        }else {
            return false;
        }
    }
    @SuppressLint("ClickableViewAccessibility")
    private void iniActivity() {
        View back = findViewById(R.id.gallery_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
        View backBt = findViewById(R.id.btn_collage_back);
        ClickStyle.setClickStyle(back, backBt);

        okButtn = findViewById(R.id.gallery_next);
        ClickStyle.setClickSpring(okButtn,this);

        bottomBar = findViewById(R.id.gallery_bottom_bar);
        cover_ll = (LinearLayout) findViewById(R.id.cover_ll);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        cover_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP){
                    cover_ll.setVisibility(View.GONE);
                }
                return true;
            }
        });
        ((ImageView)findViewById(R.id.iv_next)).setImageResource(R.drawable.gallery_next);

        // When the limit is reached (outside single-select mode), the over-limit message is
        // posted. Otherwise the camera starts only if permission is already granted; if not, a
        // request is made and the user has to tap again after granting.
        findViewById(R.id.btn_gallery_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashUtils.setLog("Grllery - click camera");
                if (uriList.size() >=  selectSum&&startActivtyType != SELECT_SINGLE) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showselectmore();
                        }
                    });

                }else if (requestPermission(Manifest.permission.CAMERA)){
                    takePicture();
                }
            }
        });
        photobt = findViewById(R.id.btn_gallery);
        View pohtoBt = findViewById(R.id.btn_gallery_native);
        ClickStyle.setClickStyle(photobt,pohtoBt);
        // Opens the system content picker for images, and the result returns under REQUEST_PICK.
        // The same limit check as the camera button runs first.
        photobt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CrashUtils.setLog("Grllery - click gallery");
                if (uriList.size() >=  selectSum&&startActivtyType != SELECT_SINGLE) {
                    showselectmore();
                } else {
                    try{
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        selectImageNum = (TextView) findViewById(R.id.gallery_num);
        selectedText = (TextView) findViewById(R.id.tv_selected);
        selectImageNum.setTypeface(SquareQuickApplication.TextFont);
        selectedText.setTypeface(SquareQuickApplication.TextFont);
        tab = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);

        folderList = findFolder();
        // "all" goes in at index 0, so the first tab covers every image and the DCIM folder that
        // findFolder put first ends up second.
        folderList.add(0, "all");
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tab.setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

         // Delete-all clears the shared list and resets the counter. onHasNoSelected then hides OK
         // and clears the tab dot, and onSelectDeletePos refreshes the visible grid so its marks
         // match.
         findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(uriList.size() > 0){
                	uriList.clear();
                    selectImageNum.setText("(0)");

                	selectedListAdapter.notifyDataSetChanged();
                	onHasNoSelected();
                    onSelectDeletePos();
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.gallery_recycler_view);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Claiming the gesture when a second finger goes down keeps multi-touch from
                    // reaching the strip items. Single touches return false and pass through.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // intercept multi-touch
                        return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the same uriList instance, so later changes to uriList must be
        // followed by the matching adapter call.
        selectedListAdapter = new GallerySelectedListAdapter(this, uriList);
        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is ignored while the strip is still scrolling. Otherwise the tapped entry
                // is removed from uriList and from the adapter, and the counter is taken from the
                // adapter's item count.
                if(recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
                    if(uriList.size() > position){
                    	uriList.remove(position);
                        selectedListAdapter.removeData(position);
                        recyclerView.scrollToPosition(position - 1);
                        selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
                        onHasNoSelected();
                        onSelectDeletePos();
                    }
                }
            }
        });
        recyclerView.setAdapter(selectedListAdapter);
    }

    /**
     * Queries MediaStore for images larger than 100000 bytes, newest first, and collects each
     * distinct parent directory in first-seen order, so folders with recent photos come first. For
     * example, "/storage/emulated/0/DCIM/Camera/a.jpg" gives "/storage/emulated/0/DCIM/Camera".
     * Paths whose last slash is at index 0 or missing are skipped. Any failure is swallowed, which
     * can leave the list empty.
     */
    private ArrayList<String> findFolder(){
        ArrayList<String> folder = new ArrayList<>();

        try {
            // query images larger than 100000 bytes, newest first
            String[] projection = new String[] { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED };
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.SIZE + ">?", new String[] { 100000 + "" },
                    MediaStore.Images.Media.DATE_ADDED + " desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if(path == null || path.lastIndexOf("/") < 1){continue;}
                    String pat = path.substring(0, path.lastIndexOf("/"));
                    // filter
                    if (!folder.contains(pat)) {
                        folder.add(pat);
                    }
                }
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // move the first DCIM folder to the front
        int p = -1;
        for(String s : folder){
            if(s.contains("DCIM")){
                p = folder.indexOf(s);
                break;
            }
        }
        if(p != -1){
            folder.add(0, folder.remove(p));
        }

        return folder;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In restart mode, OK is shown again with the size of the static list, because selections
        // made in an earlier instance are still there.
        if (startActivtyType==restart){
            okButtn.setOnClickListener(clickOkListener);
            okButtn.setVisibility(View.VISIBLE);
            String selectnum=uriList!=null?String.valueOf(uriList.size()):"0";
            selectImageNum.setText("(" +selectnum+")");
            isSingle=false;
        }
        if (uriList!=null){
            if (startActivtyType==restart&&!getIntent().getBooleanExtra(SquareQuickApplication.isOnepic,false)){
                okButtn.setOnClickListener(clickOkListener);
                okButtn.setVisibility(View.VISIBLE);
                String selectnum=uriList!=null?String.valueOf(uriList.size()):"0";
                selectImageNum.setText("(" +selectnum+")");
            }
            // In one-pic mode the shared list is cleared on every resume, so picks left over from
            // another flow are not carried in.
            if (getIntent().getBooleanExtra(SquareQuickApplication.isOnepic,false)){
                uriList.clear();
            }
        }
        // Reloads the static labels so they follow the current locale.
        initLanguage(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The static list may have changed while this activity was stopped, so the strip is
        // redrawn.
        if(uriList.size()>0)
            selectedListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IconBitmapPool.getSingleton().clear();
    }

    @Override
    protected void onDestroy() {
        // Fragments are released, Glide memory is cleared, and pending handler tasks are dropped
        // before the handler is set to null. After this point nothing may post to handler.
        for(GalleryFragment i : galleryFragmentSet){
            if(i != null){i.release();}
        }
        galleryFragmentSet.clear();
        Glide.get(getApplicationContext()).clearMemory();
        Glide.get(this).clearMemory();
        if(handler != null)
            handler.removeCallbacksAndMessages(null);

        handler = null;
        selectedListAdapter.dispose();

        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    @Override
    public void onHasNoSelected() {
        // hide
        if(uriList.size() == 0){
            okButtn.setOnClickListener(null);
            okButtn.setVisibility(View.GONE);
            tab.setDotsPosition(-1);
            tab.invalidate();
        }
    }

    @Override
    public void onHasSelected(List<MediaItem> selectedList) {

        boolean isOnepic=getIntent().getBooleanExtra(SquareQuickApplication.isOnepic,false);
        if (isOnepic){
            MediaItem item = selectedList.get(0);
            if(item == null || item.getUriOrigin() == null ){
                return;
            }
            Intent intent = new Intent(GalleryActivity.this,TemplateSquareActivity.class);
            intent.putExtra(SquareQuickApplication.isOnepic,isOnepic);
            intent.putExtra("is_camera", false);
            intent.setData(item.getUriOrigin());
            startActivity(intent);
            finish();
            return;
        }
        if (startActivtyType == SELECT_SINGLE){
            MediaItem item = selectedList.get(0);
            if(item != null && item.getUriOrigin() != null ){
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, item.getUriOrigin().toString());
                this.setResult(RESULT_OK, intent);
            }
            finish();
            return;
        }
        if(uriList.size() >= selectSum){

            handler.post(new Runnable() {
                @Override
                public void run() {
                    showselectmore();
                }
            });
        }else{
            mediaItemList.clear();
            for(MediaItem item : selectedList){
                mediaItemList.add(item);
            }

            if(mediaItemList.size() > 0){
                okButtn.setOnClickListener(clickOkListener);
                okButtn.setVisibility(View.VISIBLE);
                if(selectedListAdapter != null){
                    for(MediaItem mediaItem:mediaItemList){
                        uriList.add(mediaItem.getUriOrigin());
                    }
                    // addData is called once with the last index, even when the batch added
                    // several URIs.
                    selectedListAdapter.addData(uriList.size()-1);
                    recyclerView.scrollToPosition(uriList.size() - 1);
                    selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
                }
            }
            // Marks the current tab with a dot showing it holds selections.
            tab.setDotsPosition(pager.getCurrentItem());
            tab.invalidate();
        }

    }

    /**
     * Waits 200 ms, then builds string URIs from uriList and opens TemplateMultiActivity with
     * "uris" and "image_Number", but only in collage or restart mode; in other modes the tap does
     * nothing. isopen stops later delayed tasks from a repeated tap from opening it a second time.
     */
    private View.OnClickListener clickOkListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isopen)
                        return;
                    ArrayList<String> uris = new ArrayList<String>();
                    for (Uri uri : uriList){
                        uris.add(uri.toString());
                    }
                    if (islongpic)return;
                    if ( startActivtyType == COLLAGE_ACTIVITY||startActivtyType==restart) {
                        Intent intent = new Intent(GalleryActivity.this, TemplateMultiActivity.class);
                        intent.putStringArrayListExtra("uris",uris);
                        intent.putExtra("image_Number",uris.size());
                        startActivity(intent);
                        CrashUtils.setLog("selected " + uris.size());
                        isopen=true;
                        GalleryActivity.this.finish();
                    }

                }
            },200);



        }
    };


    /**
     * Shows a toast only when the limit is 20 or isDiy is set. In every other case it returns
     * silently.
     */
    public void showselectmore(){

       if (selectSum==20){
            Toast.makeText(this,R.string.selectmorethan20, Toast.LENGTH_SHORT).show();
        }else if (isDiy){
            Toast.makeText(this,R.string.selectmorethan12, Toast.LENGTH_SHORT).show();
        }else if (islongpic){
            return;
        }

    }

    @Override
    public void onSuccess(MediaItem mediaItem) {
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * Returns the DATA column of the first row for the URI. When the query returns no cursor, it
     * falls back to the URI's path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res;
        Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
        if(null==cursor){
            res = contentUri.getPath();
        }else{
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // Camera result: the photo is already written to tempUri, so that URI is what gets
            // added.
            if(requestCode == REQUEST_CAMERA) {
                if(selectedListAdapter != null && tempUri != null) {
                    addimg(tempUri);
                    Answers.getInstance().logCustom(new CustomEvent(tongji).putCustomAttribute("choosepictype", "CAMERA"));
                }
            }else if(requestCode == REQUEST_PICK){
                Uri uri;
                try {
                    // The whole URI string is tested for "content". When it matches, the URI is
                    // resolved to a file and replaced by a file URI; any exception on this path
                    // shows the no-image toast and stops.
                    if(data.getData().toString().contains("content")){
                        File file = Utils.getFileFromUri(GalleryActivity.this,data.getData());
                        uri = Uri.fromFile(file);
                    }else{
                        uri= data.getData();
                    }

                    Answers.getInstance().logCustom(new CustomEvent(tongji).putCustomAttribute("choosepictype", "OTHERPICK"));
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(GalleryActivity.this, R.string.noimg, Toast.LENGTH_SHORT).show();
                    return;
                }

                    // Uricanuse rejects only URIs whose stream cannot be found.
                    if (!Uricanuse(uri)) {
                        Toast.makeText(this, R.string.picerrortoast, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (uri!=null){
                        addimg(uri);
                    }else {
                        Toast.makeText(SquareQuickApplication.context,R.string.noimg,Toast.LENGTH_LONG).show();
                    }

            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            KLog.e("RESULT_CANCELED");
            // A cancelled capture leaves the empty row that takePicture inserted, so it is deleted
            // here.
            if(requestCode == REQUEST_CAMERA){
                deleteTemp();
            }
        }
    }

    /**
     * With a limit of 1, the pick ends the screen at once: it opens TemplateSquareActivity in
     * one-pic mode, or otherwise returns the URI string as the result. Otherwise it appends to the
     * strip with no limit check; the callers check the limit before starting the camera or picker.
     */
    private void addimg(Uri uri) {
        if (selectSum==1){
            boolean isonepic=getIntent().getBooleanExtra(SquareQuickApplication.isOnepic,false);
            KLog.e(isonepic);
            if (isonepic){
                Intent intent = new Intent(GalleryActivity.this,TemplateSquareActivity.class);
                intent.putExtra(SquareQuickApplication.isOnepic,isonepic);
                intent.setData(uri);
                startActivity(intent);
            }else {
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, uri.toString());
                this.setResult(RESULT_OK, intent);
            }
            finish();
            return;
        }
        okButtn.setVisibility(View.VISIBLE);
        okButtn.setOnClickListener(clickOkListener);
        uriList.add(uri);
        selectedListAdapter.addData(uriList.size()-1);
        recyclerView.scrollToPosition(uriList.size() - 1);
        selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
    }

    /**
     * Opens and closes a stream to test the URI. Only FileNotFoundException gives false; a null
     * stream or any other Throwable gives true.
     */
    public static boolean Uricanuse(Uri uri) {
        try {
            InputStream inputStream = SquareQuickApplication.context.getContentResolver().openInputStream(uri);
            if (inputStream == null){
                return true;
            }else {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Both request branches are identical. It returns false whenever a request was issued.
     */
    public boolean requestPermission(String permission){
        // Returns true only when the permission is already held. The answer to a request arrives
        // later in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[] { permission }, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                // 无权限，直接请求
                ActivityCompat.requestPermissions(this, new String[] { permission }, EXTERNAL_STORAGE_REQ_CODE);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE:
                // Only the first result is checked. A grant posts iniActivity to rebuild the
                // screen; a denial closes the activity.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iniActivity();
                        }
                    });
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Kept so that onSelectDeletePos can reach the fragment currently on screen.
     */
    TabPageIndicatorAdapter pagerAdapter;

    /**
     * Shows the full-size overlay with the URI loaded by Glide, or hides it when checkmax is
     * false. Touch-up on the image also hides it, through the listener set in iniActivity.
     */
    public void cover(Boolean checkmax, Uri uri){
        if (checkmax){
            cover_ll.setVisibility(View.VISIBLE);
            if (uri!=null)
                Glide.with(getApplicationContext())
                        .load(uri)
                        .into(cover_img);
        }else {
            cover_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectDeletePos(){
        pagerAdapter.getCurrentFragment().notifyMediaAdapterData();
    }

    /**
     * One tab per entry of folderList. The title is the last path segment:
     * "/storage/emulated/0/DCIM/Camera" gives "Camera", and "all" has no slash, so lastIndexOf
     * gives -1 and the whole string is kept.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        GalleryFragment fragment;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            String pre = folderList.get(position);
            return pre.substring(pre.lastIndexOf("/") + 1, pre.length());
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab gets new options with an empty pre-selected list, its folder path and the
            // current pick limit.
            GalleryFragment galleryFragment = GalleryFragment.newInstance(
                    new MediaOptions.Builder().canSelectMultiPhoto(true).canSelectMultiVideo(false).canSelectBothPhotoVideo().setMediaListSelected(new ArrayList<>()).build(),
                    folderList.get(position),
                    selectSum,null);
            // Relies on galleryFragmentSet already having at least position + 1 slots, which
            // getCount adds.
            galleryFragmentSet.set(position, galleryFragment);
            return galleryFragment;
        }

        @Override
        public int getCount() {
            // Each call appends folderList.size() more nulls, so the slot list grows with every
            // call while the returned count stays the same.
            for(int i = 0; i < folderList.size();i++){
                galleryFragmentSet.add(null);
            }
            return folderList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager shows so getCurrentFragment can return it.
            fragment = (GalleryFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public GalleryFragment getCurrentFragment() {
            return fragment;
        }
    }
    /**
     * When the system says a rationale should be shown, the permission is requested again instead
     * of taking a photo. Otherwise an empty JPEG row is inserted to get tempUri. If inserting
     * throws, an error toast is shown and nothing is launched.
     */
    private void takePicture() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, EXTERNAL_STORAGE_REQ_CODE);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                tempUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
                tempUri = null;
                Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //动作：图像捕获
            // The grant flags let the camera app write into the MediaStore URI passed as
            // EXTRA_OUTPUT.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // When the insert returned null, the camera starts without an output URI, and
            // onActivityResult then ignores the result because tempUri is null.
            if(tempUri != null){
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri); //将拍取的照片保存到指定URI
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            try {
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();

                // A failure to start the camera, such as when no app handles ACTION_IMAGE_CAPTURE,
                // ends in a toast.
                Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the back camera and reads and writes back its parameters. The result is true whenever
     * open succeeded, even if the parameter calls then threw, because only a non-null camera is
     * tested and then released.
     */
    public boolean isCameraCanUse() {
        boolean canUse = false;
        Camera mCamera = null;
        try {
            int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            mCamera = Camera.open(cameraId);
            Camera.Parameters params = mCamera.getParameters();
            mCamera.setParameters(params);
        } catch (Exception e) {
        }
        if (mCamera != null) {
            mCamera.release();
            canUse = true;
        }
        return canUse;
    }

    private void deleteTemp(){
        if(tempUri != null){
            // Removes the MediaStore row created for the capture.
            GalleryActivity.this.getContentResolver().delete(tempUri, null, null);
        }
    }

    private void starthomepage(){
        // A plain single-select call just finishes and returns to its caller. In other cases the
        // "squarelite_index" action is started in a new, cleared task before finishing.
        if (selectSum==1&&!isOnePic){
            finish();
        }else {
            Intent intent = new Intent();
            intent.setAction("squarelite_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                starthomepage();
                break;
        }
        return false;
    }
    public static void initLanguage(Context context) {
        White = context.getResources().getString(R.string.white);
        Black = context.getResources().getString(R.string.black);
        Blur = context.getResources().getString(R.string.blur);
        Mosaic = context.getResources().getString(R.string.mosaic);
        D_Blur = context.getResources().getString(R.string.dblur);
        gradient = context.getResources().getString(R.string.gradient);
        photo = context.getResources().getString(R.string.photo);
        color_2 = context.getResources().getString(R.string.color);
        heart = context.getResources().getString(R.string.heart);
        romantic = context.getResources().getString(R.string.romantic);
        golden = context.getResources().getString(R.string.golden);
        father = context.getResources().getString(R.string.father);
        xmas = context.getResources().getString(R.string.xmas);
        yellow = context.getResources().getString(R.string.yellow);
        makeups = context.getResources().getString(R.string.makeups);
        dessert = context.getResources().getString(R.string.dessert);
        halloween = context.getResources().getString(R.string.halloween);
        autumn = context.getResources().getString(R.string.autumn);
        ripple = context.getResources().getString(R.string.ripple);
        modern = context.getResources().getString(R.string.modern);
        lips = context.getResources().getString(R.string.lips);
        heart1 = context.getResources().getString(R.string.heart1);
        emoji = context.getResources().getString(R.string.emoji);
        triangle = context.getResources().getString(R.string.triangle);
        tokyo = context.getResources().getString(R.string.tokyo);
        toy = context.getResources().getString(R.string.toy);
    }

    /**
     * Set once TemplateMultiActivity has been started; later delayed OK tasks check it and return.
     */
    private boolean isopen=false;
}
