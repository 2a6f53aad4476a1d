/*
 * Fills a grid of brush thumbnails from a BrushAssetsManager chosen by a BrushTypeEnum, with an
 * overlay that marks which items are selected. Selection state lives outside the adapter, in
 * StickerForBrush.getClickFlag(), which holds one boolean array per sticker group indexed by item
 * position; binding reads those flags and setSelected flips them. notifyStickerType chooses the
 * manager, either the one cached on the enum or a newly created one, and it must succeed before
 * any count or bind because both read the manager. Each holder adds itself to holders so that
 * dispose can reach every image view.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.StickerForBrush;
import mobi.alriro.newsticker.resources.manager.BrushAssetsManager;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.BrushTypeEnum;
import mobi.alriro.newsticker.util.ClickStyle;

public class Brush2Adapter extends RecyclerView.Adapter<Brush2Adapter.ViewHolder>{
    /**
     * Each ViewHolder adds itself here in its constructor, so the list grows with every holder the
     * RecyclerView creates and is never trimmed.
     */
    private List<ViewHolder> holders;
    private static ByteArrayOutputStream baos;
    private BrushAssetsManager stickerAssetsManager;
    private onItemClickListener onItemClickListener;
    private Context mContext;
    private BrushTypeEnum typeEnum;
    private int stickerIndex;
    private int showNumber;

    public Brush2Adapter(Context context, BrushTypeEnum sticker, int stickerInsex, int number){
        mContext = context;
        typeEnum = sticker;
        showNumber = number;
        holders = new ArrayList<>();
        stickerIndex = stickerInsex;
        // stickerInsex must be zero or more here, because a negative index leaves the manager null
        // and getItemCount would then fail.
        notifyStickerType(stickerIndex, typeEnum);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // A showNumber of 4 selects layout_grid_item_four; any other value, such as 3, uses
        // layout_grid_item_three.
        if(showNumber==4){
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_grid_item_four, parent, false));
        }else{
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_grid_item_three, parent, false));
        }

    }

    /**
     * Only the bounds are decoded, with no pixel memory; if the file cannot be decoded, both
     * values come back as -1.
     */
    public static int[] getImageWidthHeight(String path){
        BitmapFactory.Options options= new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        StickerRes res = stickerAssetsManager.getRes(position);
        try {
            // An exception here is only logged, and the recycled holder keeps whatever image it
            // showed before.
            holder.item.setImageBitmap(res.getStickerBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the overlay and its current visibility so the listener can call
                // setSelected with them; setOnItemClickListener must be called before the first
                // click.
                onItemClickListener.onClick(holder.selected,
                        holder.selected.getVisibility(), position);
            }
        });

        ClickStyle.setClickSpring(holder.item, mContext);

        try {
            // If this group has no flag array or the position lies past its end, the exception is
            // logged and the overlay keeps its old visibility.
            if (StickerForBrush.getClickFlag().get(stickerIndex)[position]) {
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
        if(stickerIndex >= 0) {
            // Visibility is set from the old flag before it is flipped: a false flag makes the
            // overlay VISIBLE and then becomes true. Deselecting uses GONE, but a later bind shows
            // INVISIBLE instead.
            if(!StickerForBrush.getClickFlag().get(stickerIndex)[position]) {
                selectedView.setVisibility(View.VISIBLE);
            }else{
                selectedView.setVisibility(View.GONE);
            }
            StickerForBrush.getClickFlag().get(stickerIndex)[position] =
                    !StickerForBrush.getClickFlag().get(stickerIndex)[position];
            this.stickerIndex = stickerIndex;
        }

    }

    /**
     * 切换贴纸管理器
     */
    public void notifyStickerType(int stickerIndex, BrushTypeEnum sticker){
        // A negative index is ignored, so the previous type and manager stay in place.
        if(stickerIndex >= 0){
            typeEnum = sticker;
            if(this.stickerIndex != stickerIndex){
                this.stickerIndex = stickerIndex;
            }
            //如果为null就新建一个，否则直接调用
            if(sticker.getStickerAssetsManager() == null){
                stickerAssetsManager = new BrushAssetsManager(mContext,sticker);
                // An empty manager is still used by this adapter but is not cached on the enum, so
                // the next call for this type builds a new one.
                if(stickerAssetsManager.getCount() == 0){
                   //if No available resource files

                }else{
                    sticker.setStickerAssetsManager(stickerAssetsManager);
                }
            }else{
                stickerAssetsManager = sticker.getStickerAssetsManager();
            }
        }
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    public void setOnItemClickListener(Brush2Adapter.onItemClickListener l){
        onItemClickListener = l;
    }

    /**
     * Null until notifyStickerType has run with a non-negative index.
     */
    public BrushAssetsManager getStickerAssetsManager(){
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
            holders.add(this);
            // Checked only when a holder is created, so holders built before a type change keep
            // the background they were given.
            if(typeEnum== BrushTypeEnum.TATOO){
                item.setBackgroundResource(R.drawable.item_bc);
            }
        }
    }

    public interface onItemClickListener{
        void onClick(View selected,int visibility,int position);
    }
}
