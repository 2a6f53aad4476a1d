/*
 * RecyclerView adapter that lists the scale options from ScaleEditResManager as an icon and a
 * name, and highlights one selected position. A tap reports the option to the caller's listener,
 * then moves the highlight by rebinding only the old and new rows.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.ScaleEditResManager;
import mobi.alriro.squarequick.resource.res.ScaleRes;

import nocrop.photoeditor.squarequick.R;

public class ScaleEditAdapter extends RecyclerView.Adapter<ScaleEditAdapter.Holder> {

    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Index of the highlighted row; it starts on the first item.
     */
    private int selectPos = 0;

    public ScaleEditAdapter(Context context, boolean isSquare) {
        mContext = context;
        resManager = new ScaleEditResManager(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent, the item's XML layout params are dropped, so a fixed 80dp width and full
        // height are set explicitly.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_list_item, null, true);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext, 80),RecyclerView.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ScaleRes scaleRes = resManager.getRes(position);
        holder.icon.setImageResource(scaleRes.getIconID());
        holder.name.setText(scaleRes.getName());
        // The position is captured at bind time. The highlight moves only when a listener is set,
        // after the listener has run.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(scaleRes, position);
                    setSelectPos(position);
                }
            }
        });

        // Rebinding restores the highlight or the unselected colour, because recycled holders keep
        // the state of their last row.
        if(position==selectPos){
            holder.icon.setSelected(true);
            holder.name.setTextColor(Color.WHITE);
        }else {
            holder.icon.setSelected(false);
            holder.name.setTextColor(Color.parseColor("#8f8f8f"));
        }
    }

    @Override
    public int getItemCount() {
        return resManager.getCount();
    }

    /**
     * Notifies both rows so the old one redraws unselected; for example 0 to 3 rebinds rows 0 and
     * 3. Selecting the current row notifies it twice.
     */
    public void setSelectPos(int selectPos) {
        int oldSelect=this.selectPos;
        this.selectPos = selectPos;
        notifyItemChanged(oldSelect);
        notifyItemChanged(selectPos);
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public interface OnItemClickListener {
        void onClick(ScaleRes res, int position);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        public Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.list_item_icon);
            name = (TextView) itemView.findViewById(R.id.txt_bg_name);
            name.setTypeface(SquareQuickApplication.TextFont);
        }
    }

    /**
     * Supplies the rows; getItemCount and onBindViewHolder both index into it by adapter position.
     */
    private ScaleEditResManager resManager;
}
