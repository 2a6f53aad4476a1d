/*
 * Feeds a list of font choices to a text editor. getView builds each row from the shared typeface
 * list InstaTextView.getTfList() and from FontManager's resource entries, and its click listeners
 * pass the chosen typeface and its index to the TextFixedView given by setEditText. Row 0 is an
 * add-font tile that calls the AddFontClick callback. Rows up to FontManager.addmun+1 show a
 * "Hello" sample in their typeface, and later rows show a preview image with a download overlay
 * while their typeface is still null. setSelection records the chosen row and redraws, and reset
 * reloads the list and shifts the selection.
 */
package mobi.alriro.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.baseutil;

import com.socks.library.KLog;

import java.util.List;

import mobi.alriro.lib.GoogleDownloadServer.CrashUtils;
import mobi.alriro.lib.GoogleDownloadServer.Downloaded;
import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.instatextview.R;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.newsticker.util.ClickStyle;

public class FontAdapter extends BaseAdapter {
	private Context mContext;
	private FontManager fManager;
	private List<Typeface> tfList;
	/**
	 * Row whose done marker is shown; it starts at row 0, the add-font tile.
	 */
	private int selectionItem = 0;
	private TextFixedView editText;
	/**
	 * Set true by a failed download so that a later onDownloaded callback does not apply the font;
	 * cleared at the start of each download.
	 */
	private boolean clickClose=false;
	private String appName;
	private AddFontClick addFontClick;
	/**
	 * Static copy of selectionItem, written by every setSelection call so it can be read without
	 * an adapter instance.
	 */
	public static int selectnum;
	public FontAdapter(Context c) {
		mContext = c;
		tfList = InstaTextView.getTfList();
		fManager=FontManager.getInstance();
	}

	public int getCount() {
		return tfList.size();
	}
	/**
	 * Reloads the typeface list and moves the selection by value when it sits past
	 * FontManager.addmun+1-value. For example, with addmun 3 and value 2 the threshold is 2, so a
	 * selection at 4 becomes 6 while one at 2 stays put.
	 */
	public void reset(int value){
		KLog.e(value);
		tfList=InstaTextView.getTfList();
		if(selectionItem>FontManager.addmun+1-value){
			selectionItem=selectionItem+value;
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns the position itself as the item; getView resolves rows from tfList and FontManager
	 * instead.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		TextView textView;
		final FrameLayout downFont;
		final FrameLayout imageDone;
		RelativeLayout relativeImage;
		View addll;
		TextView addtv;
		// Inflates a new row and caches its child views in a Holder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) li.inflate(
					R.layout.text_font_item_view, null);

			imageView = (ImageView) convertView.findViewById(R.id.font_name1);
			relativeImage = (RelativeLayout) convertView.findViewById(R.id.relative_img);
			textView = (TextView) convertView.findViewById(R.id.font_name2);
			downFont = (FrameLayout) convertView.findViewById(R.id.down_font);
			imageDone = (FrameLayout) convertView.findViewById(R.id.done);
			addll=convertView.findViewById(R.id.addll);
			addtv=(TextView)convertView.findViewById(R.id.addtv);
			Holder holder = new Holder();
			holder.imageView = imageView;
			holder.downFont=downFont;
			holder.font_name2=textView;
			holder.imageDone=imageDone;
			holder.relativeImage=relativeImage;
			holder.addll=addll;
			holder.addtv=addtv;
			convertView.setTag(holder);
		}else {
			Holder holder = (Holder) convertView.getTag();
			imageView = holder.imageView;
			textView=holder.font_name2;
			downFont=holder.downFont;
			imageDone=holder.imageDone;
			relativeImage=holder.relativeImage;
			addll=holder.addll;
			addtv=holder.addtv;
		}
		ClickStyle.setClickSpring(relativeImage,mContext);
		// Row 0 is the add-font tile: only addll is shown, and tapping it calls addFontClick if
		// one was set.
		if( position==0){
			imageView.setVisibility(View.GONE);
			downFont.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			addll.setVisibility(View.VISIBLE);
			addtv.setText(FontManager.addt);
			addtv.setTypeface(baseutil.typeface);
			addll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if(addFontClick!=null) {
                        addFontClick.addfont();
                    }
                }
			});
		}else if( position<=FontManager.addmun+1){
			// Rows 1 to FontManager.addmun+1 render the word Hello in their own typeface; the
			// position tag lets BtnFontClickListener find the font.
			imageView.setVisibility(View.GONE);
			downFont.setVisibility(View.GONE);
			addll.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText("Hello");
			textView.setTypeface(tfList.get(position));
			textView.setOnClickListener(new BtnFontClickListener());
			textView.setTag(position);
		}
		else if (tfList.size() > position) {
			// Remaining rows show a preview image read from assets, and the download overlay is
			// shown only while the row's typeface is still null.
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			addll.setVisibility(View.GONE);
			imageView.setImageBitmap(BitmapUtil.getImageFromAssetsFile(mContext.getResources(),fManager.getRes(position).getFontImageName()));
			imageDone.setVisibility(View.GONE);
			if(tfList.get(position)==null){
				downFont.setVisibility(View.VISIBLE);
				imageView.setTag(position);
				relativeImage.setTag(position);
			}else{
				downFont.setVisibility(View.GONE);
				imageView.setTag(position);
				relativeImage.setTag(position);
			}
			imageDone.setTag(position);
			downFont.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When neither connection flag is set, no download starts and a check-network
					// toast is shown.
					if (!GoogleServiceUtils.connGoogle&&!GoogleServiceUtils.connQiniuyun){
						GoogleServiceUtils.toFabric();
						Toast.makeText(mContext,mContext.getText(R.string.check_net),Toast.LENGTH_SHORT).show();
					}else{
						clickClose=false;
						// Fetches the font file from the resource's online path; tfList and
						// position are passed along so the loaded typeface can fill that slot.
						GoogleServiceUtils.init(mContext).onDwonload(new Downloaded() {
							@Override
							public void onDownloadProgress(int progress, int max) {

							}

                            @Override
                            public void onDownloadFailure() {
                                    clickClose=true;
                            }

                            @Override
                            public void onDownloadError() {
                                Toast.makeText(mContext,mContext.getText(R.string.check_net),Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDownloaded() {
                                // Skipped after a failure. Otherwise the typeface is applied only
                                // if the slot is now filled, and the row is then selected as a
                                // normal click would select it.
                                if(!clickClose){
                                    CrashUtils.setLog("Font - down complete");
                                    downFont.setVisibility(View.GONE);
                                    if(InstaTextView.getTfList().get(position)==null){
                                        return;
                                    }
                                    editText.setTextTypeface(InstaTextView.getTfList().get(position));
                                    editText.getTextDrawer().setTypefaceIndex(position);
                                    setSelection(position);
                                    if(selectionItem==position){
                                        imageDone.setVisibility(View.VISIBLE);
                                    }else {
                                        imageDone.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }).startDownloadFonts(fManager.getRes(position).getFontFileName(),fManager.getRes(position).getOnlinePath(),tfList,position);
                    }
                }
			});
			relativeImage.setOnClickListener(new BtnFontClickListener());
		}

		// Runs after every branch, so the done marker is visible only on the selected row; it
		// overrides the earlier hide for image rows.
		if(selectionItem==position){
			imageDone.setVisibility(View.VISIBLE);
		}else{
			imageDone.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * View holder stored as each row's tag.
	 */
	private static class Holder {
		public View addll;
		public TextView addtv;
		public FrameLayout downFont;
		public TextView font_name2;
		public FrameLayout imageDone;
		public RelativeLayout relativeImage;
		public ImageView imageView;
	}
	/**
	 * Shared click handler for sample-text and preview rows. It reads the position from the view's
	 * Integer tag, applies that typeface and its index to editText, and selects the row, so
	 * setEditText must have been called first.
	 */
	private class BtnFontClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			CrashUtils.setLog("Font - click "+FontManager.getInstance().getRes(pos).getName());
			editText.setTextTypeface(InstaTextView.getTfList().get(pos));
			editText.getTextDrawer().setTypefaceIndex(pos);
			setSelection(pos);
		}
	}
	public void setAddFontClick(AddFontClick addFontClick) {
		this.addFontClick = addFontClick;
	}

	public interface AddFontClick{
		public void addfont();
	}

	/**
	 * Records the selection, redraws all rows so only that row shows its done marker, and copies
	 * the value into selectnum.
	 */
	public void setSelection(int position) {
		this.selectionItem = position;
		notifyDataSetChanged();
		selectnum=selectionItem;
	}

	public void setEditText(TextFixedView editText) {
		this.editText = editText;
	}
}
