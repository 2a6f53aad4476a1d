/*
 * Shows one or many images as zoomable PhotoView pages, building a new view for each page and
 * fitting the image to its centre. The Uri constructor sets single-image mode with a count of 1.
 * The list constructor leaves isOnePic false, so the count is the list size and each string is
 * parsed into a Uri.
 */
package mobi.alriro.squarequick.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoAdapter extends PagerAdapter {

    private Uri imgUri;
    private List<String> uriList;

    private Context context;
    private boolean isOnePic;//是否显示一张图

    public SharePhotoAdapter(Uri uri, Context context) {
        this.imgUri = uri;
        this.context = context;
        this.isOnePic = true;
    }

    public SharePhotoAdapter(ArrayList<String> uriList, Context context) {
        this.uriList = uriList;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (!isOnePic) {
            return uriList.size();
        } else {
            return 1;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (isOnePic) {
            imageView.setImageURI(imgUri);
        } else {
            // In list mode the page's string is parsed into a Uri, and the position indexes the
            // list directly.
            imageView.setImageURI(Uri.parse(uriList.get(position)));
        }

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
