/*
 * Shows HomeResManager's items in a two-column grid through MyAdapter, with an ItemTouchHelper
 * whose callback wraps the same adapter; onStartDrag lets the adapter begin a drag. A tap first
 * checks the runtime permission the tile needs and asks for it if missing. The request code chosen
 * for the tap travels through the permission result into open. For the camera, an empty
 * media-store row is made first, and its uri waits in photoUri until the capture result.
 */
package mobi.alriro.squarequick.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.squarequick.adapter.MyAdapter;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.helper.OnStartDragListener;
import mobi.alriro.squarequick.helper.SimpleItemTouchHelperCallback;
import mobi.alriro.squarequick.resource.manager.HomeResManager;
import mobi.alriro.squarequick.resource.res.ItemRes;

import nocrop.photoeditor.squarequick.R;

/**
 * The home screen: the tiles of HomeResManager, which a long press drags to a new place. SQUARE
 * opens the gallery in one-pic mode; CAMERA takes a photo into a new media-store row and opens
 * the editor with it.
 */
public class HomeActivity extends FragmentActivityTemplate implements OnStartDragListener {
    /**
     * The gallery and camera codes also serve as permission request codes, so
     * onRequestPermissionsResult can pass them straight to open; REQUEST_CAPTURE is used only for
     * the activity result.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CAPTURE = 6;

    private ItemTouchHelper touchHelper;
    /**
     * Set in open just before the capture starts and cleared in onActivityResult; null means no
     * capture is pending.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        RecyclerView rec = (RecyclerView) findViewById(R.id.home_rec);
        rec.setLayoutManager(new GridLayoutManager(this, 2));
        MyAdapter adapter = new MyAdapter(HomeResManager.getInstances(this).getResList(), new MyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, View i, ItemRes res, int pos) {
                // Every tile that is not CAMERA takes the gallery path.
                boolean camera = res.getItemType() == ItemRes.Type.CAMERA;
                // Android 13 (TIRAMISU) and later ask for READ_MEDIA_IMAGES to read photos; older
                // versions ask for READ_EXTERNAL_STORAGE.
                String permission = camera ? Manifest.permission.CAMERA : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                int request = camera ? REQUEST_CAMERA : REQUEST_GALLERY;
                if (ContextCompat.checkSelfPermission(HomeActivity.this, permission) == PackageManager.PERMISSION_GRANTED) {
                    open(request);
                } else {
                    // The answer arrives in onRequestPermissionsResult under this same request
                    // code.
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{permission}, request);
                }
            }
        }, this, null);
        rec.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter));
        touchHelper.attachToRecyclerView(rec);
        findViewById(R.id.home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SetingActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked for at a time, so only the first result is checked; a
        // denial, or an empty result from a cancelled request, opens nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            open(requestCode);
        }
    }

    private void open(int request) {
        // Any code other than REQUEST_GALLERY falls through to the camera branch.
        if (request == REQUEST_GALLERY) {
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra(SquareQuickApplication.isOnepic, true);
            intent.putExtra(GalleryActivity.MAX_SELECT_PIC_KEY, 1);
            startActivity(intent);
            return;
        }
        // The empty JPEG row is inserted first, so that the camera app writes its photo into it
        // through EXTRA_OUTPUT.
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Lets the camera app read and write the content uri it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            // A failed insert and a missing camera app both end here, with a toast and no capture.
            e.printStackTrace();
            Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores every other result, and a capture result that arrives with no uri pending.
        if (requestCode != REQUEST_CAPTURE || photoUri == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, TemplateSquareActivity.class);
            // The editor receives the photo as a uri string, with is_camera marking where it came
            // from.
            intent.putExtra("is_camera", true);
            intent.putExtra("uri", photoUri.toString());
            startActivity(intent);
        } else {
            // On a cancel or failure, the row inserted in open is deleted so no empty entry stays
            // in the media store.
            getContentResolver().delete(photoUri, null, null);
        }
        // Cleared so that a later result cannot reuse the same uri.
        photoUri = null;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // This activity is passed to MyAdapter as its OnStartDragListener, and here it hands the
        // holder to the touch helper to start the drag.
        touchHelper.startDrag(viewHolder);
    }
}
