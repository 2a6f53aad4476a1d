/*
 * Feeds a grid RecyclerView with tiles built from a list of ItemRes, each showing a background
 * colour, icon, title and name, and lets the user drag or remove tiles through the
 * ItemTouchHelperAdapter callbacks. The list given to the constructor is kept as is, so moves and
 * removals change the caller's list too. A tap passes the tile's views, its ItemRes and its
 * position to the OnItemClickListener, and a long press asks the OnStartDragListener to begin a
 * drag. Each tile's padding depends on a view type picked from its position, and its size comes
 * from the screen width.
 */
package mobi.alriro.squarequick.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;

import mobi.alriro.lib.otherapp.OtherApp;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.view.image.IgnoreRecycleImageView;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.helper.ItemTouchHelperAdapter;
import mobi.alriro.squarequick.helper.ItemTouchHelperViewHolder;
import mobi.alriro.squarequick.helper.OnStartDragListener;
import mobi.alriro.squarequick.resource.res.ItemRes;
import mobi.alriro.squarequick.view.XCRoundRectImageView;

import nocrop.photoeditor.squarequick.R;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> implements ItemTouchHelperAdapter{
    private List<ItemRes> resList;
    private NativeAd mAd = null;
    private OnItemClickListener itemClickListener;
    private final OnStartDragListener mDragStartListener;
    private int margin;
    /**
     * Last position set by a bind or a move; updateAd refreshes the tile at this position and
     * getAdPos reports it.
     */
    private int ad_Pos = 0;
    private static final int START = 0;
    private static final int CENTER = 1;
    private static final int END = 2;

    /**
     * Stores the new ad, then asks the RecyclerView to rebind only the tile at ad_Pos.
     */
    public void updateAd(NativeAd ad){
        this.mAd = ad;
        notifyItemChanged(ad_Pos);
    }

    public MyAdapter(List<ItemRes> res, OnItemClickListener itemClickListener,OnStartDragListener mDragStartListener,NativeAd mAd) {
        this.itemClickListener = itemClickListener;
        this.mDragStartListener = mDragStartListener;
        resList = res;
        this.mAd = mAd;

        // Base spacing of 6dp in pixels; every tile padding below is a multiple or fraction of it.
        margin = ScreenInfoUtil.dip2px(SquareQuickApplication.context,6);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are dropped; the
        // GridLayoutManager params set below give the tile its size instead.
        View view = LayoutInflater.from(SquareQuickApplication.context).inflate(R.layout.recycler_item, null);
        switch (viewType){
            case CENTER:
                // Paddings use integer division: with margin 12px, CENTER gets 17px on each side
                // (18-1 and 24-6-1), START gets 24 left and 7 right, and END gets 7 left and 24
                // right.
                view.setPadding(margin*3/2-margin/8,margin*2,margin*2-margin/2-margin/8,0);
                break;
            case START:
                view.setPadding(margin*2,margin*2,margin/2+margin/8,0);
                break;
            case END:
                view.setPadding(margin/2+margin/8,margin*2,margin*2,0);
                break;
        }
        // The tile is 45.6% of the screen width wide and 64.1% of that tall, so a 1080px screen
        // gives 492 by 315.
        int itemWidth = (int) (ScreenInfoUtil.screenWidth(SquareQuickApplication.context)*0.456f);

        view.setLayoutParams(new GridLayoutManager.LayoutParams(itemWidth, (int) (itemWidth*0.641f)));
        Holder holder = new Holder(view);
        // On small screens the ad block and icon are shrunk; the casts assume ad_main sits in a
        // FrameLayout and the icon in a LinearLayout, or a ClassCastException is thrown.
        if(SysConfig.isMinScreen()){
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) holder.adMain.getLayoutParams();
            p.topMargin = ScreenInfoUtil.dip2px(SquareQuickApplication.context,6);
            p.leftMargin = ScreenInfoUtil.dip2px(SquareQuickApplication.context,6);
            holder.adMain.setLayoutParams(p);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.icon.getLayoutParams();
            lp.width = ScreenInfoUtil.dip2px(SquareQuickApplication.context, 32);
            lp.height = ScreenInfoUtil.dip2px(SquareQuickApplication.context, 32);
            holder.icon.setLayoutParams(lp);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The click listener below reports the tile's current position, which follows drags.
        final ItemRes res = resList.get(position);
        holder.bg.setColor(res.getBgRes());
        holder.icon.setImageResource(res.getDrawable());
        holder.title.setText(res.getTitle());
        // The layout may lack the name view, so it is only filled when it was found.
        if(holder.name!=null){
            holder.name.setText(res.getName());
        }
        // Every bind moves ad_Pos here, so after scrolling it holds the most recently bound tile.
        ad_Pos = position;
        holder.adChoices.setVisibility(View.VISIBLE);
        // When the other app is installed, the ad view is hidden but keeps its space.
        if(OtherApp.isInstalled(SquareQuickApplication.context,"mobi.alriro.fotocollage")){
            holder.ad.setVisibility(View.INVISIBLE);
        }else{
            holder.ad.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null)itemClickListener.onClick(holder.bg, holder.icon, res, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click is reported once the drag
                // has started.
                mDragStartListener.onStartDrag(holder);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item is taken out and put back at its new place, shifting those between, as
        // notifyItemMoved shows it.
        resList.add(toPosition, resList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        ad_Pos = toPosition;
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        resList.remove(position);
        notifyItemRemoved(position);
    }

    public int getAdPos(){
        return ad_Pos;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 use START padding, 2 and 3 use CENTER, and every later position uses
        // END.
        if(position==0||position==1){
            return START;
        }else if(position==2||position==3){
            return CENTER;
        }else{
            return END;
        }
    }

    /**
     * Holds the tile's child views and applies the app font; the drag-state callbacks are empty,
     * so a selected tile looks no different.
     */
    class Holder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder{
        private XCRoundRectImageView bg;
        private IgnoreRecycleImageView icon;
        private IgnoreRecycleImageView ad;
        private TextView name;
        private TextView title;
        private LinearLayout adMain;
        private LinearLayout adChoices;
        private TextView pro;
        public Holder(View itemView) {
            super(itemView);
            pro = (TextView) itemView.findViewById(R.id.pro);
            bg = (XCRoundRectImageView) itemView.findViewById(R.id.item_bg);
            icon = (IgnoreRecycleImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            title = (TextView) itemView.findViewById(R.id.item_title);
            ad = (IgnoreRecycleImageView) itemView.findViewById(R.id.ad);
            adChoices = (LinearLayout) itemView.findViewById(R.id.ad_choices);
            title.setTypeface(SquareQuickApplication.TextFont);
            name.setTypeface(SquareQuickApplication.TextFont);
            // If the layout has no pro view, findViewById returns null and the exception is caught
            // and printed, so holder creation goes on.
            try{
                pro.setTypeface(SquareQuickApplication.TextFont);
            }catch (Exception e){
                e.printStackTrace();
            }

            adMain = (LinearLayout) itemView.findViewById(R.id.ad_main);

            if(SysConfig.isMinScreen()){
                name.setTextSize(14);
                title.setTextSize(13);
            }
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    /**
     * Receives the tile's background view as v, its icon view, the bound ItemRes and the adapter
     * position at the time of the tap.
     */
    public interface OnItemClickListener{
        void onClick(View v, View icon, ItemRes res, int pos);
    }
}
