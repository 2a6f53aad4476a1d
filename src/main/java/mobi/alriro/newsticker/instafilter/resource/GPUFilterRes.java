/*
 * Adds only getIsShowText, a bean-style name for the inherited isShowText value.
 */
package mobi.alriro.newsticker.instafilter.resource;

import mobi.alriro.squarequick.resource.res.PipGPUFilterRes;

/** A filter or overlay item: the app's PipGPUFilterRes (filter type, filtered icon, image). */
public class GPUFilterRes extends PipGPUFilterRes {

    public boolean getIsShowText() {
        return isShowText();
    }
}
