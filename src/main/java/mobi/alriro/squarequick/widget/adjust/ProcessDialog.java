/*
 * Callback FilterTask drives: changebit receives the processed bitmap with its filter type,
 * progress and adjustment list, and then hide is called.
 */
package mobi.alriro.squarequick.widget.adjust;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Bean_Myadjust;

import java.util.ArrayList;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;

/**
 * 进度Dialog
 * 
 */
public interface ProcessDialog {
	void close();

	void hide();

	void changebit(Bitmap bitmap, GPUFilterType types, int progress, ArrayList<Bean_Myadjust> list);

	void show();

	void setGputype(GPUFilterType type);
}
