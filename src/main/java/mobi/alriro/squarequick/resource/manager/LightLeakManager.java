/*
 * Scans asset folders under lightleaks and turns each image into a screen-blend filter entry,
 * served by position, by name or at random. getInstance builds the single instance, whose
 * constructor reads the static SquareQuickApplication.context, so that field must be set before
 * the first call. The list starts with a fixed "none" entry, then one entry per file in
 * lightleaks/images2 named C0, C1 and so on, then one per file in lightleaks/images named L0, L1
 * and so on.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.squarequick.application.SquareQuickApplication;

public class LightLeakManager implements WBManager{

    private static LightLeakManager manager;
    List<WBRes> resList=new ArrayList<WBRes>();
    private Context mContext;

    private LightLeakManager() {
        mContext = SquareQuickApplication.context;
        initResource();
    }

    public static LightLeakManager getInstance() {
        if(manager ==null){
            manager =new LightLeakManager();
        }
        return manager;
    }

    /**
     * Icons are paired with images by array position, so an icon folder holding fewer files than
     * its image folder throws ArrayIndexOutOfBoundsException. An IOException stops the scan and
     * leaves the entries added so far. A second call appends every entry again, as the list is
     * never cleared.
     */
    public void initResource() {
        AssetManager assetManager = mContext.getAssets();
        try {
            String[] images2= assetManager.list("lightleaks/images2");
            String[] icons2= assetManager.list("lightleaks/icons2");
            resList.add(initRes(mContext, "none", "lightleaks/none/icon.jpg", "lightleaks/none/img.jpg", GPUFilterType.BLEND_SCREEN));
            for(int i=0;i< images2.length;i++){
                WBRes res = initRes(mContext, "C" + i , "lightleaks/icons2/"+icons2[i], "lightleaks/images2/"+images2[i], GPUFilterType.BLEND_SCREEN);
                // C entries get icon ID i-1: C0 gets -1 and C1 gets 0.
                res.setIconID(i-1);
                resList.add(res);
            }
            String[] images= assetManager.list("lightleaks/images");
            String[] icons= assetManager.list("lightleaks/icons");
            int n=0;

            for(int i=0;i< images.length;i++){
                WBRes res = initRes(mContext, "L" + n++,"lightleaks/icons/"+icons[i], "lightleaks/images/"+images[i], GPUFilterType.BLEND_SCREEN);
                // n was already incremented, so n-1 is the entry's own number: L0 gets icon ID 0.
                res.setIconID(n-1);
                resList.add(res);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public WBRes getRandomRes() {
        Random random = new Random();
        // nextInt returns an index from 0 to size-1; an empty list makes it throw
        // IllegalArgumentException.
        int index=random.nextInt(resList.size());
        if(index<resList.size() && index>=0){
            return resList.get(index);
        }else{
            return resList.get(0);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    @Override
    public WBRes getRes(String name) {
        for (int i=0;i<resList.size();i++ ){
            // A null name makes compareTo throw NullPointerException; a name with no match gives
            // null.
            if(name.compareTo(resList.get(i).getName())==0){
                return resList.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String s) {
        for(int i=0;i<resList.size();i++){
            if(s.compareTo(resList.get(i).getName())==0){
                return true;
            }
        }
        return false;
    }

    protected GPUFilterRes initRes(Context context, String name, String icon, String image,GPUFilterType filterType) {
        GPUFilterRes res = new GPUFilterRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(image);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFilterType(filterType);
        return res;
    }

}
