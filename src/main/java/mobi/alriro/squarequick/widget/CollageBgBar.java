/*
 * Horizontal strip of background images supplied by a WBManager. The layout is inflated on
 * construction, but the list gets its adapter and horizontal layout manager only in
 * setBgResourcesManager, so that must be called before setSelectpos, updateIcon or tap reports
 * have any effect. A tap passes the tapped view's BgImageRes tag and its position to the
 * registered SelectedListener, then moves the adapter's highlight.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.BgImageRes;

import nocrop.photoeditor.squarequick.R;

/**
 * 拼图背景条
 */
public class CollageBgBar extends FrameLayout {
    private LinearLayoutManager layoutManager;
    private RecyclerView listView;


    //背景适配器
    private BgListAdapter bAdapter;
    private CollageBgBar.SelectedListener selectedListener;


    public CollageBgBar(Context context) {
        this(context, null);
    }

    public CollageBgBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageBgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniView();
    }

    private void iniView() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_collage_bg, this, true);

        // Created here but attached to the list only in setBgResourcesManager, after its
        // orientation is set to horizontal.
        layoutManager = new LinearLayoutManager(getContext());
        listView = (RecyclerView) findViewById(R.id.bg_list_view);


    }

    //设置背景列表管理器
    public void setBgResourcesManager(WBManager manager) {
        bAdapter = new BgListAdapter(getContext(), manager);
        listView.setAdapter(bAdapter);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);

        bAdapter.setOnItemClickListener(new BgListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                BgImageRes bgImageRes = (BgImageRes) view.getTag();

                // The highlight moves only when a listener is registered, so without one a tap
                // changes nothing visible.
                if (selectedListener != null) {
                    selectedListener.onSelected(bgImageRes, position);
                    bAdapter.setSelectpos(position);
                }
            }
        });
    }

    //设置选中的背景位置
    public void setSelectpos(int pos) {
        if(bAdapter !=null){
            bAdapter.setSelectpos(pos);
        }
    }

    public void dispose() {
        if (bAdapter != null) {
            bAdapter.dispose();
        }
    }




    /**
     * Targets past index 3 are pulled back by two before scrolling: 5 scrolls to 3 and 4 to 2,
     * while 0 to 3 are used as given.
     */
    public void scrollToPos(int pos) {
        if (pos > 3) {
            pos -= 2;
        }
        listView.scrollToPosition(pos);
    }


    public void updateIcon() {
        bAdapter.notifyDataSetChanged();
    }

    public interface SelectedListener {
        void onSelected(WBRes res, int pos);
    }

    public void setSelectedListener(CollageBgBar.SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }


    /**
     * Unlike scrollToPos, this animates the scroll and uses the position unchanged.
     */
    public void scrollToPosition(int position) {
        listView.smoothScrollToPosition(position);
    }

}
