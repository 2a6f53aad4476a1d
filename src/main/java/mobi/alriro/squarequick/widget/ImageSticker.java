/*
 * Sticker with two plain flags, number and selected; the margin goes straight to the Sticker
 * constructor.
 */
package mobi.alriro.squarequick.widget;

import mobi.alriro.lib.sticker.core.Sticker;

public class ImageSticker extends Sticker{

	private boolean isNumber;
	private boolean isSelect;
	
	public boolean isNumber() {
		return isNumber;
	}

	public void setNumber(boolean isNumber) {
		this.isNumber = isNumber;
	}

	public ImageSticker(int margin) {
		super(margin);
	}
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
