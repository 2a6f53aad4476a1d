/*
 * Serves both as a lazily created registry and as the entry type it lists. getManager builds one
 * instance whose init reads a JSON map from id strings to Frambean lists. It reads a downloaded
 * framerRefresh.json if one exists, otherwise the bundled asset, and fills frameManagerList in a
 * fixed display order. Entries built with a download flag are then checked against the files on
 * storage, and isDown stays true for any entry whose listed files are not all present. getlistlogo
 * calls init again if no list was built.
 */
package mobi.alriro.squarequick.widget.frame;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.squarequick.widget.File.FileUtils;

public class FrameManager {
    public static String Framerspkey = "frameradshow";
    /**
     * Set only by the five-argument constructor or the setters.
     */
    private boolean isShowAd;
    private String ADKey;

    public boolean isShowAd() {
        return isShowAd;
    }

    public void setShowAd(boolean showAd) {
        isShowAd = showAd;
    }

    public String getADKey() {
        return ADKey;
    }

    public void setADKey(String ADKey) {
        this.ADKey = ADKey;
    }

    /**
     * Either "<icon_id>.png" or, for the id 0 entry built by the two-argument constructor,
     * "noframer.png".
     */
    private String stringlogo;
    private ArrayList<Frambean> stringinfo;
    private int icon_id;
    private boolean isDown;
    private boolean isOnline;

    /**
     * Filled only on the registry instance; it stays null on entries, and on the registry when
     * init finds no usable data.
     */
    private List<FrameManager> frameManagerList;
    private static FrameManager manager;

    private FrameManager() {
        init();
    }

    /**
     * synchronized so concurrent first calls create a single instance. init runs inside the
     * constructor on the calling thread, file and asset reads included.
     */
    public static synchronized FrameManager getManager() {
        if (manager == null) {
            manager = new FrameManager();
        }
        return manager;
    }

    /**
     * The three- and five-argument constructors mark the entry isOnline; the two-argument one
     * marks it offline with isDown false.
     */
    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo, boolean isDown) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = icon_id + ".png";

        this.stringinfo = stringinfo;
        this.isDown = isDown;
        this.isOnline = true;
    }

    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo, boolean isDown, boolean isShowAd, String ADKey) {
        super();
        this.icon_id = icon_id;
        this.stringlogo = icon_id + ".png";

        this.stringinfo = stringinfo;
        this.isDown = isDown;
        this.isOnline = true;
        this.isShowAd = isShowAd;
        this.ADKey = ADKey;
    }

    public FrameManager(int icon_id, ArrayList<Frambean> stringinfo) {
        super();
        this.icon_id = icon_id;
        if (icon_id == 0)
            this.stringlogo = "noframer.png";
        else
            this.stringlogo = icon_id + ".png";
        this.stringinfo = stringinfo;
        this.isDown = false;
        this.isOnline = false;
    }


    private void init() {
        // str stays empty when both reads fail, and Gson returns null for empty input, so init
        // returns early.
        String str = "";
        File file = new File(GoogleServiceUtils.getJson("framerRefresh.json"));
        try {
            // A downloaded framerRefresh.json takes precedence over the bundled asset.
            if (!file.exists()) {
                StringBuilder stringBuilder = new StringBuilder();
                // If StickerForNew.context is not yet set, the resulting exception is caught, str
                // stays empty and no list is built.
                AssetManager assetManager = StickerForNew.context.getAssets();
                InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open("json/framer/framerRefresh.json"));
                BufferedReader bf = new BufferedReader(inputStreamReader);
                String line = "";
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
                str = stringBuilder.toString();
                inputStreamReader.close();
                bf.close();
            } else
                str = FileUtils.jsonToStringForFramer(GoogleServiceUtils.getJson("framerRefresh.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Type type = new TypeToken<Map<String, ArrayList<Frambean>>>() {
            }.getType();
            Map<String, ArrayList<Frambean>> map = fromToJson(str, type);
            // With a null or empty map the list stays null, and a later getlistlogo call retries.
            if (map == null || map.size() == 0) {
                return;
            }
            // Insertion order here is the display order. Ids absent from the JSON map still get an
            // entry, with a null Frambean list.
            frameManagerList = new ArrayList<FrameManager>();
            frameManagerList.add(new FrameManager(0, null));
            frameManagerList.add(new FrameManager(47, map.get("47"), true, true, "framer_easter"));
            frameManagerList.add(new FrameManager(48, map.get("48"), true, true, "framer_easter"));
            frameManagerList.add(new FrameManager(49, map.get("49"), true, true, "framer_easter"));
            frameManagerList.add(new FrameManager(15, map.get("15")));
            frameManagerList.add(new FrameManager(32, map.get("32")));
            frameManagerList.add(new FrameManager(18, map.get("18")));
            frameManagerList.add(new FrameManager(16, map.get("16")));
            frameManagerList.add(new FrameManager(9, map.get("9")));
            frameManagerList.add(new FrameManager(10, map.get("10")));
            frameManagerList.add(new FrameManager(13, map.get("13"), true, true, "framer_birthday"));
            frameManagerList.add(new FrameManager(43, map.get("43"), true, true, "framer_birthday"));
            frameManagerList.add(new FrameManager(44, map.get("44"), true, true, "framer_birthday"));
            frameManagerList.add(new FrameManager(45, map.get("45"), true, true, "framer_birthday"));
            frameManagerList.add(new FrameManager(46, map.get("46"), true, true, "framer_birthday"));
            frameManagerList.add(new FrameManager(39, map.get("39")));
            frameManagerList.add(new FrameManager(40, map.get("40")));
            frameManagerList.add(new FrameManager(34, map.get("34")));
            frameManagerList.add(new FrameManager(11, map.get("11")));
            frameManagerList.add(new FrameManager(12, map.get("12")));
            frameManagerList.add(new FrameManager(17, map.get("17")));
            frameManagerList.add(new FrameManager(42, map.get("42")));
            frameManagerList.add(new FrameManager(19, map.get("19")));
            frameManagerList.add(new FrameManager(24, map.get("24")));
            frameManagerList.add(new FrameManager(29, map.get("29"), true));
            frameManagerList.add(new FrameManager(27, map.get("27"), true));
            frameManagerList.add(new FrameManager(28, map.get("28"), true));
            frameManagerList.add(new FrameManager(38, map.get("38"), true));
            frameManagerList.add(new FrameManager(30, map.get("30"), true));
            frameManagerList.add(new FrameManager(33, map.get("33"), true));
            frameManagerList.add(new FrameManager(35, map.get("35"), true));
            frameManagerList.add(new FrameManager(37, map.get("37"), true));
            frameManagerList.add(new FrameManager(1, map.get("1"), true));
            frameManagerList.add(new FrameManager(6, map.get("6"), true));
            frameManagerList.add(new FrameManager(2, map.get("2"), true));
            frameManagerList.add(new FrameManager(4, map.get("4"), true));
            frameManagerList.add(new FrameManager(5, map.get("5"), true));
            frameManagerList.add(new FrameManager(3, map.get("3"), true));
            frameManagerList.add(new FrameManager(25, map.get("25"), true));
            frameManagerList.add(new FrameManager(41, map.get("41"), true));
            frameManagerList.add(new FrameManager(7, map.get("7"), true));
            frameManagerList.add(new FrameManager(31, map.get("31"), true));
            frameManagerList.add(new FrameManager(20, map.get("20"), true));
            frameManagerList.add(new FrameManager(21, map.get("21"), true));
            frameManagerList.add(new FrameManager(23, map.get("23"), true));
            frameManagerList.add(new FrameManager(14, map.get("14"), true));
            frameManagerList.add(new FrameManager(22, map.get("22"), true));
            frameManagerList.add(new FrameManager(36, map.get("36"), true));
            frameManagerList.add(new FrameManager(8, map.get("8"), true));
            frameManagerList.add(new FrameManager(26, map.get("26"), true));
            // Only entries created with isDown true are checked; the two-argument ones start false
            // and are skipped.
            try {
                for (FrameManager frameManager : frameManagerList) {
                    if (frameManager.isDown) {
                        try {
                            int framerId = frameManager.icon_id;
                            // The saved JSON for this id lists the file names the entry needs;
                            // without it the entry stays marked for download.
                            String framerJson = FileUtils.jsonToStringForFramer(GoogleServiceUtils.getFramerJsonSavePath(String.valueOf(framerId)));
                            if (framerJson != null) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<String>>() {
                                }.getType();
                                List<String> data = gson.fromJson(framerJson, listType);
                                // Each existing file sets isDown false, and the first missing one
                                // sets it true and stops. With files a and b where b is missing,
                                // isDown goes false then true. An empty list leaves it true.
                                for (String fileName : data) {
                                    File framerFile = new File(GoogleServiceUtils.getFramerSavePath("/.framer/" + framerId + "/" + fileName));
                                    if(framerFile.exists())
                                    {
                                        frameManager.setDown(false);
                                    }else{
                                        frameManager.setDown(true);
                                        break;
                                    }
                                }
                            } else {
                                frameManager.setDown(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can still return null if the retried init finds no data.
     */
    public List<FrameManager> getlistlogo() {
        if (frameManagerList == null)
            init();
        return frameManagerList;
    }


    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getStringlogo() {
        return stringlogo;
    }


    public void setStringlogo(String stringlogo) {
        this.stringlogo = stringlogo;
    }

    public ArrayList<Frambean> getStringinfo() {
        return stringinfo;
    }

    public void setStringinfo(ArrayList<Frambean> stringinfo) {
        this.stringinfo = stringinfo;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean isDown) {
        this.isDown = isDown;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * The Type argument carries the generic element types that a plain class literal would lose,
     * as with the TypeToken built in init.
     */
    public static <T> T fromToJson(String result, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(result, type);
    }
}
