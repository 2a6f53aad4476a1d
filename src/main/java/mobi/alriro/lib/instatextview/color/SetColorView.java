/*
 * Tabbed color panel for a TextFixedView, with three tab labels that switch between a text-color
 * editor, a background-color editor and an outline-color editor stacked in one container. init
 * inflates the layout and wires the tabs. setTextDrawer must run before any tab is clicked,
 * because addlayout creates the editors and the views array that clickpos walks. choosecolorback
 * applies a picked color to the bound view according to a numeric tag.
 */
package mobi.alriro.lib.instatextview.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.baseutil;

import mobi.alriro.lib.instatextview.R;
import mobi.alriro.lib.instatextview.edit.TextFixedView;
import mobi.alriro.lib.instatextview.text.Imager;

public class SetColorView extends RelativeLayout {
	/**
	 * Static, so setChooseColor replaces it for every panel at once.
	 */
	public static ChooseColor chooseColor;

	public static void setChooseColor(ChooseColor chooseColor) {
		SetColorView.chooseColor = chooseColor;
	}

	/**
	 * Tab captions are read only once, in init, so they must be assigned before the panel is
	 * constructed.
	 */
	public static String tt;
	public static String tb;
	public static String to;

	/**
	 * Index order matches views: 0 text, 1 background, 2 outline; clickpos pairs them by index.
	 */
	private TextView bts[];

	private TextFixedView textDrawer;

	public SetColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SetColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SetColorView(Context context) {
		super(context);
		init();
	}

	private TextView tvt, tvb, tvo;
	private RelativeLayout menuparent;

	/**
	 * Any tag other than 2, 3 or 4 is ignored. A non-null textDrawer means addlayout has run, so
	 * bcColorView exists here.
	 */
	public void choosecolorback(int tag, int sel_color) {
		if (textDrawer == null)
			return;
		// tag: 2 = text, 3 = background, 4 = outline
		if (tag == 2) {
			textDrawer.setTextColor(sel_color);
		} else if (tag == 3) {
			// Removes the old image, wraps the solid color in a stretch drawable, then reapplies
			// the alpha held by the background editor so the chosen transparency survives a color
			// change.
			textDrawer.cleanBgImage();
			Imager.StretchDrawable bg = new Imager.StretchDrawable(textDrawer.getTextDrawer(), new ColorDrawable(sel_color), new Rect(-15, -10, 15, 10));
			textDrawer.setBgImage(bg, null, null, null, null);
			textDrawer.setBgAlpha(bcColorView.getBackgroundAlpha());
			textDrawer.invalidate();

		} else if (tag == 4) {
			textDrawer.setoutcolor(sel_color);
		}
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view lets the findViewById calls below locate the tab labels.
		inflater.inflate(R.layout.setcolorlayout, this, true);

		tvt = (TextView) findViewById(R.id.tvt);
		tvb = (TextView) findViewById(R.id.tvb);
		tvo = (TextView) findViewById(R.id.tvo);
		menuparent = (RelativeLayout) findViewById(R.id.menuparent);

		bts = new TextView[] { tvt, tvb, tvo };
		setclick();

		tvt.setText(tt);
		tvb.setText(tb);
		tvo.setText(to);

		tvt.setTypeface(baseutil.typeface);
		tvb.setTypeface(baseutil.typeface);
		tvo.setTypeface(baseutil.typeface);
	}

	public void setTextDrawer(TextFixedView textDrawer) {
		this.textDrawer = textDrawer;
		addlayout();
		clickpos(0);
	}

	private void setclick() {
		tvt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickpos(0);
			}
		});

		tvb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickpos(1);
			}
		});

		tvo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickpos(2);
			}
		});
	}

	/**
	 * For example, pos 1 shows the background editor, hides the other two, and gives the tvb tab
	 * the highlight shape and white text while the others get translucent white.
	 */
	private void clickpos(int pos) {
		for (int i = 0; i < views.length; i++) {
			if (i == pos) {
				views[i].setVisibility(VISIBLE);
				bts[i].setBackgroundResource(R.drawable.shape_settv);
				bts[i].setTextColor(Color.WHITE);
			} else {
				views[i].setVisibility(GONE);
				bts[i].setBackgroundResource(0);
				bts[i].setTextColor(Color.parseColor("#55ffffff"));
			}
		}
	}

	private TextColorView textColorView;
	private BcColorView bcColorView;
	private OutlineColor outlineColor;
	private View[] views;

	/**
	 * Each editor is bound to the same textDrawer, and views keeps the same order as bts.
	 */
	private void addlayout() {
		// 加布局实例
		textColorView = new TextColorView(getContext());
		bcColorView = new BcColorView(getContext());
		outlineColor = new OutlineColor(getContext());
		// 配置实例
		textColorView.setTextFixedView(textDrawer);
		bcColorView.setTextFixedView(textDrawer);
		outlineColor.setTextFixedView(textDrawer);

		menuparent.addView(textColorView);
		menuparent.addView(bcColorView);
		menuparent.addView(outlineColor);

		views = new View[] { textColorView, bcColorView, outlineColor };
	}

}
