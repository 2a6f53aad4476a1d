/*
 * Shows the caller's ArrayList by reference, never a copy. Rows get their thumbnails from
 * IconBitmapPool. A click reports the row's current position to an
 * AdapterView.OnItemClickListener.
 */
package mobi.alriro.squarequick.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;

import mobi.alriro.squarequick.utils.IconBitmapPool;

import nocrop.photoeditor.squarequick.R;

/**
 * The strip of chosen photos. It shows the caller's list itself: the caller changes the list and
 * then tells the adapter through addData or removeData.
 */
public class GallerySelectedListAdapter extends RecyclerView.Adapter<GallerySelectedListAdapter.Holder> {
    private final Context context;
    /**
     * The very list the caller passed in; getItemCount and onBindViewHolder read its current
     * contents.
     */
    private final ArrayList<Uri> uris;
    private AdapterView.OnItemClickListener itemClickListener;

    public GallerySelectedListAdapter(Context context, ArrayList<Uri> uris) {
        this.context = context;
        this.uris = uris;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Call after inserting into the list at this index, so the view adds exactly one row there.
     */
    public void addData(int position) {
        notifyItemInserted(position);
    }

    public void removeData(int position) {
        notifyItemRemoved(position);
        // Rebinds from the removed index to the end. Example: after removing index 1 from 5 items,
        // the list holds 4, so the range starts at 1 with a count of 3, covering indexes 1 to 3.
        notifyItemRangeChanged(position, uris.size() - position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gallery_selected_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        IconBitmapPool.getSingleton().load(context, uris.get(position), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a row that has moved reports where it is now; NO_POSITION
                // during removal is ignored.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    // No AdapterView exists here, so the parent is null and the position also
                    // serves as the id.
                    itemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return uris == null ? 0 : uris.size();
    }

    public void dispose() {
        // Drops the listener, so any later click is ignored.
        itemClickListener = null;
    }

    class Holder extends RecyclerView.ViewHolder {
        private final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.selected_img);
        }
    }
}
