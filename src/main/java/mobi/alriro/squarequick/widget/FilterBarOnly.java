/*
 * Shows a horizontal strip of filter previews in a confirmable panel. Construction scales the
 * source bitmap to a 200-pixel centre square, gives that one thumbnail to every filter in the
 * shared FilterArtManager singleton, then attaches a FilterListAdapter to a horizontal
 * RecyclerView. A tap on an item passes the manager's resource, the filter count and the position
 * to the registered listener and logs the filter name to Answers. The owner supplies the listener
 * and the confirm click handler, and calls dispose when the panel goes away.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.squarequick.activity.TemplateSquareActivity;
import mobi.alriro.squarequick.resource.manager.FilterArtManager;
import mobi.alriro.squarequick.widget.adjust.FilterBarView;
import mobi.alriro.squarequick.widget.adjust.FilterListAdapter;

import nocrop.photoeditor.squarequick.R;

public class FilterBarOnly extends FrameLayout {

    private FilterBarView.OnFilterBarViewListener mListener;
    private FilterArtManager manager;
    private RecyclerView myrec;
    private Bitmap srcBitmap;
    private Context context;

    private FilterListAdapter adapter;
    private FrameLayout btnConfirm;

    private GPUFilterRes res;

    private boolean isAdjust;

    LinearLayoutManager layoutManager;


    /**
     * Takes the source image to preview; iniView replaces it with a thumbnail at once.
     */
    public FilterBarOnly(TemplateSquareActivity context, Bitmap srcBitmap, boolean isAdjust) {
        super(context);
        this.srcBitmap = srcBitmap;
        this.context = context;
        this.isAdjust = isAdjust;
        iniView();
    }

    /**
     * No source bitmap is given here, so srcBitmap is null, the thumbnail step returns null and
     * each filter resource gets null as its source.
     */
    public FilterBarOnly(TemplateSquareActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter_only, this, true);
        myrec = (RecyclerView) findViewById(R.id.myrec);

        manager = FilterArtManager.getSingletManager(getContext());
        // From here on the field holds the 200x200 thumbnail, not the caller's bitmap, so dispose
        // recycles only this thumbnail.
        srcBitmap = centerSquareScaleBitmap(srcBitmap, 200);
        // Every filter in the singleton manager shares this one thumbnail as its source, so any
        // other code using the manager sees the same source.
        for (int i = 0; i < manager.getCount(); i++) {
            res = (GPUFilterRes) manager.getRes(i);
            res.setSRC(srcBitmap);
        }

        btnConfirm = (FrameLayout) findViewById(R.id.btn_bg_confirm);
        // Ripple backgrounds need API 21 (Lollipop); older devices keep the background set in the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnConfirm.setBackgroundResource(R.drawable.ripple_bg);
        }


        initbg();

    }

    private void initbg() {
        adapter = new FilterListAdapter(getContext());
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, taps are ignored and nothing is logged.
                if (mListener != null) {
                    FilterArtManager filterArtManager = FilterArtManager.getSingletManager(getContext());

                    // Text is always null here; the count lets the receiver know how many filters
                    // exist.
                    mListener.resourceFilterChanged(filterArtManager.getRes(position), null, filterArtManager.getCount(), position);
                    // Failures in analytics logging are caught so they cannot stop the filter
                    // change that was already delivered.
                    try {
                        Answers.getInstance().logCustom(new CustomEvent("Click Options")
                                .putCustomAttribute("Select Filter", filterArtManager.getRes(position).getShowText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


        });

        // Horizontal and not reversed, so item 0 is at the left edge.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        myrec.setLayoutManager(layoutManager);
        myrec.setAdapter(adapter);

    }

    public void scrollToPosition(int position) {
        myrec.scrollToPosition(position);
    }

    public void setConfirmOnClickListener(View.OnClickListener listener) {
        btnConfirm.setOnClickListener(listener);
    }

    /**
     * Scales the image so its shorter side equals edgeLength, then crops the centre square.
     * Example: 400x300 with edge 200 gives longerEdge 200*400/300 = 266 (integer division), scales
     * to 266x200 and crops from x=33, y=0. Returns null on null input, non-positive edge or any
     * bitmap failure. The result is always a new bitmap, never the input.
     */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;

        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // If either side is already at or below edgeLength, a copy of the input bitmap is returned
        // unscaled and uncropped.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            //压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap = null;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }
            //从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        } else {
            // Copying with isMutable false gives an immutable bitmap with the input's pixel
            // config.
            result = bitmap.copy(bitmap.getConfig(), false);
        }
        return result;
    }

    public void setmListener(FilterBarView.OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * After this call the thumbnail is recycled and the listener cleared, so this view should not
     * be used again.
     */
    public void dispose() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;

        if (adapter != null) adapter.dispose();
        mListener = null;
        manager.dispose();
    }

    /**
     * This replaces the click handler set in initbg, so from then on the filter listener and
     * analytics logging are no longer called on taps.
     */
    public void setGetCurrentItemPositionListener(AdapterView.OnItemClickListener CurrentItemListener) {
        if (adapter != null)
            adapter.setItemClickListener(CurrentItemListener);
    }

    /**
     * Relies on the adapter that the constructor creates; the selection is stored by the adapter.
     */
    public void setPosition(int position) {
        adapter.selectFilter(position);
    }

    public void update() {
        adapter.notifyDataSetChanged();
    }


    public interface OnFilterBarViewListener {
        void resourceFilterChanged(WBRes resource, String text, int cout, int position);

        void onFilterBarDisappear();
    }

}
