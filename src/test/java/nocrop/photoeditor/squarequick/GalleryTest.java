/*
 * Exercises photo picking from the home screen through the gallery to the square and collage
 * editors, against a fake media store filled before each test. Tests click tiles and grid items,
 * then read the intents the activities recorded instead of starting, and answer camera or picker
 * requests with receiveResult. The gallery's selection lives in the static
 * GalleryActivity.uriList, so it is cleared before every test. Tab pages and delayed work are
 * reached by idling the main looper.
 */
package nocrop.photoeditor.squarequick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.squarequick.activity.GalleryActivity;
import mobi.alriro.squarequick.activity.TemplateMultiActivity;
import mobi.alriro.squarequick.activity.TemplateSquareActivity;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.share.ShareActivity;
import mobi.alriro.squarequick.widget.MyPickerImageView;
import mobi.alriro.squarequick.widget.PagerSlidingTabStrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryTest {
    /**
     * Two of the four photos added before each test, kept so checks can tell which photo a click
     * picked.
     */
    private Uri cameraPhoto, tripPhoto;

    @Before
    public void photos() throws Exception {
        // Both permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        MediaStoreFake.install();
        // uriList is static and would otherwise carry a selection over from an earlier test.
        GalleryActivity.uriList.clear();
        // The grids start with cameraPhoto (last argument 3), then tripPhoto (2). The Trip photo
        // added with 8 instead of 400 appears in no grid, so "all" counts 3 items and "Trip"
        // counts 1.
        MediaStoreFake.add("DCIM/Camera", 0xFF3060C0, 400, 1);
        tripPhoto = MediaStoreFake.add("Pictures/Trip", 0xFFC06030, 400, 2);
        cameraPhoto = MediaStoreFake.add("DCIM/Camera", 0xFF30C060, 400, 3);
        MediaStoreFake.add("Pictures/Trip", 0xFF808080, 8, 4);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GalleryActivity gallery(Intent intent) {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        // Idling here lets work posted during creation run before the test inspects views.
        idle();
        return gallery;
    }

    /** The grid of the gallery's current page. */
    private static RecyclerView grid(GalleryActivity gallery) {
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager also keeps neighbouring pages as children. The current page is the one
            // laid out at currentItem * width, for example left 720 for item 1 when the pager is
            // 720 px wide.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (RecyclerView) page;
            }
        }
        throw new AssertionError("no page");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeSquarePicksAPhotoForTheEditorAndCameraShootsOne() throws Exception {
        Activity home = Launch.launch();
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.home_rec);
        tiles.getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());

        GalleryActivity gallery = gallery(open);
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_bottom_bar).getVisibility());
        grid(gallery).getChildAt(1).performClick();
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateSquareActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(tripPhoto, edit.getData());
        // The default of true makes this check fail if the extra is missing.
        assertFalse(edit.getBooleanExtra("is_camera", true));
        assertTrue(gallery.isFinishing());

        tiles.getChildAt(0).performClick();
        // The camera tile asks for a capture into its EXTRA_OUTPUT uri. An OK result opens the
        // editor with is_camera true and that uri as the "uri" string extra, not as data.
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(shot);
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        edit = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateSquareActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("is_camera", false));
        assertEquals(shot.toString(), edit.getStringExtra("uri"));

        // The editor must also take images shared from other apps: TemplateSquareActivity has to
        // be among this package's handlers of ACTION_SEND with image/jpeg.
        Intent shared = new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage(home.getPackageName());
        boolean editorTakesIt = false;
        for (ResolveInfo info : home.getPackageManager().queryIntentActivities(shared, 0)) {
            editorTakesIt |= TemplateSquareActivity.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(editorTakesIt);
    }

    @Test
    public void galleryFromHomeTakesItsCameraAndAlbumPhotosToTheEditor() throws Exception {
        Activity home = Launch.launch();
        // This time the tile and buttons are pressed through EditorTest.touch, with the looper
        // idled after each press.
        EditorTest.touch(home, ((RecyclerView) home.findViewById(R.id.home_rec)).getChildAt(1));
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        GalleryActivity gallery = gallery(open);
        EditorTest.touch(gallery, gallery.findViewById(R.id.btn_gallery_camera));
        idle();
        ShadowActivity.IntentForResult capture = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        shadowOf(gallery).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateSquareActivity.class.getName(), edit.getComponent().getClassName());
        // From the gallery, the capture uri reaches the editor as its data rather than as an
        // extra.
        assertEquals(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), edit.getData());
        assertTrue(gallery.isFinishing());

        // A second gallery from the same intent tests the system picker: the content uri it
        // returns reaches the editor as a file uri.
        gallery = gallery(open);
        EditorTest.touch(gallery, gallery.findViewById(R.id.btn_gallery_native));
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(cameraPhoto));
        edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateSquareActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("file", edit.getData().getScheme());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void cancelledShotLeavesNoEmptyPhotoBehind() throws Exception {
        Activity home = Launch.launch();
        ((RecyclerView) home.findViewById(R.id.home_rec)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        // Starting a capture adds a fifth entry to the store for the shot, and a cancelled result
        // removes it, leaving the four photos.
        assertEquals(5, MediaStoreFake.count());
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(4, MediaStoreFake.count());
    }

    @Test
    public void galleryTabsSelectionStripAndNext() throws Exception {
        GalleryActivity gallery = gallery(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) gallery.findViewById(R.id.indicator)).getChildAt(0);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The titles are "all" followed by the folders' last path parts, Camera before Trip.
        assertEquals(Arrays.asList("all", "Camera", "Trip"), titles);

        RecyclerView grid = grid(gallery);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The same photo clicked twice is selected twice, so the count reads (2) and the tile
        // shows number 2.
        grid.getChildAt(0).performClick();
        grid.getChildAt(0).performClick();
        idle();
        assertEquals("(2)", text(gallery, R.id.gallery_num));
        assertEquals(2, ((MyPickerImageView) grid.getChildAt(0)).getNumber());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_next).getVisibility());

        RecyclerView strip = (RecyclerView) gallery.findViewById(R.id.gallery_recycler_view);
        // Clicking a strip entry removes one selection, taking (2) to (1). gallery_delete then
        // removes the rest, hides next and clears the tile's selected state.
        strip.getChildAt(0).performClick();
        idle();
        assertEquals("(1)", text(gallery, R.id.gallery_num));
        gallery.findViewById(R.id.gallery_delete).performClick();
        idle();
        assertEquals("(0)", text(gallery, R.id.gallery_num));
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_next).getVisibility());
        assertFalse(((MyPickerImageView) grid.getChildAt(0)).isSelected());

        tabs.getChildAt(2).performClick();
        // Tab 2 is Trip. The looper is advanced one second so the page switch completes before
        // grid looks for the page at the new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, grid(gallery).getAdapter().getItemCount());
        grid(gallery).getChildAt(0).performClick();
        // The album button adds a photo through ACTION_GET_CONTENT, and the returned cameraPhoto
        // joins tripPhoto, taking (1) to (2).
        gallery.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(cameraPhoto));
        assertEquals("(2)", text(gallery, R.id.gallery_num));

        gallery.findViewById(R.id.gallery_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Next opens the collage editor with both uris in selection order, the picked one turned
        // into a file uri.
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateMultiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("image_Number", 0));
        assertEquals(tripPhoto.toString(), next.getStringArrayListExtra("uris").get(0));
        assertTrue(next.getStringArrayListExtra("uris").get(1).startsWith("file:"));
    }

    @Test
    public void selectionStopsAtTheLimitAndBackGoesHome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.MAX_SELECT_PIC_KEY, 2);
        GalleryActivity gallery = gallery(intent);
        // Three clicks against a limit of 2: the third is refused, leaving cameraPhoto and
        // tripPhoto in click order.
        for (int i = 0; i < 3; i++) {
            grid(gallery).getChildAt(i).performClick();
        }
        idle();
        assertEquals(Arrays.asList(cameraPhoto, tripPhoto), GalleryActivity.uriList);
        gallery.findViewById(R.id.gallery_back).performClick();
        // Back starts the home screen through the action squarelite_index.
        assertEquals("squarelite_index", shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void collageSharesEveryPhoto() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateMultiActivity.class)
                .putStringArrayListExtra("uris", new ArrayList<>(Arrays.asList(cameraPhoto.toString(), tripPhoto.toString())))
                .putExtra("image_Number", 2);
        TemplateMultiActivity multi = Robolectric.buildActivity(TemplateMultiActivity.class, intent).setup().visible().get();
        assertEquals(2, ((ViewPager) multi.findViewById(R.id.multi_pager)).getAdapter().getCount());
        // Sharing hands every page to ShareActivity, flagged Multi with num 2, and each page is
        // cached for it under its own name.
        multi.findViewById(R.id.multi_share).performClick();
        Intent share = shadowOf(multi).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("Multi", false));
        assertEquals(2, share.getIntExtra("num", 0));
        // share1 should hold the second photo, tripPhoto (0xFFC06030). Its red 0xC0 = 192 beats
        // its blue 0x30 = 48 by 144, well over 80, whereas cameraPhoto's red 0x30 is below its
        // blue 0x60.
        Bitmap second = BitmapIoCache.getBitmapFromRGB("share1");
        int pixel = second.getPixel(200, 200);
        assertTrue(((pixel >> 16) & 0xFF) > ((pixel) & 0xFF) + 80);
    }
}
