/*
 * Takes every row and the row count from CropItemManager by position, so the adapter keeps no list
 * of its own. Each bind decodes the row image from assets, picking the pressed image only at
 * selectpos. A click stores the position, rebinds every row so the old and new selection swap
 * images, then tells the listener.
 */
package mobi.alriro.squarequick.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.squarequick.resource.manager.CropItemManager;
import mobi.alriro.squarequick.resource.res.CropRes;

import nocrop.photoeditor.squarequick.R;

/** The crop ratio strip. The selected item shows its pressed image; each row's tag is its CropRes. */
public class CropItemAdapter extends RecyclerView.Adapter<CropItemAdapter.Holder> {

    private final Context context;
    private final CropItemManager manager;
    private OnItemClickListener listener;
    /**
     * Starts at 0, so the first item shows as selected before any click.
     */
    private int selectpos;

    public CropItemAdapter(Context context) {
        this.context = context;
        manager = CropItemManager.getInstance(context);
    }

    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_crop, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        CropRes res = (CropRes) manager.getRes(position);
        // Each bind decodes a new bitmap, so the one left in a reused row is handed to
        // BitmapUtil.recycleImageView before the image is replaced.
        BitmapUtil.recycleImageView(holder.img);
        holder.img.setImageBitmap(BitmapUtil.getImageFromAssetsFile(context.getResources(),
                position == selectpos ? res.getSelimg() : res.getShowimg()));
        holder.text.setText(res.getShowText());
        // Lets the listener read the CropRes from the view it is handed.
        holder.itemView.setTag(res);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored position is the one captured when this row was bound.
                selectpos = position;
                // A full refresh, because the previously selected row also has to switch back to
                // its plain image.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.itemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return manager.getCount();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView img;
        private final TextView text;

        public Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.crop_item_img);
            text = itemView.findViewById(R.id.crop_item_text);
        }
    }
}
