/*
 * Pages through a list of bitmaps, inflating one multi_image view per page and loading the bitmap
 * into it with Glide. viewMap tracks the attached views by position: instantiateItem adds each
 * view and destroyItem removes it, so getViewMap holds only the live pages.
 */
package mobi.alriro.squarequick.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nocrop.photoeditor.squarequick.R;

public class MyPagerAdapter extends PagerAdapter {
    private List<Bitmap> bitmapList;
    private Context context;
    private View mCurrentView;

    private Map<Integer, View> viewMap = new HashMap<>();

    public Map<Integer, View> getViewMap() {
        return viewMap;
    }

    public MyPagerAdapter(Context context, List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bitmapList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.multi_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.multi_img);
        Glide.with(context).load(bitmapList.get(position)).into(imageView);
        container.addView(view);
        viewMap.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        viewMap.remove(position);
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps the page the ViewPager currently treats as primary; each call from the pager
        // replaces it.
        mCurrentView = (View) object;
    }

    /**
     * Since every page is reported as gone, notifyDataSetChanged destroys and rebuilds all pages,
     * which refills viewMap from the current list.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        //代表强制刷新ViewPager
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
