/*
 * Lists the light-leak resources of the LightLeakManager singleton as RecyclerView rows, each
 * showing an icon and a name. selectpos is the single selected index and starts at 0. A tap moves
 * the selection, which rebinds only the old and new rows, and then reports the view and position
 * to an optional listener. Selected rows get a white check and white text, and rows after position
 * 0 also show the selshow indicator.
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

import midatix.github.com.base_libs.ShowAdjustView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.LightLeakManager;
import mobi.alriro.squarequick.utils.FOBitmapUtil;

import nocrop.photoeditor.squarequick.R;

public class LeakListAdapter extends
        RecyclerView.Adapter<LeakListAdapter.Holder> {

    private Context context;
    private LightLeakManager lManager;
    private OnItemClickListener listener;
    private int selectpos = 0;

    private List<Holder> holders;

    public LeakListAdapter(Context context) {
        this.context = context;
        lManager = LightLeakManager.getInstance();
        holders = new ArrayList<>();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes get no LayoutParams
        // from the RecyclerView.
        View v = LayoutInflater.from(context).inflate(
                R.layout.view_list_item, null);
        LeakListAdapter.Holder holder = new Holder(v);
        holders.add(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.txt_bg_name.setText(lManager.getRes(position).getName());
        holder.txt_bg_name.setTypeface(SquareQuickApplication.TextFont);
        if (lManager != null) {
            FOBitmapUtil.recycleImageView(holder.imageView);
            holder.imageView.setImageBitmap(lManager.getRes(position)
                    .getIconBitmap());
            holder.itemView.setTag(lManager.getRes(position));

            // The position used in the click handler is the one captured when this row was last
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A repeated tap on the selected row skips the redraw, but the listener is
                    // still told.
                    if (selectpos != position) {
                        setSelectpos(position);
                    }
                    if (listener != null) {
                        listener.itemClick(holder.itemView, position);
                    }
                }
            });
        }

        // Example: with selectpos 0, row 0 shows only the check and white name; with selectpos 3,
        // row 3 also shows selshow.
        if (position == selectpos) {
            holder.selectView.setVisibility(View.VISIBLE);
            if (position != 0) {
                holder.selshow.setVisibility(View.VISIBLE);
            } else {
                holder.selshow.setVisibility(View.GONE);
            }
            holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.selectView.setVisibility(View.GONE);
            holder.selshow.setVisibility(View.GONE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#8f8f8f"));
        }

        // On small screens names are hidden and only icons remain.
        if (SysConfig.isMinScreen()) {
            holder.txt_bg_name.setVisibility(View.GONE);
        } else {
            holder.txt_bg_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return lManager.getCount();
    }

    public LightLeakManager getbManager() {
        return lManager;
    }

    public void setbManager(LightLeakManager manager) {
        lManager = manager;
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Rebinds only two rows. Example: moving from 2 to 5 redraws rows 2 and 5; if old and new are
     * equal, that row is notified twice.
     */
    public void setSelectpos(int selectpos) {
        int oldSelectpos = this.selectpos;
        this.selectpos = selectpos;
        notifyItemChanged(oldSelectpos);
        notifyItemChanged(selectpos);
    }

    public void setOnItemClcikListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int pos);

    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView txt_bg_name;
        public ImageView imageView;
        public ImageView selectView;
        private ShowAdjustView selshow;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_image);
            selectView = (ImageView) itemView
                    .findViewById(R.id.img_bg_selected);
            txt_bg_name = (TextView) itemView.findViewById(R.id.txt_bg_name);
            selectView
                    .setImageResource(R.drawable.img_slected_white);
            selshow = (ShowAdjustView) itemView.findViewById(R.id.selshow);
            selshow.setshowgif(true);
        }

    }

}
