/* Stand-in for the cloud download server (fonts, backgrounds, frames, banners): no server is reachable here, so every download answers "no connection". */
package mobi.alriro.lib.GoogleDownloadServer;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.List;

public class GoogleServiceUtils {
    public static Context context;
    /** Root of the download folders. */
    public static String SD = Environment.getExternalStorageDirectory().getPath();
    /** Whether the download servers answered; neither does here. */
    public static boolean connGoogle = false;
    public static boolean connQiniuyun = false;

    private Downloaded downloaded;

    public static GoogleServiceUtils init(Context c) {
        context = c;
        return new GoogleServiceUtils();
    }

    public GoogleServiceUtils onDwonload(Downloaded downloaded) {
        this.downloaded = downloaded;
        return this;
    }

    public void startDownloadFonts(String fontFileName, String onlinePath, List<Typeface> tfList, int pos) {
        noConnection();
    }

    public void startDownloadBackgroud(String name) {
        noConnection();
    }

    public void startDownloadBanner(String online, String link, File save) {
        noConnection();
    }

    private void noConnection() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (downloaded != null) {
                    downloaded.onDownloadError();
                }
            }
        });
    }

    /** Reports the missing connection to the crash service; nothing is sent here. */
    public static void toFabric() {
    }

    public static String getJson(String name) {
        return SD + "/photocollage/.json/" + name;
    }

    public static String getFramerSavePath(String path) {
        return SD + "/photocollage" + path;
    }

    public static String getFramerJsonSavePath(String framerId) {
        return SD + "/photocollage/.framer/" + framerId + ".json";
    }
}
