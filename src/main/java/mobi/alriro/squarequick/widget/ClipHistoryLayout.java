/*
 * Inflates the clip list layout and attaches a vertical RecyclerView to a ClipListAdapter. The
 * host supplies the back-button and item-click handlers. Both setters only forward to views and
 * the adapter built in initView, so they work any time after construction.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.alriro.squarequick.application.SquareQuickApplication;

import nocrop.photoeditor.squarequick.R;

/**
 * Vertical list of SquareQuickApplication.clipHistoryList with a back button and a title.
 */
public class ClipHistoryLayout extends FrameLayout {
    private Context mContext;

    private ClipListAdapter adapter;

    private FrameLayout btnClipBck;
    private RecyclerView clipListView;
    private LinearLayoutManager layoutManager;
    private TextView txtClipTitle;

    public ClipHistoryLayout(Context context) {
        this(context, null);
    }

    public ClipHistoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the view is inflated and wired exactly once whether it is
     * created in code or from XML.
     */
    public ClipHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_clip_list, this, true);
        layoutManager = new LinearLayoutManager(getContext());
        // Orientation is set before the manager is attached to the list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        btnClipBck = (FrameLayout) findViewById(R.id.btn_clip_back);
        clipListView = (RecyclerView) findViewById(R.id.clip_list);
        txtClipTitle= (TextView) findViewById(R.id.txt_clip_title);
        txtClipTitle.setTypeface(SquareQuickApplication.TextFont);

        clipListView.setLayoutManager(layoutManager);

        // The adapter is created once, here, from SquareQuickApplication.clipHistoryList.
        adapter = new ClipListAdapter(mContext, SquareQuickApplication.clipHistoryList);
        clipListView.setAdapter(adapter);

         // Ripple drawables need API 21, so older devices keep the background defined in the
         // layout.
         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            btnClipBck.setBackgroundResource(R.drawable.ripple_bg);
        }
    }

    public void setBtnClipBckClickListener(OnClickListener onClickListener) {
        btnClipBck.setOnClickListener(onClickListener);
    }

    public void setClipListViewOnItemClcikListener(ClipListAdapter.OnItemClickListener onItemClickListener) {
        // The listener goes to the single adapter made in initView, which exists once the
        // constructor returns.
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
