/*
 * Shows one icon per share target from the ShareItemManager singleton in a RecyclerView. Taps are
 * reported, with the tapped resource and its position, to a single registered listener. The item
 * count and each item's resource are read from the manager by position.
 */
package mobi.alriro.squarequick.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.view.image.IgnoreRecycleImageView;
import mobi.alriro.squarequick.resource.manager.ShareItemManager;
import mobi.alriro.squarequick.resource.res.ShareRes;

import nocrop.photoeditor.squarequick.R;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {
	private Context mContext;
	private ShareItemManager itemManager;
	private OnItemClickListener listener;

	public ShareAdapter(Context mContext) {
		this.mContext = mContext;
		itemManager=ShareItemManager.getInstance(mContext);
	}

	@SuppressLint("InflateParams")
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView= LayoutInflater.from(mContext).inflate(R.layout.item_share, null, true);
		// Pads each item by 7dp horizontally and 5dp vertically, converted to pixels for this
		// screen.
		itemView.setPadding(ScreenInfoUtil.dip2px(mContext, 7), ScreenInfoUtil.dip2px(mContext, 5), ScreenInfoUtil.dip2px(mContext, 7), ScreenInfoUtil.dip2px(mContext, 5));
		Holder holder=new Holder(itemView);
		// Makes the icon a square whose side is 19.4% of the screen width, so a 1080px-wide screen
		// gives 1080*0.194=209.52, truncated to 209px.
		holder.icon.setLayoutParams(new FrameLayout.LayoutParams((int)( ScreenInfoUtil.screenWidth(mContext)*0.194f), (int)( ScreenInfoUtil.screenWidth(mContext)*0.194f)));
		return holder;
	}

	@Override
	public void onBindViewHolder(Holder holder, final int position) {
		final ShareRes res=itemManager.getRes(position);
		holder.icon.setImageResource(res.getIconID());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before setOnItemClickListner is called are ignored. The listener is
				// read at tap time, so one set later still applies to items already bound.
				if (listener != null) {
					listener.onClick(res,position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return itemManager.getCount();
	}

	public void setOnItemClickListner(OnItemClickListener listener){
		this.listener=listener;
	}
	public class Holder extends RecyclerView.ViewHolder{
		private IgnoreRecycleImageView icon;

		public Holder(View itemView) {
			super(itemView);
			icon= (IgnoreRecycleImageView) itemView.findViewById(R.id.icon);
		}
	}
	public interface OnItemClickListener{
		void onClick(ShareRes res,int position);
	}

}
