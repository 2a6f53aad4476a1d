/*
 * Picks the filter object for a GPUFilterType. It returns a plain GPUImageFilter for no filter,
 * and for every other type a GPUImageFilterGroup holding one plain stage.
 */
package mobi.alriro.newsticker.instafilter.lib.filter.gpu;

import android.content.Context;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;

/** Builds the filter for a look: the plain pass for NOFILTER, otherwise a group of stages. */
public class GPUFilterFactory {

    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        // A null type is treated like NOFILTER.
        if (type == null || type == GPUFilterType.NOFILTER) {
            return new GPUImageFilter();
        }
        // Every look is a group, so that its strength can be set stage by stage.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageFilter());
        return group;
    }
}
