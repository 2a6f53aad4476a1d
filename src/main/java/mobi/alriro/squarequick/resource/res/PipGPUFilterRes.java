/*
 * Wraps a GPU filter type as a selectable image resource whose icon is the source bitmap run
 * through that filter. getIconBitmap returns the unfiltered source right away and sets asyncIcon.
 * getAsyncIconBitmap filters in the background and caches the result until dispose recycles it.
 */
package mobi.alriro.squarequick.resource.res;

import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBAsyncPostIconListener;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.newsticker.instafilter.GPUFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import mobi.alriro.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;

public class PipGPUFilterRes extends WBImageRes {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    /**
     * Source bitmap that getIconBitmap returns and getAsyncIconBitmap filters; set it with setSRC
     * before either is used.
     */
    private Bitmap src=null;

    public void setSRC(Bitmap bitmap)
    {
        this.src= bitmap;
    }

    @Override
    public Bitmap getIconBitmap() {
        if(getIconType()== LocationType.FILTERED){
            asyncIcon = true;
            return src;

        }else{
            return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName());
        }
    }

    /**
     * Cached filter output; null or recycled means the next async request filters again.
     */
    private Bitmap filtered =null;
    @Override
    public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
        // Any exception here, including a NullPointerException when src is null, is caught and
        // dropped, and the listener is then never called.
        if( filtered==null || filtered.isRecycled()){

            try {
                synchronized (src) {
                    GPUFilter.asyncFilterForType(context, src, filterType, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bitmap) {
                            filtered =bitmap;

                            listener.postIcon( filtered);
                        }
                    });
                }
            }catch (Exception e) {
            }catch (Throwable e) {
            }
        }else{
            listener.postIcon( filtered);
        }
    }

    /**
     * After this the cache is empty, so the next getAsyncIconBitmap runs the filter again.
     */
    public void dispose(){
        if( filtered!=null && !filtered.isRecycled()){
            filtered.recycle();
            filtered = null;
        }
    }


}
