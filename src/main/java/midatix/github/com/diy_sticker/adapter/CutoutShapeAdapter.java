/*
 * Lists the shapes held by the ShapeManager singleton as fixed-width tiles and keeps one of them
 * marked as selected. Each bind loads the select icon for the selected position and the plain icon
 * for all others. A click first tells the registered listener, then moves the selection, so only
 * the old and new rows are redrawn.
 */
package midatix.github.com.diy_sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import midatix.github.com.diy_sticker.R;
import midatix.github.com.diy_sticker.res.ShapeManager;

import com.bumptech.glide.Glide;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class CutoutShapeAdapter extends RecyclerView.Adapter<CutoutShapeAdapter.ViewHolder> {
    private Context mContext;
    private ShapeManager shapeManager;
    /**
     * Starts at 0, so the first shape shows as selected until another is clicked.
     */
    private int selectPos=0;
    private OnItemClickListener listener;
    BitmapFactory.Options options;
    public CutoutShapeAdapter(Context mContext) {
        this.mContext = mContext;
        shapeManager=ShapeManager.getInstance(mContext);
        // Options that decode at a quarter of the width and height, a sixteenth of the pixels,
        // with two bytes per pixel: a 400x400 source comes out 100x100.
        options =   new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ds_item_shape, null, true);
        // Each item is 76dp wide and as tall as the list.
        RecyclerView.LayoutParams params=new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext,76),RecyclerView.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        WBRes res = shapeManager.getRes(position);
        if(position==selectPos){
            Glide.with(mContext).load(res.getSelecticonDraw()).into(holder.resImg);
        }else{
            Glide.with(mContext).load(res.getIconDraw()).into(holder.resImg);
        }

        // The item view carries its WBRes as tag, so code holding only the view can reach the
        // shape.
        holder.itemView.setTag(res);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before any click, as it is called with no null check.
                listener.itemClick(holder.itemView,position);
                setSelectPos(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    /**
     * Example: moving from 2 to 5 rebinds row 2 with the plain icon and row 5 with the select
     * icon; clicking the row already selected rebinds it twice.
     */
    public  void  setSelectPos(int selectPos){
        int oldpos=this.selectPos;
        this.selectPos=selectPos;
        notifyItemChanged(oldpos);
        notifyItemChanged(this.selectPos);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView resImg;
        private ImageView selectImg;
        public ViewHolder(View view){
            super(view);
            resImg= (ImageView) view.findViewById(R.id.img_res);
            selectImg= (ImageView) view.findViewById(R.id.img_select);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.listener=onItemClickListener;
    }

    public interface OnItemClickListener{
        void itemClick(View view,int position);
    }
}
