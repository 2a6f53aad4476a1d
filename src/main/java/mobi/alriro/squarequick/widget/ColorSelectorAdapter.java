/*
 * Adapter for a horizontal row of colour swatches from the shared CollageColorManager. Item count
 * and each swatch's BgImageRes come from the manager by position; the adapter adds only a selected
 * position and a record of every holder it creates. A tap forwards the item view and position to
 * the listener, then marks that position selected, redrawing the old and new rows; dispose
 * recycles the swatch bitmaps of all recorded holders.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.resource.manager.CollageColorManager;
import mobi.alriro.squarequick.resource.res.BgImageRes;
import mobi.alriro.squarequick.utils.FOBitmapUtil;
import mobi.alriro.squarequick.view.XCRoundRectImageView;

import nocrop.photoeditor.squarequick.R;

public class ColorSelectorAdapter extends RecyclerView.Adapter<ColorSelectorAdapter.ViewHolder>{

    private Context mContext;
    private CollageColorManager colorManager;
    /**
     * Holds every holder created and is only ever added to, so dispose can reach rows that are
     * scrolled off or recycled.
     */
    private List<ViewHolder> holderList;
    private ColorSelectedItemClickListener listener;
    /**
     * -1 means no swatch is selected yet.
     */
    private int selectpos=-1;
    public ColorSelectorAdapter(Context mContext){
        this.mContext=mContext;
        colorManager=CollageColorManager.getSingletonManager(mContext);
        holderList=new ArrayList<>();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.color_list_item, null);

        // Standard screens get 60dp-wide items; small screens get 40dp, also set as the minimum
        // width.
        if(!SysConfig.isMinScreen()){
            view.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext,60),RecyclerView.LayoutParams.MATCH_PARENT));
        }else{
            view.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext,40),RecyclerView.LayoutParams.MATCH_PARENT));
            view.setMinimumWidth(ScreenInfoUtil.dip2px(mContext,40));
        }


        ViewHolder holder = new ViewHolder(view);
        holderList.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BgImageRes res= (BgImageRes) colorManager.getRes(position);
        holder.color_item.setImageBitmap(res.getIconBitmap());

        // The tag carries the BgImageRes, so the listener can read the colour from the view it
        // receives.
        holder.itemView.setTag(res);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes only when a listener is set, so without one a tap does
                // nothing.
                if(listener!=null){
                    listener.onItemClick(holder.itemView,position);

                    selectItem(position);
                }
            }
        });

        // On small screens the swatch and its selected overlay are both sized 25 by 35dp to fit
        // the narrower 40dp items; one params object is shared by both views.
        if(SysConfig.isMinScreen()){
             FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                     (ScreenInfoUtil.dip2px(mContext,25),ScreenInfoUtil.dip2px(mContext,35));
            holder.color_item.setLayoutParams(params);
            holder.color_item_selected.setLayoutParams(params);
        }

        // The else branch matters because a recycled holder may still show the overlay from the
        // row it held before.
        if(selectpos==position){
            holder.color_item_selected.setVisibility(View.VISIBLE);
        }else{
            holder.color_item_selected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return colorManager.getCount();
    }


    public void dispose(){
        for(ViewHolder hoder:holderList){
            hoder.recycleBitmap();
        }
    }
    public void setColorSelectedItemClickListener(ColorSelectedItemClickListener listener){
          this.listener=listener;
    }

    /**
     * Rebinds both the new and the previous row: selecting 5 after 2 redraws row 5 with the
     * overlay shown and row 2 with it hidden.
     */
    public void selectItem(int position){
        int last_pos=selectpos;
        selectpos=position;
        notifyItemChanged(position);
        notifyItemChanged(last_pos);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private XCRoundRectImageView color_item;
        private XCRoundRectImageView color_item_selected;
        public ViewHolder(View view){
            super(view);
            color_item = (XCRoundRectImageView) view.findViewById(R.id.color_item);
            color_item_selected= (XCRoundRectImageView) view.findViewById(R.id.color_item_selected);
        }

        public void recycleBitmap(){
            FOBitmapUtil.recycleImageView(color_item);
        }

    }

    public interface ColorSelectedItemClickListener{
      void onItemClick(View view,int position);
    }
}
