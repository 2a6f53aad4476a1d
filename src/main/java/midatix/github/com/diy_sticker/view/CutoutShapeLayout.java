/*
 * Shows a horizontal list of shapes inside a FrameLayout. The layout is inflated into this view,
 * and its RecyclerView is given a horizontal layout manager and a CutoutShapeAdapter, all in the
 * constructor. Item clicks reach callers through the listener passed to OnItemClickListner.
 */
package midatix.github.com.diy_sticker.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {

    private RecyclerView shapeList;
    private LinearLayoutManager layoutManager;
    private CutoutShapeAdapter adapter;

    public CutoutShapeLayout(Context context) {
        this(context, null);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated views its children, which is why findViewById
        // on the next line can find the list.
        inflater.inflate(R.layout.ds_layout_shape, this, true);
        shapeList = (RecyclerView) findViewById(R.id.shape_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shapeList.setLayoutManager(layoutManager);

        adapter = new CutoutShapeAdapter(getContext());
        shapeList.setAdapter(adapter);
    }

    /**
     * The adapter is created in the constructor, so the listener is always passed on once the view
     * exists.
     */
    public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener itemClickListener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }
}
