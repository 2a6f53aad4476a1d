package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.alriro.squarequick.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherShowsCameraAndSquare() throws Exception {
        Activity home = Launch.launch();
        assertTrue(home instanceof HomeActivity);
        RecyclerView rec = (RecyclerView) home.findViewById(R.id.home_rec);
        assertEquals(2, rec.getChildCount());
        assertEquals("Camera", ((TextView) rec.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals("Square", ((TextView) rec.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
    }
}
