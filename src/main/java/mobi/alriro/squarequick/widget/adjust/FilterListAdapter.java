/*
 * Shows the filters held by a FilterArtManager as RecyclerView rows. Each row shows the filter's
 * icon, which loads asynchronously, plus an optional label, and only the selected row shows an
 * indicator image. A tap passes the position to the registered AdapterView.OnItemClickListener and
 * then calls selectFilter, which rebinds only the old and new rows. Every holder ever created is
 * kept so dispose can recycle their icon bitmaps and dispose the manager, so call it only once the
 * list is no longer shown.
 */
package mobi.alriro.squarequick.widget.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.GoogleDownloadServer.CrashUtils;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBAsyncPostIconListener;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.FilterArtManager;

import nocrop.photoeditor.squarequick.R;

/**
 * Filter List 适配器
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterHolder> {

	private Context mContext;

	/**
	 * Source of both the row count and each row's resource, looked up by adapter position.
	 */
	private FilterArtManager manager;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Starts at 0, so the first row is drawn as selected until selectFilter moves the selection.
	 */
	private int selectpos;
	/**
	 * Filled in onCreateViewHolder and never trimmed; only dispose reads it.
	 */
	private List<FilterHolder> holders;

	public FilterListAdapter(Context mContext) {
		this.mContext = mContext;
		manager = FilterArtManager.getSingletManager(mContext);
		holders = new ArrayList<FilterHolder>();
	}

	@Override
	public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.view_filter_item, null);
		FilterHolder holder = new FilterHolder(v);
		holders.add(holder);
		return holder;
	}

	@Override
	public void onBindViewHolder(final FilterHolder holder, final int position) {
		// The cast assumes every entry the manager returns for a position is a GPUFilterRes.
		final GPUFilterRes res = (GPUFilterRes) manager.getRes(position);
		// The tag records which resource this binding is for, so the icon callback can tell
		// whether the holder has since been rebound.
		holder.icon.setTag(res);
		res.getAsyncIconBitmap(new WBAsyncPostIconListener() {
			@Override
			public void postIcon(Bitmap bmp) {
				// The icon may arrive after its bitmap was recycled, or after the holder was bound
				// to another row; skipping it keeps the ImageView from drawing a recycled bitmap
				// or another filter's icon.
				if (bmp != null && !bmp.isRecycled() && holder.icon.getTag() == res) {
					holder.icon.setImageBitmap(bmp);
				}
			}
		});
		// INVISIBLE rather than GONE keeps the label's space, so rows with and without text keep
		// the same layout.
		if (res.getIsShowText()) {
			holder.name.setText(res.getShowText());
			holder.name.setVisibility(View.VISIBLE);
		} else {
			holder.name.setVisibility(View.INVISIBLE);
		}
		// Selected row: white text and a visible indicator. Position 0 always gets
		// icon_collage_mask_shape, and other positions get it only when the resource name contains
		// "S", otherwise img_adjust_filter.
		if (position == selectpos) {
			holder.name.setTextColor(Color.WHITE);
			if (position != 0) {
				if (res.getName().contains("S")) {
					holder.imgAdjust.setImageResource(R.drawable.icon_collage_mask_shape);
				} else
					holder.imgAdjust.setImageResource(R.drawable.img_adjust_filter);
			} else
				holder.imgAdjust.setImageResource(R.drawable.icon_collage_mask_shape);

			holder.imgAdjust.setVisibility(View.VISIBLE);
		} else {
			// Unselected row: dimmed text, and the indicator is hidden but keeps its space.
			holder.name.setTextColor(Color.parseColor("#4dffffff"));
			holder.imgAdjust.setVisibility(View.INVISIBLE);
		}

		// The listener is replaced on every bind and captures the position passed to this bind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered a tap does nothing at all, not even a selection
				// change.
				if (itemClickListener != null) {
					itemClickListener.onItemClick(null, null, position, 0);
					selectFilter(position);
					CrashUtils.setLog("Filter - " + res.getShowText());
				}
			}
		});

	}

	/**
	 * Rebinds only the two affected rows. For example, with selectpos 2, selectFilter(5) stores 5
	 * and notifies rows 5 and 2, so both rebind with their new colours and indicator. Selecting
	 * the current position returns before any rebind.
	 */
	public void selectFilter(int selectpos) {
		if (selectpos == this.selectpos)
			return;
		int last = this.selectpos;
		this.selectpos = selectpos;
		notifyItemChanged(selectpos);
		notifyItemChanged(last);
	}

	@Override
	public int getItemCount() {
		return manager.getCount();
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public class FilterHolder extends RecyclerView.ViewHolder {
		private ImageView icon, imgAdjust;
		private TextView name;

		public FilterHolder(View itemView) {
			super(itemView);
			imgAdjust = (ImageView) itemView.findViewById(R.id.adjust_item_image);
			icon = (ImageView) itemView.findViewById(R.id.list_item_image);
			name = (TextView) itemView.findViewById(R.id.filter_item_name_text);
			name.setTypeface(SquareQuickApplication.TextFont);
		}
	}

	/**
	 * Recycles the icon bitmap of every holder created so far, then disposes the shared manager;
	 * the adapter should not be bound again after this.
	 */
	public void dispose() {
		for (FilterHolder holder : holders) {
			BitmapUtil.RecycleImageView(holder.icon);
		}
		if (manager != null) {
			manager.dispose();
		}
	}
}
