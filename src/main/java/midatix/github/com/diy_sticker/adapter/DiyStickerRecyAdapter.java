/*
 * Backs the sticker grid: it scans the app's thumbnail folder on external storage into a sorted
 * list and shows an add tile at position 0 ahead of it. Adapter position p maps to list entry p -
 * 1, so the count is the list size plus one. Taps and long presses go by position to listeners the
 * screen registers. A delete mode flag, set from outside, shows badges that remove a sticker's
 * thumbnail and full-size files and then rescan the folder.
 */
package midatix.github.com.diy_sticker.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.DeviceUtil;
import midatix.github.com.diy_sticker.NewDiystickerActivity;
import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.res.StickerRes;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.alriro.lib.GoogleDownloadServer.CrashUtils;
import mobi.alriro.lib.packages.AppPackages;
import mobi.alriro.lib.resource.WBRes;

public class DiyStickerRecyAdapter extends RecyclerView.Adapter<DiyStickerRecyAdapter.ViewHolder> {
    private Context mContext;
    private List<StickerRes> resList;
    private List<ViewHolder> holders;
    private int stickerIndex;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemDeleteListener listener;
    private ViewHolder holder;
    private OnItemMessageListener onItemMessageListener;
    private boolean isMessage = true;
    /**
     * Delete mode; while set, sticker tiles show the delete badge and its word.
     */
    private boolean isShowDelete;

    public DiyStickerRecyAdapter(Context mContext) {
        this.mContext = mContext;
        holders = new ArrayList<ViewHolder>();
        initData();
    }

    /**
     * Rebuilds the list from disk; runs on creation and after each delete.
     */
    public void initData() {
        resList = new ArrayList<>();
        String packageName = AppPackages.getAppName(mContext.getPackageName());
        // The path is external storage, then the name AppPackages.getAppName gives for this
        // package, then the thumbnail folder.
        String fileName = Environment.getExternalStorageDirectory().getPath() + "/" + packageName + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION;
        File file = new File(fileName);
        getResListFromNative(file, resList);
    }

    /**
     * initData replaces this list with a new object rather than clearing it, so a reference taken
     * earlier does not see a rescan.
     */
    public List<StickerRes> getResList() {
        return resList;
    }

    /**
     * Walks the folder tree depth first, adding one StickerRes per non-empty file. The sort runs
     * at the end of every call, so the top-level call leaves the whole list in compareTo order; a
     * directory whose listing fails returns before sorting.
     */
    private void getResListFromNative(File imgfile, List<StickerRes> resList) {
        if (imgfile.isDirectory()) {
            File[] fs = imgfile.listFiles();
            if (null == fs) {
                return;
            }
            for (int i = 0; i < fs.length; i++) {
                getResListFromNative(fs[i], resList);
            }
        } else {
            // An empty file, or the folder before any sticker is saved, is no sticker.
            if (null == imgfile || imgfile.length() == 0) {
                // Such files are removed from disk, so later scans do not meet them again.
                imgfile.delete();
                return;
            }
            String iconname = imgfile.getAbsolutePath();
            // Example: .../.diysticker_small/a_small.png is named diy_a_small.png, and its icon
            // and image both point at that same thumbnail path.
            String imgfname = "diy_" + iconname.substring(iconname.lastIndexOf("/") + 1);
            StickerRes res = new StickerRes();
            res.setContext(mContext);
            res.setName(imgfname);
            res.setIconFileName(iconname);
            res.setImageFileName(iconname);
            res.setIconType(WBRes.LocationType.CACHE);
            res.setImageType(WBRes.LocationType.CACHE);
            resList.add(res);
        }
        //对资源列表排序
        Collections.sort(resList, new Comparator<StickerRes>() {
            @Override
            public int compare(StickerRes o1, StickerRes o2) {
                return o1.compareTo(o2);
            }
        });
    }

    @Override
    public DiyStickerRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ds_layout_diysticker_grid_item, null, true);
        return new DiyStickerRecyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DiyStickerRecyAdapter.ViewHolder holder, final int position) {
        // Listeners get the adapter position with null parent and view, and must be set before the
        // first tap or long press, as they are called with no null check.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(null, null, position, 0);
            }
        });
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onItemLongClickListener.onItemLongClick(null, null, position, 0);
                // Returning false reports the long press as not consumed.
                return false;
            }

        });

        // The add tile is a fixed 70dp square with no padding, showing only its add word.
        if (position == 0) {
            ViewGroup.LayoutParams layoutParams = holder.item.getLayoutParams();
            layoutParams.width = DeviceUtil.dp2px(70, mContext);
            layoutParams.height = DeviceUtil.dp2px(70, mContext);
            Glide.with(mContext).load(R.drawable.diy_add).into(holder.item);
            holder.item.setPadding(0, 0, 0, 0);
            holder.delete.setVisibility(View.GONE);
            holder.deleteWord.setVisibility(View.GONE);
            holder.addWord.setVisibility(View.VISIBLE);
            holder.selected.setVisibility(View.GONE);

        } else {
            // Sticker rows fill the cell with 20px padding and load the sticker's icon.
            final StickerRes res = resList.get(position - 1);
            holder.item.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.item.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.item.setPadding(20, 20, 20, 20);
            holder.addWord.setVisibility(View.GONE);
            Glide.with(mContext).load(res.getIconFileNameTest()).into(holder.item);
            if (isShowDelete) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.deleteWord.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CrashUtils.setLog("DiySticker - DIY delete");
                        // Deletes the thumbnail, then the full-size file found by removing every
                        // "_small": .../.diysticker_small/a_small.png leads to
                        // .../.diysticker/a.png.
                        String iconname = res.getIconFileName();
                        File file = new File(iconname);
                        file.delete();
                        if (file.length() == 0) {
                            file.delete();
                        }
                        iconname = iconname.replace("_small", "");
                        file = new File(iconname);
                        file.delete();
                        if (file.length() == 0) {
                            file.delete();
                        }
                        // Rescans the folder and redraws every row, so positions shift to match
                        // the shorter list.
                        initData();
                        notifyDataSetChanged();

                    }
                });
            } else {
                holder.delete.setVisibility(View.GONE);
                holder.deleteWord.setVisibility(View.GONE);
            }
        }

    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        // Rebinding every row shows or hides the badges at once.
        isShowDelete = showDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than the list for the add tile; with no stickers only the add tile shows.
        return resList.size() + 1;
    }

    public void setSelected(int lastindex, int nowindex) {
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemMessageListener(OnItemMessageListener onItemMessageListener) {
        this.onItemMessageListener = onItemMessageListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private ImageView delete;
        // The words shown on the add tile and on the delete badge, which carry no word of their own.
        private TextView addWord;
        private TextView deleteWord;

        public ViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.item_icon);
            selected = view.findViewById(R.id.item_selected);
            delete = view.findViewById(R.id.item_delete);
            addWord = view.findViewById(R.id.item_add_word);
            deleteWord = view.findViewById(R.id.item_delete_word);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemMessageListener {
        void onItemMessageClick(int position);
    }

    public interface OnItemDeleteListener {
        void itemDelete(StickerRes res);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.listener = onItemDeleteListener;
    }

}
