/*
 * Builds a four-column grid from a media-store query run in onCreateView, with a small anonymous
 * adapter over items. Each cell reads its selection count from GalleryActivity.urinum whenever it
 * binds. A tap here rebinds only that cell, so the host calls notifyMediaAdapterData when the
 * selection changes elsewhere. The host activity must be a GalleryActivity, because a long press
 * casts to it.
 */
package mobi.alriro.squarequick.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.alriro.squarequick.utils.IconBitmapPool;
import mobi.alriro.squarequick.widget.MyPickerImageView;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.MediaSelectedListener;

import nocrop.photoeditor.squarequick.R;

/**
 * One gallery page: the photos over 100000 bytes of one folder ("all" for every folder), newest
 * first. A tap hands the photo to the listener (the host activity unless another is given); a
 * long press previews it. A chosen photo shows how often it is in the selection.
 */
public class GalleryFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the folder for onCreateView.
     */
    private static final String FOLDER = "folder";

    /**
     * Set directly by newInstance and not kept in the arguments; while it is null, select casts
     * the host activity to MediaSelectedListener instead.
     */
    private MediaSelectedListener listener;
    private final List<MediaItem> items = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * folder is either "all" or a directory exactly as it appears in the DATA column, up to the
     * last slash.
     */
    public static GalleryFragment newInstance(MediaOptions options, String folder, int maxSelect, MediaSelectedListener listener) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString(FOLDER, folder);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_gallery, container, false);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Items load synchronously before the adapter exists, so the first layout already has
        // them; loadItems clears first, so each new view re-queries rather than adding duplicates.
        loadItems(getArguments().getString(FOLDER));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gallery_grid_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                final MyPickerImageView image = (MyPickerImageView) holder.itemView;
                final Uri uri = items.get(position).getUriOrigin();
                // The count of this uri in the selection; 0 means not chosen, and it also drives
                // the selected state.
                int num = GalleryActivity.urinum(uri);
                image.setUri(uri);
                image.setNumber(num);
                image.setSelected(num > 0);
                IconBitmapPool.getSingleton().load(getContext(), uri, image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time rather than the bind-time
                        // position, so it points at the row the view shows now.
                        select(holder.getAdapterPosition());
                    }
                });
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ((GalleryActivity) getActivity()).cover(true, uri);
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        grid.setAdapter(adapter);
        return grid;
    }

    private void loadItems(String folder) {
        items.clear();
        // Asks only for _ID and DATA, for images larger than 100000 bytes, with the newest
        // DATE_ADDED first.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.SIZE + ">?", new String[]{"100000"},
                MediaStore.Images.Media.DATE_ADDED + " desc");
        // A null cursor leaves items empty and the grid blank.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Example: the path /sdcard/DCIM/Camera/a.jpg gives the directory
                // /sdcard/DCIM/Camera, which must equal folder exactly, so photos in subfolders do
                // not match; the > 0 test skips paths with no slash or only a leading one.
                if ("all".equals(folder) || (path != null && path.lastIndexOf("/") > 0
                        && folder.equals(path.substring(0, path.lastIndexOf("/"))))) {
                    // The item's uri is built from the row id, not from the file path.
                    items.add(new MediaItem(ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))));
                }
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }

    private void select(int position) {
        // The holder reports NO_POSITION while it is being removed or a layout is pending; such
        // taps are ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        MediaSelectedListener target = listener != null ? listener : (MediaSelectedListener) getActivity();
        // Hands over a one-item list; whatever the listener does with it sets the number that the
        // redrawn cell reads back from urinum.
        target.onHasSelected(Collections.singletonList(items.get(position)));
        // Rebinds only this cell, so its number and selected state are read again.
        adapter.notifyItemChanged(position);
    }

    public void notifyMediaAdapterData() {
        // The adapter is null until onCreateView has run, so an early call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        // After this, select falls back to the host activity as the listener.
        items.clear();
        listener = null;
    }
}
