/*
 * ListView adapter that shows each resource of a WBManager as a circular icon with a name, and
 * colours the name of one selected index. Every holder it creates is kept so their icon bitmaps
 * can be recycled together. A reused row recycles its old bitmap before the new one is set.
 * setSelectpos and dispose walk all kept holders.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.view.XCRoundRectImageView;

import nocrop.photoeditor.squarequick.R;

public class ShapeListAdapter extends BaseAdapter implements AbsListView.RecyclerListener{

    private Context context;
    private WBManager bManager;
    /**
     * Every holder ever created, kept so dispose and setSelectpos can reach rows the list is not
     * showing.
     */
    private List<Holder> holders;
    /**
     * Index whose name is drawn in the selected colour; it starts at 1, not 0.
     */
    private int selectpos = 1;

    public ShapeListAdapter(Context context, WBManager WBManager) {
        this.context = context;
        this.bManager = WBManager;
        holders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return bManager.getCount();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            // On small screens the row becomes an 80dp square and the name is hidden; this is
            // applied once, when the row is created.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_list_item, null);
            holder = new Holder();
            holder.imageView = (XCRoundRectImageView) convertView.findViewById(R.id.list_item_image);
            holder.imageView.setCircle(true);
            holder.txt_bg_name=(TextView) convertView.findViewById(R.id.txt_bg_name);
            holder.root_layout=(LinearLayout) convertView.findViewById(R.id.root_layout);

            convertView.setTag(holder);
            holders.add(holder);

            if (SysConfig.isMinScreen()){
                FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) holder.root_layout.getLayoutParams();
                params.width=ScreenInfoUtil.dip2px(context,80);
                params.height=ScreenInfoUtil.dip2px(context,80);
                holder.root_layout.setLayoutParams(params);
                holder.txt_bg_name.setVisibility(View.GONE);
            }else {
                holder.txt_bg_name.setVisibility(View.VISIBLE);
            }
        } else {
            // Recycles the bitmap this row showed before its new icon is set.
            holder = (Holder) convertView.getTag();
            holder.dispose();
        }
        // The selection colour is reapplied on every bind, because reused rows keep their previous
        // colour.
        holder.txt_bg_name.setText(bManager.getRes(i).getName());
        if (bManager != null){
            holder.imageView.setImageBitmap(bManager.getRes(i).getIconBitmap());
        }

        if(i==selectpos){
            holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));
        }else {
            holder.txt_bg_name.setTextColor(Color.parseColor("#8f8f8f"));
        }
        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ImageView imageView = (ImageView) view;
        imageView.setImageBitmap(null);
    }

    /**
     * Recycles every kept holder's bitmap and forgets the holders; views shown afterwards get new
     * holders only when rows are inflated again.
     */
    public void dispose() {
        for (Holder holder : holders) {
            holder.dispose();
        }
        holders.clear();
    }

    private static class Holder {
        public XCRoundRectImageView imageView;
        public TextView txt_bg_name;
        public LinearLayout root_layout;

        /**
         * 释放ImageView占用的Bitmap, 不释放会内存泄露
         *
         */
        public void dispose() {
            recycleImageView(imageView);
        }

        /**
         * The image is cleared before its bitmap is recycled, so the view never draws a recycled
         * bitmap. The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
         */
        private void recycleImageView(ImageView imageView) {
            if (imageView != null) {
                Drawable d = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (d != null) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    bd.setCallback(null);
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null && ! bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }


    }


    public WBManager getcManager() {
        return bManager;
    }

    public void setcManager(WBManager bManager) {
        this.bManager = bManager;
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Recycles all row bitmaps, then notifyDataSetChanged rebinds the rows, which reload their
     * icons from the manager.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        for (Holder holder : holders) {
            holder.dispose();
        }
        this.notifyDataSetChanged();
    }
}
