/*
 * Starts whatever activity the manifest registers for the launcher. In its own test, it draws the
 * started window into a PNG and prints the visible texts. The other tests use launch() as their
 * way into the app. start() relies on launch() having laid the window out, so the decor view has a
 * size to draw.
 */
package nocrop.photoeditor.squarequick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host here: the manifest's LAUNCHER activity with the real Application.
 * Writes target/screen.png and prints the texts on the screen. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size: 360 by 640 dp at xhdpi, which is 720 by 1280
        // pixels. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create missing
        // folders.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; screen in target/screen.png");
        printTexts(decor);
    }

    /** The activity that the launcher starts, created, resumed and shown. */
    public static Activity launch() throws Exception {
        // Limiting the query to the app's own package keeps launcher activities of other
        // registered packages out of the resolution.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The resolved class name is loaded and checked to be an Activity, so a non-activity entry
        // fails here with a ClassCastException.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start and resume, and visible() attaches the window so views get
        // measured and laid out.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Walks the tree depth first, printing a parent before its children. Every shown TextView with
     * text is printed, EditText and Button included since they extend TextView.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
