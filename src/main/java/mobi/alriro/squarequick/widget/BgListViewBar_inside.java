/*
 * A panel for one background category, made of a title, a list of BgListAdapter_inside rows and a
 * confirm button that calls BgClick.close. setBgResourcesManager stores the manager and type, then
 * either builds the list at once or, for an online type, hides the list and confirm button behind
 * a progress bar while GoogleServiceUtils downloads the category. In the online case, onDownloaded
 * builds the list. Item clicks go to the SelectedListener and reapply the selection. setBgClick
 * must be called before the confirm button can be pressed.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.alriro.lib.GoogleDownloadServer.CrashUtils;
import mobi.alriro.lib.GoogleDownloadServer.Downloaded;
import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.newsticker.view.ButtonProgressBar;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.BgImageManagernewList;
import mobi.alriro.squarequick.resource.res.BgImageRes;
import mobi.alriro.squarequick.resource.res.BgResType;
import mobi.alriro.squarequick.widget.rec.RecItemDecoration;

import nocrop.photoeditor.squarequick.R;

public class BgListViewBar_inside extends FrameLayout {

	private RecyclerView listView;
	private BgListAdapter_inside bAdapter;
	private LinearLayoutManager layoutManager;
	private SelectedListener selectedListener;
	private TextView bgtitle;
	private BgClick bgClick;
	private BgResType bgResType;
	private ButtonProgressBar buttonProgressBar;
	private BgImageManagernewList manager;
	private View okBtn;
	/**
	 * Kept for the download callbacks, which run after construction and use it to show toasts.
	 */
	private Context context;

	public BgListViewBar_inside(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		iniView();
	}

	public BgListViewBar_inside(Context context) {
		this(context, null);
	}

	private void iniView() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_bg_list_view_inside, this, true);
		layoutManager = new LinearLayoutManager(getContext());
		listView = (RecyclerView) this.findViewById(R.id.bg_list_view);
		bgtitle = (TextView) findViewById(R.id.bgtitle);
		buttonProgressBar = (ButtonProgressBar) findViewById(R.id.button_progressbar);
		okBtn = findViewById(R.id.btn_bg_confirm);
		// bgClick is read when the button is clicked, so setBgClick must have been called by then.
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bgClick.close();
			}
		});
	}

	public void setImageUri(Uri uri) {
		if (bAdapter != null) {
			bAdapter.setBitmapUri(uri);
		}
	}

	public void setBgResourcesManager(BgImageManagernewList bgImageManagernew,
			BgResType bgResType, String bgType) {
		// Stored in fields because the download callback later builds the list from these values
		// rather than from the arguments.
		this.manager = bgImageManagernew;
		this.bgResType = bgResType;
		// Any previous adapter releases its bitmaps now, even for an online type whose new list
		// appears only after the download.
		if (bAdapter != null) {
			bAdapter.dispose();
			bAdapter = null;
		}
		bgtitle.setText(bgType);
		bgtitle.setTypeface(SquareQuickApplication.TextFont);
		if (bgResType.isOnline()) {
			// 执行下载后再显示
			listView.setVisibility(GONE);
			buttonProgressBar.setVisibility(VISIBLE);
			okBtn.setVisibility(View.INVISIBLE);
			// This is the only path that starts a download. The list stays hidden until
			// onDownloaded calls initRec.
			callHandler(bgResType.getDownname());
		} else {
			buttonProgressBar.setVisibility(View.GONE);
			listView.setVisibility(VISIBLE);
			okBtn.setVisibility(View.VISIBLE);
			initRec(bgImageManagernew, bgResType);
		}
	}

	public void initRec(BgImageManagernewList bgImageManagernew,
			BgResType bgResType) {
		bAdapter = new BgListAdapter_inside(getContext(), bgImageManagernew,
				bgResType);

		listView.setAdapter(bAdapter);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		listView.setLayoutManager(layoutManager);

		bAdapter.setOnItemClickListener(new BgListAdapter_inside.OnItemClickListener() {

			@Override
			public void itemClick(View view, int pos) {
				BgImageRes res = (BgImageRes) view.getTag();
				if (selectedListener != null) {
					selectedListener.onSelected(res, pos);
					bAdapter.setSelectpos(pos);
				}
			}
		});
		// Clears the highlight. Since -1 is below 2, scrollToPos does not scroll.
		setSelectpos(-1);
		// Categories can be switched repeatedly, so the spacing decoration is added only on the
		// first build.
		if (listView.getItemDecorationCount() == 0) {
			RecItemDecoration recItemDecoration = new RecItemDecoration();
			listView.addItemDecoration(recItemDecoration);
		}
	}

	public void setSelectpos(int pos) {
		if (bAdapter != null) {
			bAdapter.setSelectpos(pos);
		}
		scrollToPos(pos);
	}

	public void dispose() {
		if (bAdapter != null) {
			bAdapter.dispose();
		}
	}

	public void scrollToPos(int pos) {
		// pos 6 brings position 4 into view, while positions below 2 leave the scroll alone.
		if ((pos - 2) >= 0) {
			listView.scrollToPosition(pos - 2);
		}
	}

	public void updateIcon() {
		// Needs an adapter. For an online type, one exists only after the download completes.
		bAdapter.notifyDataSetChanged();
	}

	public void setSelectedListener(SelectedListener l) {
		selectedListener = l;
	}

	public void scrollToPosition(int pos) {
		listView.smoothScrollToPosition(pos);
	}

	public interface SelectedListener {
		public void onSelected(WBRes res, int pos);
	}

	public interface BgClick {
		void setBackground(BgImageRes res);

		void close();
	}

	public void setBgClick(BgClick bgClick) {
		this.bgClick = bgClick;
	}

	private void callHandler(final String downName) {
		// The bar starts at zero progress before the first download callback arrives.
		buttonProgressBar.setMAX(1.0F);
		buttonProgressBar.setMIX(1);
		buttonProgressBar.setProgress(0);
		GoogleServiceUtils.init(context).onDwonload(new Downloaded() {

			@Override
			public void onDownloadProgress(int progress, int mix) {
				// Both values get the same 100000 offset. For example, progress 50 with mix 200
				// shows 100050 out of 100200.
				buttonProgressBar.setMAX(mix + 100000);
				buttonProgressBar.setProgress(progress + 100000);
			}

			@Override
			public void onDownloadFailure() {
				// On failure or error only a toast is shown. The progress bar stays up, and
				// nothing here shows the list or the confirm button again.
				Toast.makeText(context, R.string.check_net, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onDownloadError() {

				Toast.makeText(context, R.string.check_net, Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onDownloaded() {
				CrashUtils.setLog("Bg - down complete");
				buttonProgressBar.setVisibility(View.GONE);
				listView.setVisibility(VISIBLE);
				okBtn.setVisibility(View.VISIBLE);
				// Builds the list from the stored manager and type, which hold the values from the
				// latest setBgResourcesManager call.
				initRec(manager, bgResType);

			}
		}).startDownloadBackgroud(downName);

	}
}
