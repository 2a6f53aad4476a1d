/*
 * Lists the mirror resources of the MirrorManager singleton as RecyclerView rows with icon, name
 * and a check for the selected row. selectpos starts at 0. Any tap resets the selection and
 * rebinds all rows through notifyDataSetChanged, then notifies an optional listener.
 * Holder.dispose lets a caller recycle the bitmap behind a row's icon.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.MirrorManager;
import mobi.alriro.squarequick.utils.FOBitmapUtil;

import nocrop.photoeditor.squarequick.R;

public class MirrorAdapter extends
        RecyclerView.Adapter<MirrorAdapter.Holder> {

    private Context context;
    private MirrorManager lManager;
    private OnItemClickListener listener;
    private int selectpos = 0;

    public MirrorAdapter(Context context) {
        this.context = context;
        lManager = MirrorManager.getInstance();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.view_list_item, null);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.txt_bg_name.setText(lManager.getRes(position).getName());
        holder.txt_bg_name.setTypeface(SquareQuickApplication.TextFont);
        // The check drawable is set on every bind; only its visibility changes with selection.
        holder.selectView.setImageResource(R.drawable.img_slected_white);
        if (lManager != null) {
            FOBitmapUtil.recycleImageView(holder.imageView);
            holder.imageView.setImageBitmap(lManager.getRes(position)
                    .getIconBitmap());

            holder.itemView.setTag(lManager.getRes(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called even when the tapped row is already selected, which rebinds every row
                    // each time.
                    setSelectpos(position);
                    if (listener != null) {
                        listener.itemClick(holder.itemView, position);
                    }
                }
            });
        }

        if (position == selectpos) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // INVISIBLE, not GONE, keeps the check's space, so rows stay the same size whether
            // selected or not.
            holder.selectView.setVisibility(View.INVISIBLE);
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
        return lManager.getCount();
    }

    public MirrorManager getbManager() {
        return lManager;
    }

    public void setbManager(MirrorManager manager) {
        lManager = manager;
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Rebinds all rows so that the old highlight is cleared wherever it was.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        notifyDataSetChanged();
    }

    public void setOnItemClcikListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int pos);

    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView selectView;
        private TextView txt_bg_name;

        private LinearLayout root_layout;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_image);
            selectView = (ImageView) itemView
                    .findViewById(R.id.img_bg_selected);
            txt_bg_name = (TextView) itemView.findViewById(R.id.txt_bg_name);

            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }

        public void dispose() {
            recycleImageView(imageView);
        }

        /**
         * Clears the image before recycling, so the view is not left drawing a recycled bitmap.
         * The cast expects a BitmapDrawable; any other drawable type throws ClassCastException.
         */
        private void recycleImageView(ImageView imageView) {
            if (imageView != null) {
                Drawable d = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (d != null) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    bd.setCallback(null);
                    Bitmap b = bd.getBitmap();
                    if (b != null) {
                        if (!b.isRecycled()) {
                            b.recycle();
                        }
                    }
                }
            }
        }
    }

}
