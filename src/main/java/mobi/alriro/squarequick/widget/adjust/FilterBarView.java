/*
 * Horizontal filter picker. It makes a 150-pixel square thumbnail from the bitmap given at
 * construction, sets it as the source of every filter in FilterArtManager, and lists the filters
 * through a FilterListAdapter. A tap reports the filter, the filter count and the position to
 * OnFilterBarViewListener, then logs the filter's display text as an analytics event. Selection
 * can also be set from outside with selectFilter or setselpos. The manager is fetched through
 * getSingletManager and has dispose called on it before its sources are reset on each iniView.
 */
package mobi.alriro.squarequick.widget.adjust;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import mobi.alriro.lib.GoogleDownloadServer.Firebase;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.squarequick.resource.manager.FilterArtManager;
import mobi.alriro.squarequick.widget.rec.RecItemDecoration;

import nocrop.photoeditor.squarequick.R;

/**
 * 此控件用来选滤镜
 */

public class FilterBarView extends FrameLayout {


    private RecyclerView recyclerView;
    private FilterListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * After iniView this holds the thumbnail, not the bitmap the caller passed in.
     */
    private Bitmap srcBitmap = null;
    private OnFilterBarViewListener mListener;

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }

    public FilterBarView(Context context) {
        super(context);
        iniView();
    }

    /**
     * This is the only constructor that sets srcBitmap before iniView; the others leave the
     * filters without a source, so their icons stay empty.
     */
    public FilterBarView(Context context, Bitmap bitmap){
        super(context);
        srcBitmap = bitmap;
        iniView();
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter_bar, this, true);

        FilterArtManager artManager = FilterArtManager.getSingletManager(getContext());
        artManager.dispose();
        // The copy is made mutable, and it keeps the caller's bitmap out of the scaling and out of
        // the filters.
        Bitmap thumbBitmap = srcBitmap == null ? null : srcBitmap.copy(srcBitmap.getConfig(), true);
        // A copy shorter than 150 on either side comes back unchanged and so is not square.
        thumbBitmap= centerSquareScaleBitmap(thumbBitmap,150);
        srcBitmap = null;
        // From here on the caller's bitmap is no longer referenced by this view.
        srcBitmap = thumbBitmap;
        for (int i = 0; i < artManager.getCount(); i++) {
            GPUFilterRes filterRes = (GPUFilterRes) artManager.getRes(i);
            // The Shake filter gets its own copy of the thumbnail; every other filter shares the
            // one srcBitmap instance.
            if (filterRes.getFilterType() == GPUFilterType.Shake) {
                filterRes.setSRC(srcBitmap.copy(srcBitmap.getConfig(), srcBitmap.isMutable()));
            } else {
                filterRes.setSRC(srcBitmap);
            }
        }

        adapter = new FilterListAdapter(getContext());
        // The manager is fetched again at tap time, so the position indexes whatever list it holds
        // then.
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    FilterArtManager artManagers = FilterArtManager.getSingletManager(getContext());
                    // The name is passed as null and the position goes into the last
                    // argument.
                    mListener.resourceFilterChanged(artManagers.getRes(position), null, artManagers.getCount(), position);
                    // The listener has already been told by this point, so an analytics failure is
                    // only printed. The event is logged only when getFirebaseAnalytics returns
                    // non-null.
                    try{
                        FirebaseAnalytics firebaseAnalytics=Firebase.getFirebaseAnalytics();
                        Bundle bundle = new Bundle();
                        bundle.putString("filter", artManagers.getRes(position).getShowText());
                        if(firebaseAnalytics!=null){
                            firebaseAnalytics.logEvent(Firebase.M_FILTER,bundle);
                        }
                    }catch (Exception e){
                        try {
                            e.printStackTrace();
                        }catch (Exception s){
                            s.printStackTrace();
                        }

                    }
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // LinearLayoutManager defaults to vertical, so the orientation is switched to horizontal
        // before it is attached.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        RecItemDecoration recItemDecoration = new RecItemDecoration();
        recyclerView.addItemDecoration(recItemDecoration);
    }

    /**
     * @param src 原始图片
     * @param dst_w 输出宽度
     */
    private Bitmap centerSquareScaleBitmap(Bitmap src, int dst_w) {
        // A null source or a non-positive width gives null.
        if (null == src || dst_w <= 0) {
            return null;
        }
        int src_w = src.getWidth();
        int src_h = src.getHeight();
        // If either side is already no larger than dst_w, the source is returned as is: 120×400
        // with dst_w 150 stays 120×400.
        if (src_w <= dst_w || src_h <= dst_w) {
            return src;
        }
        int maxedge = Math.max(src_w, src_h);

        // Scales so the shorter side becomes dst_w. For 400×300 and dst_w 150, maxedge is 400 and
        // scaled_edge is 400 × 150 / 300 = 200, giving 200×150.
        int scaled_edge = (maxedge * dst_w) / Math.min(src_w, src_h);
        int new_w;
        int new_h;
        if (src_w > src_h) {
            new_w = scaled_edge;new_h = dst_w;
        } else {
            new_w = dst_w;new_h = scaled_edge;
        }

        Bitmap scale_bmp;
        try{
            // A failed scale yields null instead of throwing.
            scale_bmp = Bitmap.createScaledBitmap(src, new_w, new_h, true);
        }catch (Exception e){
            return null;
        }

        // The crop is centred: for 200×150, deltax = (200 − 150) / 2 = 25 and deltay = 0, so the
        // 150×150 square starts at x 25.
        int deltax = (new_w - dst_w) / 2;
        int deltay = (new_h - dst_w) / 2;

        try {
            src = Bitmap.createBitmap(scale_bmp, deltax, deltay, dst_w, dst_w);
        } catch (Exception e) {
            return null;
        }

        return src;
    }

    /**
     * The filter type is mapped to its index in the manager, then that index is marked in the
     * adapter; without an adapter nothing happens.
     */
    public void selectFilter(GPUFilterType filterType) {
        FilterArtManager artManager = FilterArtManager.getSingletManager(getContext());
        if (adapter != null) {
            adapter.selectFilter(artManager.getIndexOf(filterType));
        }
    }

    public FilterListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Recycles the thumbnail, if there is one, and releases the adapter.
     */
    public void dispose() {
        // Every filter except Shake uses this bitmap as its source, so those filters lose their
        // source once it is recycled.
        if (srcBitmap != null) srcBitmap.recycle();
        srcBitmap = null;
        if (adapter != null) {
            adapter.dispose();
        }

    }

    /**
     * Selects by raw adapter index, with no filter-type lookup.
     */
    public void setselpos(int i){
        if(adapter != null){
            adapter.selectFilter(i);
        }
    }

    public interface OnFilterBarViewListener {
        void resourceFilterChanged(WBRes filter_sec, String filter_name, int count, int position);//选择滤镜

        void onFilterBarDisappear();
    }

}
