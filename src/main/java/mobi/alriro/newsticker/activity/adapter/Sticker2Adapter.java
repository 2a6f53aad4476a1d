/*
 * Fills a grid of sticker thumbnails from a StickerAssetsManager chosen by a StickerTypeEnum, with
 * an overlay marking the selected items. Selection flags live in StickerForNew.getClickFlag(), one
 * boolean array per sticker group indexed by position; binding reads them and setSelected flips
 * them. The thumbnail source depends on the type: FOTO treats its first two positions specially,
 * HISTORY uses history bitmaps, and every other type uses the plain sticker bitmap.
 * notifyStickerType must pick a manager before any count or bind; it reuses the manager cached on
 * the enum and caches new ones for every type except HISTORY.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.resources.manager.StickerAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.ClickStyle;

public class Sticker2Adapter  extends RecyclerView.Adapter<Sticker2Adapter.ViewHolder>{

    private List<ViewHolder> holders;
    private static ByteArrayOutputStream baos;
    private StickerAssetsManager stickerAssetsManager;
    private onItemClickListener onItemClickListener;
    private Context mContext;
    private StickerTypeEnum typeEnum;
    private int stickerIndex;
    private int showNumber;

    public Sticker2Adapter(Context context, StickerTypeEnum sticker, int stickerInsex, int number){
        mContext = context;
        typeEnum = sticker;
        showNumber = number;
        holders = new ArrayList<>();
        stickerIndex = stickerInsex;
        // stickerInsex must be zero or more, because otherwise the manager stays null and
        // getItemCount fails.
        notifyStickerType(stickerIndex, typeEnum);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        // A showNumber of 4 selects layout_grid_item_four; any other value uses
        // layout_grid_item_three.
        if (showNumber == 4) {

            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_grid_item_four, parent, false));
        } else {

            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_grid_item_three, parent, false));
        }
    }

    public static int[] getImageWidthHeight(String path){
        BitmapFactory.Options options= new BitmapFactory.Options();
        // Decodes only the bounds; an unreadable file yields -1 for both width and height.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        StickerRes res = stickerAssetsManager.getRes(position);
        Bitmap bm;
        try {
            // For FOTO, position 0 shows the shared StickerForNew.DateBitmap as is, position 1
            // asks res for the bitmap for StickerForNew.whitchday, and position 2 onward uses the
            // default bitmap.
            if (typeEnum == StickerTypeEnum.FOTO){
                if (position == 0) {
                    bm = StickerForNew.DateBitmap;
                }else if (position == 1) {
                    bm = res.getStickerBitmap(StickerForNew.whitchday);
                }else {
                    bm = res.getStickerBitmap();
                }
            }else if(typeEnum == StickerTypeEnum.HISTORY){
                // HISTORY items always use the history bitmap, whatever their position.
                bm = res.getStickerHistoryBitmap();
            }else {
                bm = res.getStickerBitmap();
            }
            // If any branch throws, this line is skipped and the holder keeps its previous image;
            // a null DateBitmap sets an empty image.
            holder.item.setImageBitmap(bm);

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before the first click; the overlay and
                // its visibility are passed so the listener can call setSelected.
                onItemClickListener.onClick(holder.selected,
                        holder.selected.getVisibility(), position);
            }
        });

        ClickStyle.setClickSpring(holder.item, mContext);

        try {
            // A missing group array or a position past its end is logged, and the overlay keeps
            // its old visibility.
            if (StickerForNew.getClickFlag().get(stickerIndex)[position]) {
                holder.selected.setVisibility(View.VISIBLE);
            } else {
                holder.selected.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount(){
        return stickerAssetsManager.getCount();
    }


    /**
     * 清空缓存图片
     */
    public void dispose(){
        for(ViewHolder holder:holders){
            BitmapUtil.RecycleImageView(holder.item);
        }
    }

    /**
     * 改变选中的贴图
     */
    public void setSelected(int stickerIndex, int position, View selectedView){
        KLog.e(" "+ stickerIndex +" "+position);
        if(stickerIndex >= 0) {
            // Example: flag false means the overlay becomes VISIBLE and the flag turns true; a
            // second tap hides it with GONE and turns the flag false.
            if(!StickerForNew.getClickFlag().get(stickerIndex)[position]) {
                selectedView.setVisibility(View.VISIBLE);
            }else{
                selectedView.setVisibility(View.GONE);
            }
            StickerForNew.getClickFlag().get(stickerIndex)[position] =
                    !StickerForNew.getClickFlag().get(stickerIndex)[position];
            // Remembers the group last toggled, so later binds read that group's flags.
            this.stickerIndex = stickerIndex;
        }

    }

    /**
     * 切换贴纸管理器
     */
    public void notifyStickerType(int stickerIndex, StickerTypeEnum sticker){
        // A negative index changes nothing, not even the type.
        if(stickerIndex >= 0){
            typeEnum = sticker;
            if(this.stickerIndex != stickerIndex){
                this.stickerIndex = stickerIndex;
            }
            //如果为null就新建一个，否则直接调用
            if(sticker.getStickerAssetsManager() == null){
                // This method never stores a manager on HISTORY, and empty managers are not stored
                // either, so for those cases a new manager is built on every switch.
                stickerAssetsManager = new StickerAssetsManager(mContext,sticker);
                if(stickerAssetsManager.getCount() == 0){
                   //if No available resource files
                }else if (!sticker.equals(StickerTypeEnum.HISTORY)){
                    // history stickers are not cached on the type
                    sticker.setStickerAssetsManager(stickerAssetsManager);
                }
            }else{
                // A cached manager is reused as is, so its count reflects what it loaded when it
                // was first built.
                stickerAssetsManager = sticker.getStickerAssetsManager();
            }
        }
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    public void setOnItemClickListener(Sticker2Adapter.onItemClickListener l){
        onItemClickListener = l;
    }

    public StickerAssetsManager getStickerAssetsManager(){
        // Null until notifyStickerType has run with a non-negative index.
        if(stickerAssetsManager != null){
            return stickerAssetsManager;
        }
        return null;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView item;
        private ImageView selected;
        private ImageView delete;

        public ViewHolder(View itemView){
            super(itemView);
            item = (ImageView) itemView.findViewById(R.id.item_icon);
            selected = (ImageView) itemView.findViewById(R.id.item_selected);
            delete = (ImageView) itemView.findViewById(R.id.item_delete);
        }
    }

    /**
     * Receives the tapped item's overlay, its visibility at the time of the tap, and the position
     * captured when the item was bound.
     */
    public interface onItemClickListener{
        void onClick(View selected, int visibility, int position);

    }
}
