/*
 * A strip holding a RecyclerView of BgListAdapter rows plus a confirm button.
 * setBgResourcesManager builds the adapter, so it must run before the list shows anything or
 * updateIcon is called. Each call to it disposes the previous adapter, sends item clicks to the
 * SelectedListener and clears the selection. Selecting a position also scrolls so that, where
 * possible, two items come before it.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.BgImageRes;
import mobi.alriro.squarequick.widget.rec.RecItemDecoration;

import nocrop.photoeditor.squarequick.R;

public class BgListViewBar extends FrameLayout {

    private RecyclerView listView;
    private BgListAdapter bAdapter;
    private View btn_confirm;
    private LinearLayoutManager layoutManager;
    private SelectedListener selectedListener;

    public BgListViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }


    public BgListViewBar(Context context) {
        this(context, null);
    }

    private void iniView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_bg_list_view, this, true);
        // Orientation is left unset here. setBgResourcesManager makes the manager horizontal
        // before attaching it.
        layoutManager = new LinearLayoutManager(getContext());

        listView = (RecyclerView) this.findViewById(R.id.bg_list_view);
        btn_confirm = this.findViewById(R.id.btn_confirm);
    }

    public void hidebottom() {
        View view = findViewById(R.id.bottomview);
        // The inflated layout must contain a bottomview. GONE removes it from the layout instead
        // of only hiding it.
        view.setVisibility(View.GONE);
    }

    public void setclickconfirm(OnClickListener listener) {
        btn_confirm.setOnClickListener(listener);
    }

    public void setImageUri(Uri uri) {
        if (bAdapter != null) {
            bAdapter.setBitmapUri(uri);
        }
    }


    public void setBgResourcesManager(WBManager wbManager) {
        if (bAdapter != null) {
            // The old holders' images are cleared before the new adapter replaces them.
            bAdapter.dispose();
            bAdapter = null;
        }
        bAdapter = new BgListAdapter(getContext(), wbManager);
        listView.setAdapter(bAdapter);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);
        // Managers can be swapped many times, so the spacing decoration is added only once to keep
        // gaps from stacking.
        if (listView.getItemDecorationCount() == 0) {
            RecItemDecoration recItemDecoration = new RecItemDecoration();
            listView.addItemDecoration(recItemDecoration);
        }
        bAdapter.setOnItemClickListener(new BgListAdapter.OnItemClickListener() {

            @Override
            public void itemClick(View view, int pos) {
                BgImageRes res = (BgImageRes) view.getTag();
                if (selectedListener != null) {
                    selectedListener.onSelected(res, pos);
                    bAdapter.setSelectpos(pos);
                }
            }
        });
        // -1 clears the highlight and, being below 2, skips scrolling.
        setSelectpos(-1);
    }

    public void setSelectpos(int pos) {
        if (bAdapter != null) {
            bAdapter.setSelectpos(pos);
        }
        scrollToPos(pos);
    }

    public void dispose() {
        if (bAdapter != null) {
            bAdapter.dispose();
        }
    }

    public void scrollToPos(int pos) {
        // Keeps two items before the target: pos 5 brings position 3 into view, while pos 0 or 1
        // does not scroll.
        if ((pos - 2) >= 0) {
            listView.scrollToPosition(pos - 2);
        }
    }

    public void updateIcon() {
        // Needs an adapter from setBgResourcesManager. Rebinds every row.
        bAdapter.notifyDataSetChanged();
    }

    public void setSelectedListener(SelectedListener l) {
        selectedListener = l;
    }

    public void scrollToPosition(int pos) {
        listView.smoothScrollToPosition(pos);
    }

    public interface SelectedListener {
        public void onSelected(WBRes res, int pos);
    }
}
