/*
 * Drives the home screen through the manifest's launcher activity and checks its tile list. The
 * first test checks the two tiles shown at start. The second checks how the adapter reorders its
 * backing list when a tile is dragged, and that a click on a row laid out before the move reports
 * that row's position after the move.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.squarequick.activity.HomeActivity;
import mobi.alriro.squarequick.adapter.MyAdapter;
import mobi.alriro.squarequick.resource.manager.HomeResManager;
import mobi.alriro.squarequick.resource.res.ItemRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherShowsCameraAndSquare() throws Exception {
        Activity home = Launch.launch();
        assertTrue(home instanceof HomeActivity);
        RecyclerView rec = (RecyclerView) home.findViewById(R.id.home_rec);
        // Exactly two rows must be laid out, so any extra home tile fails this count before the
        // titles are read.
        assertEquals(2, rec.getChildCount());
        assertEquals("Camera", ((TextView) rec.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals("Square", ((TextView) rec.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void tileDraggedUpARowKeepsTheShownOrderAndTheOthersReportTheirNewPlace() throws Exception {
        Activity home = Launch.launch();
        RecyclerView rec = (RecyclerView) home.findViewById(R.id.home_rec);
        // A copy, so adding the third tile changes only the list handed to this adapter and not
        // the manager's own list.
        List<ItemRes> tiles = new ArrayList<>(HomeResManager.getInstances(home).getResList());
        tiles.add(new ItemRes(null, "Third", Color.GRAY, R.mipmap.square, ItemRes.Type.SQUARE));
        final int[] tapped = {-1};
        MyAdapter adapter = new MyAdapter(tiles, (v, i, res, pos) -> tapped[0] = pos, null, null);
        rec.setAdapter(adapter);
        // Runs the posted layout so the three rows exist as children before one of them is kept.
        shadowOf(Looper.getMainLooper()).idle();
        // This view is held across the move, and the click below is made on it rather than on a
        // row fetched again.
        View camera = rec.getChildAt(0);
        // Moving position 2 to 0 puts Third first, shifts Camera from 0 to 1 and shifts Square
        // from 1 to 2.
        adapter.onItemMove(2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Third", tiles.get(0).getTitle());
        assertEquals("Camera", tiles.get(1).getTitle());
        assertEquals("Square", tiles.get(2).getTitle());
        camera.performClick();
        // The listener gets 1, the position Camera holds after the move, not the 0 it had when its
        // row was bound.
        assertEquals(1, tapped[0]);
    }
}
