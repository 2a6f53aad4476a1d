package mobi.alriro.squarequick.utils;

import mobi.alriro.lib.bitmap.BitmapUtil;

/** The app's name for the bitmap helpers: the same statics as BitmapUtil. */
public class FOBitmapUtil extends BitmapUtil {
}
