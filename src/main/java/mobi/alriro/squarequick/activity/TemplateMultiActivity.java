/*
 * Decodes each chosen photo down to the size SysConfig.getImageQuality allows. It keeps the
 * results in one list shared by the pager and the share button, and writes them into BitmapIoCache
 * just before ShareActivity starts.
 */
package mobi.alriro.squarequick.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.squarequick.adapter.MyPagerAdapter;
import mobi.alriro.squarequick.share.ShareActivity;
import mobi.alriro.squarequick.utils.SampleBitmapCrop;

import nocrop.photoeditor.squarequick.R;

/**
 * The collage: the photos chosen in the gallery ("uris", "image_Number") one per page. Share hands
 * them all to ShareActivity's multi mode as share0..shareN-1.
 */
public class TemplateMultiActivity extends FragmentActivityTemplate {
    /**
     * Holds only the photos that decoded; failed ones are skipped, so an index here may not match
     * the same index in the uri list.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_multi);
        ArrayList<String> uris = getIntent().getStringArrayListExtra("uris");
        int number = getIntent().getIntExtra("image_Number", 0);
        // Reads at most image_Number uris and never past the list's end; a missing list or a
        // number of 0 leaves the pager empty. Example: 5 uris with image_Number 3 decode only the
        // first 3.
        for (int i = 0; uris != null && i < Math.min(number, uris.size()); i++) {
            Bitmap bitmap = SampleBitmapCrop.CropItemImage(this, Uri.parse(uris.get(i)), SysConfig.getImageQuality());
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        ((ViewPager) findViewById(R.id.multi_pager)).setAdapter(new MyPagerAdapter(this, bitmaps));
        findViewById(R.id.multi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.multi_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys follow this list, so if one of three decodes failed the cache gets share0
                // and share1, and num is 2.
                for (int i = 0; i < bitmaps.size(); i++) {
                    BitmapIoCache.putRGB("share" + i, bitmaps.get(i));
                }
                Intent intent = new Intent(TemplateMultiActivity.this, ShareActivity.class);
                intent.putExtra("Multi", true);
                // Tells the share screen how many share keys to read back.
                intent.putExtra("num", bitmaps.size());
                startActivity(intent);
            }
        });
    }
}
