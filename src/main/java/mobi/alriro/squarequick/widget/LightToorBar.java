/*
 * Inflates a small toolbar holding a seek bar and an OK button, and forwards their events to an
 * optional listener. Each progress change is sent as a hue value through changeHue, and a tap on
 * OK calls clickOk. With no listener set, events only update the stored hue.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import nocrop.photoeditor.squarequick.R;

public class LightToorBar extends FrameLayout {
	private float huePos = 0;
	private float alphaPos = 100;
	private View btnsLayout;
	private View okBtn;
	private View sexiangBtn;
	private View minganBtn;
	private SeekBar seekBar;
	private boolean seekFlag;
	private LightToorListener lightToorListener;
	public LightToorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	/**
	 * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
	public void setSeekBarVisibility(int visible) {
		seekBar.setVisibility(visible);
	}
	
	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_light_toor_bar, this, true);
		seekBar = (SeekBar) findViewById(R.id.light_toor_seekbar);


		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Runs for every progress change, including ones set in code, because the fromUser
				// flag is not checked.
				huePos = i;
				if (lightToorListener != null) {
					lightToorListener.changeHue(huePos);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		btnsLayout = findViewById(R.id.light_toor_btns);
		okBtn = findViewById(R.id.light_toor_ok);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (lightToorListener != null) {
					lightToorListener.clickOk();
				}
			}
		});


		
	}

	public interface LightToorListener {
		void changeHue(float progress);
		void changeAlpha(float progress);
		void clickOk();
	}

	public LightToorListener getLightToorListener() {
		return lightToorListener;
	}

	public void setLightToorListener(LightToorListener lightToorListener) {
		this.lightToorListener = lightToorListener;
	}
}
