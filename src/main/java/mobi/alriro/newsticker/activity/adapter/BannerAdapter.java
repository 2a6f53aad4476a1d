/*
 * Shows a list of banner images stored as files under the external storage directory, each one
 * stretched to the screen width minus a fixed margin. When a banner is bound and its file already
 * exists, the file is decoded and shown at once. Otherwise a download into that path is started,
 * and the image is shown when the download finishes. Both paths mark the position through
 * countOnce and send the total and loaded counts to the listener set with setOnItemDownload. The
 * holder bound at each position is remembered so that ondestory can hand its image view to
 * BitmapUtil for recycling.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import mobi.alriro.lib.GoogleDownloadServer.Downloaded;
import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.StickerForNew;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHoler> {
    private List<BannerBean> items;
    private Context context;
    private final int widthPixels;
    /**
     * Indexed by adapter position and sized once from the list in the constructor, so the list
     * must keep its size for as long as this adapter is in use.
     */
    private ViewHoler[] holers;
    /**
     * One flag per position, so loadedCount rises at most once per banner however often that
     * banner is bound or downloaded.
     */
    private boolean[] counted;
    private int loadedCount;

    public void setOnItemDownload(onItemClickListener onItemDownload) {
        this.onItemDownload = onItemDownload;
    }

    private onItemClickListener onItemDownload;

    public BannerAdapter(Context context, List<BannerBean> list) {
        this.items = list;
        this.context = context;
        // Read once here; getBitmap sizes every banner from this width.
        widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        holers = new ViewHoler[items.size()];
        counted = new boolean[items.size()];
    }

    /**
     * loadedCount counts banners whose image was shown or downloaded, each position once.
     */
    private void countOnce(int position) {
        if (!counted[position]) {
            counted[position] = true;
            loadedCount++;
        }
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopbannerrec_item, viewGroup, false);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHoler holder, final int position) {
        final BannerBean b = items.get(position);
        // getSave() is appended straight onto the storage root path, so it must begin with a path
        // separator for the file to fall inside that directory.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + b.getSave());
        if (file.exists()) {
            countOnce(position);
            Bitmap bitmap = getBitmap(holder.imageView, position, b.getSave());
            holder.imageView.setImageBitmap(bitmap);
            if (!TextUtils.isEmpty(b.getColor())) {
                holder.imageView.setBackgroundColor(Color.parseColor(b.getColor()));
            }
            // This runs on every bind of a banner that already exists, so the same counts can be
            // reported more than once; loadedCount itself only grows.
            onItemDownload.onItemDownload(items.size(),loadedCount);
        } else {
            // Only onDownloaded acts; error, progress and failure do nothing, so a failed download
            // leaves the count unchanged until a later bind finds the file.
            GoogleServiceUtils.init(context).onDwonload(new Downloaded() {
                @Override
                public void onDownloadError() {

                }

                @Override
                public void onDownloadProgress(int i, int i1) {

                }

                @Override
                public void onDownloaded() {
                    // loadedCount is raised before the lifecycle check, so a download that ends after
                    // the activity closes still counts.
                    countOnce(position);
                    // The context must be an Activity, or these casts throw.
                    if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                        return;
                    }
                    // A holder rebound to another banner meanwhile is left alone; the file is
                    // read when this banner is bound again.
                    if (holder.getAdapterPosition() == position) {
                        Bitmap bitmap = getBitmap(holder.imageView, position, b.getSave());
                        holder.imageView.setImageBitmap(bitmap);
                        if (!TextUtils.isEmpty(b.getColor())) {
                            holder.imageView.setBackgroundColor(Color.parseColor(b.getColor()));
                        }
                    }
                    onItemDownload.onItemDownload(items.size(),loadedCount);
                }

                @Override
                public void onDownloadFailure() {

                }
            }).startDownloadBanner(b.getOnline(), b.getLink(), file);

        }
        // Runs after either branch and overwrites the holder this position had before, so
        // ondestory only sees the latest holder for each position.
        holers[position] = holder;
    }

    private Bitmap getBitmap(ImageView imageView, int position, String save) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap
        // memory.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        // Only position 0 can be decoded at full size, and only when StickerForNew.memory is at
        // least 128; every other banner is decoded at half width and half height, which is a
        // quarter of the pixels.
        if (position == 0 && StickerForNew.memory >= 128) {
            // first banner keeps full size when enough memory is available
        } else {
            op.inSampleSize = 2;
            op.inPurgeable = true;
            op.inInputShareable = true;
        }
        Bitmap bitmap= BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()+save,op);
        // When decoding fails, null is returned before any resizing and the caller sets a null
        // image.
        if (bitmap == null) return null;
        int bwidth = bitmap.getWidth();
        int bheight = bitmap.getHeight();

        ViewGroup.LayoutParams lp =  imageView.getLayoutParams();
        int d = (int) context.getResources().getDimension(R.dimen.size40);
        lp.width = widthPixels-d;
        // Height keeps the image's aspect ratio. Example: widthPixels 1080 with size40 resolving
        // to 120 px gives a width of 960; a 1200x600 file gives 960 * 0.5 = 480. Sampling does not
        // change this, since 600x300 has the same ratio.
        lp.height = (int) ((widthPixels-d) * ((double)bheight / (double)bwidth));
        if (lp!=null) {
            imageView.setLayoutParams(lp);
        }

        return bitmap;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHoler extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHoler(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }


    /**
     * Passes each remembered holder's image view to BitmapUtil.RecycleImageView; positions that
     * were never bound are null and skipped.
     */
    public void ondestory() {
        for (int i = 0; i < holers.length; i++) {
            ViewHoler viewHoler = holers[i];
            if (viewHoler != null) {
                BitmapUtil.RecycleImageView(viewHoler.imageView);
            }
        }
    }

    /**
     * Receives the total banner count and the loaded count, for example (5, 3) once three of five
     * banners were found on disk or downloaded.
     */
    public interface onItemClickListener{
        void onItemDownload(int all,int downloaded);
    }
}
