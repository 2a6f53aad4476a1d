/*
 * Lists the backgrounds of one BgResType from a BgImageManagernewList, showing each resource's own
 * icon bitmap. Each holder recycles the bitmap it last showed when it is given a different one.
 * Clicks move the selection, rebinding the old and new rows, set the app-wide
 * SquareQuickApplication.isUsebg flag, and then notify the OnItemClickListener. The row count and
 * the row lookups both use the bgResType passed to the constructor, and no setter changes it.
 * holders collects every created holder so that dispose can release their bitmaps.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.BgImageManagernewList;
import mobi.alriro.squarequick.resource.res.BgImageRes;
import mobi.alriro.squarequick.resource.res.BgResType;

import nocrop.photoeditor.squarequick.R;

/**
 * Bar Adapter
 */
public class BgListAdapter_inside extends RecyclerView.Adapter<BgListAdapter_inside.Holder> {
    private Context mContext;
    private List<Holder> holders;
    private BgImageManagernewList resManager;
    private Uri photoUri;
    private OnItemClickListener listener;
    /**
     * Row 2 starts highlighted. BgListViewBar_inside sets -1 in initRec right after building the
     * adapter.
     */
    private int selectpos = 2;
    private BgResType bgResType;

    public BgListAdapter_inside(Context context, BgImageManagernewList resManager, BgResType bgResType) {
        this.mContext = context;
        this.resManager = resManager;
        holders = new ArrayList<BgListAdapter_inside.Holder>();
        this.bgResType = bgResType;
    }

    public void setBitmapUri(Uri uri) {
        this.photoUri = uri;
        notifyItemChanged(4);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_list_item, null);
        Holder holder = new Holder(view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // Inside this check, each bind hands the resource's bitmap to the holder. When a holder is
        // moved onto a row with a different bitmap, it recycles the one it held before.
        if (resManager instanceof BgImageManagernewList) {
            BgImageRes res = (BgImageRes) resManager.getRes(position, bgResType);
            holder.setImageIcon(res.getIconBitmap());

            holder.txt_bg_name.setText(res.getName());
            holder.itemView.setTag(res);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setSelectpos(position);
                    // The flag is set on every click, before the listener runs, so the listener
                    // can already read it as true.
                    SquareQuickApplication.isUsebg = true;
                    if (listener != null) {
                        listener.itemClick(holder.itemView, position);
                    }
                }
            });
        }
        // Selection styling sits outside the type check, so it runs on every bind. The badge
        // drawable was fixed once in the Holder constructor, so only visibility and text colour
        // change here. Example with selectpos 4: row 4 shows the badge with white text, and every
        // other row hides it and uses #8f8f8f.
        if (position == selectpos) {
            holder.img_bg_selected.setVisibility(View.VISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.img_bg_selected.setVisibility(View.INVISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#8f8f8f"));
        }

        if (SysConfig.isMinScreen()) {
            holder.txt_bg_name.setVisibility(View.GONE);
        } else {
            holder.txt_bg_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (resManager != null) {
            // The count covers only resources of this adapter's bgResType, which matches the
            // position lookup in onBindViewHolder.
            return resManager.getCount(bgResType);
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Releases each holder's bitmap through setImageIcon(null) and then forgets the holders.
     */
    public void dispose() {
        for (Holder holder : holders) {
            holder.dispose();
        }
        holders.clear();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private LinearLayout root_layout;
        public ImageView imageView;
        public ImageView img_bg_selected;
        public TextView txt_bg_name;
        private Bitmap iconBitmap;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_image);
            img_bg_selected = (ImageView) itemView.findViewById(R.id.img_bg_selected);
            txt_bg_name = (TextView) itemView.findViewById(R.id.txt_bg_name);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);

            // The typeface and the badge image never vary per row, so they are set once per holder
            // instead of on every bind.
            txt_bg_name.setTypeface(SquareQuickApplication.TextFont);
            img_bg_selected.setImageResource(R.drawable.img_slected_white);
        }

        public void dispose() {
            setImageIcon(null);
        }

        public void setImageIcon(Bitmap iconBitmap) {

            if (this.iconBitmap != iconBitmap && this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
                imageView.setImageBitmap(null);
                this.iconBitmap.recycle();
                this.iconBitmap = null;
            }

            // Example: with old bitmap A and new null, A is recycled and the view ends up empty.
            // With old null and new null, the view is not touched and keeps whatever it showed.
            if (iconBitmap != null) {
                imageView.setImageBitmap(iconBitmap);
            }
            this.iconBitmap = iconBitmap;
        }

    }

    public BgImageManagernewList getbManager() {
        return resManager;
    }

    public void setbManager(BgImageManagernewList resManager) {
        this.resManager = resManager;

    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Rebinds the newly selected row and the previously selected one so that the highlight moves
     * between them.
     */
    public void setSelectpos(int selectpos) {
        int old = this.selectpos;
        this.selectpos = selectpos;
        notifyItemChanged(selectpos);
        notifyItemChanged(old);

    }

    public interface OnItemClickListener {
        public void itemClick(View view, int pos);

    }
}
