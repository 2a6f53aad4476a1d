/*
 * Lists background resources from a WBManager and draws each row with Glide, either from the
 * user's photo Uri or from an asset icon. Rows are filled only when the manager is a
 * BgImageManagerNew. A click first moves the selection with setSelectpos, which rebinds the old
 * and new rows, and then calls the OnItemClickListener. Every Holder ever created is kept in
 * holders, so dispose can clear each row's image and then forget them all.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.BgImageManagerNew;
import mobi.alriro.squarequick.resource.res.BgImageRes;

import nocrop.photoeditor.squarequick.R;

/**
 * Bar Adapter
 */
public class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.Holder> {
    private Context mContext;
    protected boolean isScrolling = true;
    private List<Holder> holders;
    private WBManager resManager;
    private Uri photoUri;
    private OnItemClickListener listener;
    /**
     * Row 2 starts highlighted. BgListViewBar changes this to -1 right after it creates the
     * adapter.
     */
    private int selectpos = 2;
    private Bitmap photoBitmap = null;
    private boolean isUsebgMake = false;
    /**
     * Prefixed to each resource's icon file name so that Glide loads the icon from the app's
     * assets folder.
     */
    String ass = "file:///android_asset/";

    public BgListAdapter(Context context, WBManager resManager) {
        this.mContext = context;
        this.resManager = resManager;
        holders = new ArrayList<BgListAdapter.Holder>();

    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    /**
     * Only row 4 is rebound, so the new photo appears at once only if the flag-2 entry sits at
     * position 4. Flag-2 rows elsewhere pick it up on their next bind.
     */
    public void setBitmapUri(Uri uri) {
        this.photoUri = uri;
        notifyItemChanged(4);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_list_item, null);
        Holder holder = new Holder(view);
        // Holders are remembered so that dispose can reach every row created, including rows that
        // are scrolled off screen.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.txt_bg_name.setTypeface(SquareQuickApplication.TextFont);
        // Rows are bound only for a BgImageManagerNew. With any other manager nothing is set here,
        // so a row keeps its inflated or last-bound content while getItemCount still counts it.
        if (resManager instanceof BgImageManagerNew) {
            BgImageRes res = (BgImageRes) resManager.getRes(position);
            // flag 2 shows the current photo instead of an asset icon
            if (res.getFlag() == 2) {
                if (photoUri != null) {
                    // Both Glide caches are skipped, so the photo is decoded fresh from the Uri on
                    // every bind.
                    Glide.with(mContext).load(photoUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageView);

                } else {
                    // Clearing cancels any pending load and empties the view, so a reused holder
                    // does not keep another row's picture.
                    Glide.with(mContext).clear(holder.imageView);
                }

            } else {
                String url = ass+res.getIconFileName();
                Glide.with(mContext).load(url).into(holder.imageView);
            }

            holder.txt_bg_name.setText(res.getName());
            holder.itemView.setTag(res);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selection moves before the listener runs, so the listener already sees
                    // the new getSelectpos value.
                    setSelectpos(position);
                    if (listener != null) {
                        listener.itemClick(holder.itemView, position);
                    }
                }
            });
            // Example with selectpos 3: a flag-1 row at 3 shows the img_slected_adjust badge with
            // white text, and a flag-0 row shows img_slected_white. A flag-2 row at 3 falls to the
            // else branch like any unselected row, with a hidden badge and grey #8f8f8f text.
            if (position == selectpos && res.getFlag() == 1) {
                holder.img_bg_selected.setImageResource(R.drawable.img_slected_adjust);
                holder.img_bg_selected.setVisibility(View.VISIBLE);
                holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));
            } else if (position == selectpos && res.getFlag() == 0) {
                holder.img_bg_selected.setImageResource(R.drawable.img_slected_white);
                holder.img_bg_selected.setVisibility(View.VISIBLE);
                holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.img_bg_selected.setVisibility(View.INVISIBLE);
                holder.txt_bg_name.setTextColor(Color.parseColor("#8f8f8f"));
            }

            // GONE, unlike INVISIBLE, also frees the name's space on small screens.
            if (SysConfig.isMinScreen()) {
                holder.txt_bg_name.setVisibility(View.GONE);
            } else {
                holder.txt_bg_name.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (resManager != null) {
            return resManager.getCount();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties each holder's image through setImageIcon(null) and drops the list. The manager,
     * listener and selection are left as they are.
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
        }

        public void dispose() {
            setImageIcon(null);
        }

        /**
         * A different, still-live previous bitmap is first detached from the view and then
         * recycled, so the view never draws a recycled bitmap. Passing the same bitmap again
         * leaves it untouched, and null with no previous bitmap just empties the view.
         */
        public void setImageIcon(Bitmap iconBitmap) {
            if (this.iconBitmap != iconBitmap && this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
                imageView.setImageBitmap(null);
                this.iconBitmap.recycle();

                this.iconBitmap = null;
            }
            imageView.setImageBitmap(iconBitmap);
            this.iconBitmap = iconBitmap;
        }

    }

    public WBManager getbManager() {
        return resManager;
    }

    /**
     * RecyclerView is not notified here, so rows show the new manager's data only after a later
     * notify call, such as updateIcon on the bar.
     */
    public void setbManager(WBManager resManager) {
        this.resManager = resManager;

    }

    public interface OnItemClickListener {
        public void itemClick(View view, int pos);

    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Both rows are rebound: the new one gains the highlight and the old one loses it. With -1, no
     * row position matches, so nothing stays highlighted.
     */
    public void setSelectpos(int selectpos) {
        int old = this.selectpos;
        this.selectpos = selectpos;
        notifyItemChanged(selectpos);
        notifyItemChanged(old);

    }
}
