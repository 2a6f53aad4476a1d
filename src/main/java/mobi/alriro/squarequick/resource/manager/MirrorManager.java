/*
 * Turns every file in the mirror asset folder into a screen-blend entry whose icon and image are
 * the same file, and serves the entries by position, by name or at random. getInstance builds the
 * single instance, reading the static SquareQuickApplication.context, which must be set before the
 * first call. Positions follow the order in which assetManager.list returns the files.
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
import mobi.alriro.squarequick.activity.TemplateSquareActivity;
import mobi.alriro.squarequick.application.SquareQuickApplication;

public class MirrorManager implements WBManager{

    private static MirrorManager manager;
    List<WBRes> resList=new ArrayList<WBRes>();
    private Context mContext;

    private MirrorManager() {
        mContext = SquareQuickApplication.context;
        initResource();
    }

    public static MirrorManager getInstance() {
        if(manager ==null){
            manager =new MirrorManager();
        }
        return manager;
    }

    public void initResource() {
        AssetManager assetManager = mContext.getAssets();
        try {
            String[] names= assetManager.list("mirror");
            WBRes res;
            for(int i=0;i<names.length;i++){
                // The first file takes the name TemplateSquareActivity.original. Later files are
                // named by i+1, so the second file is "2", the third "3", and "1" is never used.
                if(i==0){
                    res = initRes(mContext, TemplateSquareActivity.original , "mirror/"+names[i], "mirror/"+names[i], GPUFilterType.BLEND_SCREEN);
                }else{
                    res = initRes(mContext, (i+1)+"" , "mirror/"+names[i], "mirror/"+names[i], GPUFilterType.BLEND_SCREEN);
                }
                // Icon ID is i-1: the first file gets -1 and the second gets 0.
                res.setIconID(i-1);
                resList.add(res);
            }
        } catch (IOException e) {
            // An IOException ends the scan, keeping the entries added so far.
            e.printStackTrace();
        }
    }

    /**
     * Picks a uniform index from 0 to size-1; nextInt throws IllegalArgumentException on an empty
     * list.
     */
    public WBRes getRandomRes() {
        Random random = new Random();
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
        // Returns the first exact name match or null; a null name throws NullPointerException from
        // compareTo.
        for (int i=0;i<resList.size();i++ ){
            if(name.compareTo(resList.get(i).getName())==0){
                return resList.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String s) {
        // True exactly when getRes(String) would return an entry.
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
