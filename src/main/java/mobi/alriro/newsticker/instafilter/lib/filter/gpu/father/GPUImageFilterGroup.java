/*
 * Collects stages in the order addFilter is called. getFilters hands out the live list, so changes
 * made through it alter the group.
 */
package mobi.alriro.newsticker.instafilter.lib.filter.gpu.father;

import java.util.ArrayList;
import java.util.List;

/** Stages applied one after another. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }
}
