/*
 * Builds a bar holding a confirm button and a horizontal list of scale options backed by
 * ScaleEditAdapter. The layout is inflated and the adapter created once, at construction. Callers
 * attach the confirm listener and the item listener and set the highlighted position through
 * public methods that hand these on to the button or the adapter.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import nocrop.photoeditor.squarequick.R;

public class SquareScaleEditBar extends FrameLayout{

    private FrameLayout btnConfrim;

    private RecyclerView recylerView;
    private LinearLayoutManager layoutManager;
    private ScaleEditAdapter adapter;
    /**
     * Read only by initLayout when it creates the adapter, so changing it after construction would
     * not affect the list.
     */
    private boolean isSquare = true;

    public SquareScaleEditBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * The flag is assigned before initLayout so the adapter is created with it; the other
     * constructors keep the default of true.
     */
    public SquareScaleEditBar(@NonNull Context context, boolean isSquare) {
        super(context);
        this.isSquare = isSquare;
        initLayout();
    }

    public SquareScaleEditBar(@NonNull Context context) {
        this(context,null);
    }

    public SquareScaleEditBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The confirm button and recycler view must exist in layout_scale_edit, as they are cast and
     * used right away.
     */
    private void initLayout(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_scale_edit, this, true);
        btnConfrim = (FrameLayout) findViewById(R.id.btn_confirm);

        recylerView = (RecyclerView) findViewById(R.id.scale_recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recylerView.setLayoutManager(layoutManager);
        adapter = new ScaleEditAdapter(getContext(),isSquare);
        recylerView.setAdapter(adapter);
    }

    public void setConfirmClickListener(OnClickListener listener){
        btnConfrim.setOnClickListener(listener);
    }

    public void setOnItemClickListener(ScaleEditAdapter.OnItemClickListener listener){
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Handed straight to the adapter, which decides how the chosen position is shown.
     */
    public void setSelectPos(int pos){
        adapter.setSelectPos(pos);
    }

}
