/*
 * Builds a black ViewPager in code as the whole content view. It picks one of SharePhotoAdapter's
 * two constructors by the isMutiTemp extra: a list of paths, or a single file uri.
 */
package mobi.alriro.squarequick.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.io.File;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.squarequick.adapter.SharePhotoAdapter;

/**
 * Full-screen viewer of the saved images. "shareUri" is the path of one saved file; with
 * "isMutiTemp" set, "path" lists the saved files, one page each.
 */
public class SharePhotoActivity extends FragmentActivityTemplate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("isMutiTemp", false)) {
            pager.setAdapter(new SharePhotoAdapter(intent.getStringArrayListExtra("path"), this));
        } else {
            // shareUri must be present in this branch, since a File built from a null path throws;
            // the path is turned into a file uri.
            pager.setAdapter(new SharePhotoAdapter(Uri.fromFile(new File(intent.getStringExtra("shareUri"))), this));
        }
    }
}
