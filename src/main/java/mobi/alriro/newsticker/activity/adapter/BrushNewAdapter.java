/*
 * Shows brush icons from resource ids, loaded through Glide at 30 dp square, with a marker under
 * the item at index choosenum. setChoosenum moves the marker by rebinding only the old and new
 * positions. A click reports the holder's current adapter position to the OnItemClick listener.
 * resetlist replaces the id list and redraws every item.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.squarequick.view.XCRoundRectImageView;

public class BrushNewAdapter extends RecyclerView.Adapter<BrushNewAdapter.Holder> {
    private int choosenum;
    private OnItemClick onItemClick;
    private int oldnum = 0;
    private Context context;
    private List<Integer> imgs;
    private int typesel = 0;
    private int typept = 1;

    public BrushNewAdapter(Context context, List<Integer> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    public int getChoosenum() {
        return choosenum;
    }

    public void setChoosenum(int choosenum) {
        // An unchanged index returns early so that no position is rebound for nothing.
        if (choosenum == this.choosenum) {
            return;
        }
        oldnum = this.choosenum;
        this.choosenum = choosenum;
        // Example: with the marker at 2, setChoosenum(5) stores 2 in oldnum and rebinds 2, which
        // hides its marker, and 5, which shows it.
        notifyItemChanged(oldnum);
        notifyItemChanged(choosenum);

    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so any holder can be reused for any item.
        return typept;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recesl_brush, parent, false);

        return new Holder(view);
    }


    /**
     * The value -1 means the icon size is not yet known, so the dip-to-pixel conversion runs only
     * once, on the first bind.
     */
    int iconWidth = -1;
    int iconHeight;

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        if (iconWidth == -1) {
            iconWidth = ScreenInfoUtil.dip2px(context, 30);
            iconHeight = ScreenInfoUtil.dip2px(context, 30);
        }
            if (position == choosenum) {
                holder.bottomshow.setVisibility(View.VISIBLE);
            } else {
                holder.bottomshow.setVisibility(View.GONE);
            }

            try {
                Glide.with(context).load(imgs.get(position)).override(iconWidth, iconHeight).into(holder.shareimg);
            }catch (OutOfMemoryError e){
                System.gc();
                System.runFinalization();
                e.printStackTrace();
                Glide.with(context).load(imgs.get(position)).placeholder(R.drawable.btn_add_selector).dontAnimate().override(iconWidth, iconHeight).into(holder.shareimg);
            }

        // The click listener is attached at bind time, so a listener set later only reaches items
        // bound after that.
        if (onItemClick != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition follows inserts and moves made after binding; it returns
                    // RecyclerView.NO_POSITION (-1) while the holder is detached from the data.
                    onItemClick.onClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void resetlist(List<Integer> brushimgs, List<Integer> urlimgs) {
        // Only the first list is used. choosenum is kept, so the marker stays at the same index in
        // the new list.
        this.imgs = brushimgs;
        notifyDataSetChanged();
    }

    public class Holder extends RecyclerView.ViewHolder {


        XCRoundRectImageView shareimg;
        ImageView bottomshow;

        public Holder(View itemView) {
            super(itemView);
            shareimg = (XCRoundRectImageView) itemView.findViewById(R.id.showimg);
            bottomshow = (ImageView) itemView.findViewById(R.id.bottomshow);
        }
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}
