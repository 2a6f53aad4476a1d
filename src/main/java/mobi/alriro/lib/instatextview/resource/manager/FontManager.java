/*
 * Builds and holds the ordered list of fonts the text view offers, each as a FontRes marked
 * ASSERT. initManagerLibrary first fills the name-to-download-location map, and initAssetItem then
 * reads that map while it creates each entry. The list starts with two default entries, then
 * user-added font paths read from SharedPreferences, then the bundled asset fonts. The static
 * context is used for that preferences read, so it must be set before any instance is built.
 * Callers reach entries by index or by exact name. resetMangerlist rebuilds the shared instance in
 * place.
 */
package mobi.alriro.lib.instatextview.resource.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.instatextview.resource.TManager;
import mobi.alriro.lib.resource.WBRes;

public class FontManager implements TManager{


    /**
     * Holds font names mapped to download locations. Names without a key give null from
     * getOnlineFontPath.
     */
    private Map<String ,String> onlineFont;
    private static FontManager fontManager = null;
    /**
     * Name of the SharedPreferences file whose numbered keys hold user font paths.
     */
    public static String addname="addfont";
    public  static  String addt="";
    /**
     * Set by initadd to the first missing key index, which equals the number of stored user fonts
     * when fewer than 1000 exist.
     */
    public static int addmun;
    /**
     * Holds the user font paths in key order, matching the "add" entries in resList.
     */
    public   ArrayList<String> addl = new ArrayList<String>();

    /**
     * Shared by every instance and by every FontRes created here. A null value at construction
     * time makes initadd fail, because it calls getSharedPreferences on it.
     */
    public static Context context = null;
    ArrayList<FontRes> resList = new ArrayList<FontRes>();

    public FontManager(String addNAme){
        initManagerLibrary(addNAme);
    }

    private FontManager(){
        initManagerLibrary("");
    }

    private FontManager(Context c){
        initManagerLibrary("");
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static FontManager getInstance(){
        if(fontManager == null)
            fontManager = new FontManager();
        return fontManager;
    }

    /**
     * getInstance must have run first, or fontManager is null. Both lists are cleared before
     * rebuilding because initManagerLibrary only appends, so skipping the clear would duplicate
     * every entry. Rebuilding also rereads preferences, so newly stored fonts appear.
     */
    public static void resetMangerlist(){
        fontManager.resList.clear();
        fontManager.addl.clear();
        fontManager.initManagerLibrary("");
    }

    public  void setContext(Context c){
        FontManager.context = c;
    }

    /**
     * Order is fixed: "Addfont" at index 0, "Default" at 1, then user fonts from index 2. With two
     * stored user fonts they take indices 2 and 3, and "Filxgirl" lands at 4, so user fonts shift
     * the positions of the bundled ones.
     */
    public void initManagerLibrary(String addnam) {
        initOnlinePath();
        //add字体
       resList.add(initAssetItem("Addfont","",""));
       resList.add(initAssetItem("Default","",""));
        initadd();
        resList.add(initAssetItem("Filxgirl","text_fonts/Filxgirl.TTF","text_fonts_img" + "/Filxgirl.png"));
        resList.add(initAssetItem("Sail-Regular","text_fonts/Sail-Regular.otf","text_fonts_img" + "/Sail-Regular.png"));
        resList.add(initAssetItem("danielbd","text_fonts/danielbd.ttf","text_fonts_img" + "/danielbd.png"));
        resList.add(initAssetItem("PUSAB","text_fonts/PUSAB.otf","text_fonts_img" + "/PUSAB.png"));
        resList.add(initAssetItem("Adventure","text_fonts/Adventure.otf","text_fonts_img" + "/Adventure.png"));
        resList.add(initAssetItem("Alittlesunshine","text_fonts/Alittlesunshine.ttf","text_fonts_img" + "/Alittlesunshine.png"));
        resList.add(initAssetItem("arabic02","text_fonts/arabic02.ttf","text_fonts_img" + "/arabic02.png"));
        resList.add(initAssetItem("arabic03","text_fonts/arabic03.ttf","text_fonts_img" + "/arabic03.png"));
        resList.add(initAssetItem("budmojiggler","text_fonts/budmojiggler.ttf","text_fonts_img" + "/budmojiggler.png"));
       resList.add(initAssetItem("ClaireHandRegular","text_fonts/ClaireHandRegular.ttf","text_fonts_img" + "/ClaireHandRegular.png"));
       resList.add(initAssetItem("CoffeeAtMidnightDemo","text_fonts/CoffeeAtMidnightDemo.ttf","text_fonts_img" + "/CoffeeAtMidnightDemo.png"));
       resList.add(initAssetItem("daddysgirl","text_fonts/daddysgirl.ttf","text_fonts_img" + "/daddysgirl.png"));
       resList.add(initAssetItem("DutchTulipsDemo","text_fonts/DutchTulipsDemo.ttf","text_fonts_img" + "/DutchTulipsDemo.png"));
       resList.add(initAssetItem("MRFLemonberrySans","text_fonts/MRFLemonberrySans.otf","text_fonts_img" + "/MRFLemonberrySans.png"));
       resList.add(initAssetItem("MyBigHeartDemo","text_fonts/MyBigHeartDemo.ttf","text_fonts_img" + "/MyBigHeartDemo.png"));
       resList.add(initAssetItem("PineappleDemo","text_fonts/PineappleDemo.ttf","text_fonts_img" + "/PineappleDemo.png"));
       resList.add(initAssetItem("Simplicity","text_fonts/simplicity.ttf","text_fonts_img" + "/simplicity.png"));
       resList.add(initAssetItem("Walter","text_fonts/Walter.ttf","text_fonts_img" + "/Walter.png"));
       resList.add(initAssetItem("SEASRN","text_fonts/SEASRN.ttf","text_fonts_img" + "/SEASRN.png"));
       // This entry's name keeps the ".otf" suffix, so a name lookup must pass that full string.
       resList.add(initAssetItem("Gotham-Book.otf","text_fonts/Gotham-Book.otf","text_fonts_img" + "/Gotham-Book.png"));
       resList.add(initAssetItem("Blackout","text_fonts/Blackout.ttf","text_fonts_img" + "/Blackout.png"));
       resList.add(initAssetItem("GeosansLight","text_fonts/GeosansLight.ttf","text_fonts_img" + "/GeosansLight.png"));
       resList.add(initAssetItem("Intro","text_fonts/Intro.otf","text_fonts_img" + "/Intro.png"));
        resList.add(initAssetItem("JennaSue","text_fonts/JennaSue.ttf","text_fonts_img" + "/JennaSue.png"));
        resList.add(initAssetItem("Langdon","text_fonts/Langdon.otf","text_fonts_img" + "/Langdon.png"));
        resList.add(initAssetItem("NuptialScriptLTStd","text_fonts/NuptialScriptLTStd.otf","text_fonts_img" + "/NuptialScriptLTStd.png"));
        resList.add(initAssetItem("Ostrich","text_fonts/Ostrich.ttf","text_fonts_img" + "/Ostrich.png"));

        resList.add(initAssetItem("bubble","text_fonts/bubble.ttf","text_fonts_img" + "/bubble.png"));
        resList.add(initAssetItem("LOVERBOY","text_fonts/LOVERBOY.TTF","text_fonts_img" + "/LOVERBOY.png"));
        resList.add(initAssetItem("BILLD","text_fonts/BILLD.TTF","text_fonts_img" + "/BILLD.png"));
        resList.add(initAssetItem("Denne_Shuffle","text_fonts/Denne_Shuffle.ttf","text_fonts_img" + "/Denne_Shuffle.png"));
        resList.add(initAssetItem("Fonarto_XT","text_fonts/Fonarto_XT.otf","text_fonts_img" + "/Fonarto_XT.png"));
        resList.add(initAssetItem("MidnightConstellations","text_fonts/MidnightConstellations.ttf","text_fonts_img" + "/MidnightConstellations.png"));
        resList.add(initAssetItem("OhMyGodStars","text_fonts/OhMyGodStars.ttf","text_fonts_img" + "/OhMyGodStars.png"));
        resList.add(initAssetItem("Too_Freakin_Cute_Demo","text_fonts/Too_Freakin_Cute_Demo.ttf","text_fonts_img" + "/Too_Freakin_Cute_Demo.png"));



    }

    // Loads user-added font file paths stored under keys "0", "1", ... until the first missing key
    private  void initadd(){

        SharedPreferences f=context.getSharedPreferences(addname, Context.MODE_PRIVATE);
        // Reads keys "0", "1", … in turn and stops at the first absent key. For example, with "0"
        // and "1" stored and "2" missing, two entries are added and addmun becomes 2. If all 1000
        // keys exist, addmun keeps its previous value.
        for(int i=0;i<1000;i++){
            String addstr=f.getString(String.valueOf(i), null);
            if(addstr==null){
                addmun=i;
                break;
            }
            // The path serves as both font file and image name. The name "add" makes FontRes load
            // it with createFromFile instead of from assets.
            resList.add(initAssetItem("add",addstr,addstr));
            addl.add(addstr);
        }

    }
    /**
     * Every entry is marked ASSERT and gets the static context as it stands at call time. Its
     * online path is null unless the name is a key in onlineFont.
     */
    protected FontRes initAssetItem(String name,String file,String image)
    {
        FontRes fontRes = new FontRes();
        fontRes.setContext(context);
        fontRes.setName(name);
        fontRes.setFontImageName(image);
        fontRes.setFontFileName(file);

        fontRes.setOnlinePath(getOnlineFontPath(name));
        fontRes.setLocationType(WBRes.LocationType.ASSERT);
        return fontRes;
    }




    @Override
    public boolean isRes(String fontName) {
        return false;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public FontRes getRes(int index) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException from the list.
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {

        // Linear scan in list order returning the first exact match. All user fonts share the name
        // "add", so looking up "add" returns the first of them. A null name throws from compareTo,
        // and no match returns null.
        for (int i = 0; i < resList.size(); i++) {
            FontRes fontRes = resList.get(i);
            if (fontRes.getName().compareTo(name) == 0) {
                return fontRes;
            }
        }

        return null;
    }
    public void addfile(){


    }
    /**
     * Replaces the map on every call. initManagerLibrary calls it before creating any entries,
     * since getOnlineFontPath reads this map.
     */
    public void initOnlinePath(){
        onlineFont = new HashMap<String, String>();

        onlineFont.put("arabic02","https://font-storage.example/o/text_fonts%2Farabic02.ttf?alt=media&token=YOUR_ACCESS_TOKEN");	onlineFont.put("arabic03","https://font-storage.example/o/text_fonts%2Farabic03.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("BILLD","https://font-storage.example/o/text_fonts%2FBILLD.TTF?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("BirchStd","https://font-storage.example/o/text_fonts%2FBirchStd.otf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("bubble","https://font-storage.example/o/text_fonts%2Fbubble.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("budmojiggler","https://font-storage.example/o/text_fonts%2Fbudmojiggler.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("ClaireHandRegular","https://font-storage.example/o/text_fonts%2FClaireHandRegular.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("CoffeeAtMidnightDemo","https://font-storage.example/o/text_fonts%2FCoffeeAtMidnightDemo.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("DutchTulipsDemo","https://font-storage.example/o/text_fonts%2FDutchTulipsDemo.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("Fonarto_XT","https://font-storage.example/o/text_fonts%2FFonarto_XT.otf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("LOVERBOY","https://font-storage.example/o/text_fonts%2FLOVERBOY.TTF?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("MRFLemonberrySans","https://font-storage.example/o/text_fonts%2FMRFLemonberrySans.otf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("MyBigHeartDemo","https://font-storage.example/o/text_fonts%2FMyBigHeartDemo.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("OhMyGodStars","https://font-storage.example/o/text_fonts%2FOhMyGodStars.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("PineappleDemo","https://font-storage.example/o/text_fonts%2FPineappleDemo.ttf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("PUSAB","https://font-storage.example/o/text_fonts%2FPUSAB.otf?alt=media&token=YOUR_ACCESS_TOKEN");
        onlineFont.put("Too_Freakin_Cute_Demo","https://font-storage.example/o/text_fonts%2FToo_Freakin_Cute_Demo.ttf?alt=media&token=YOUR_ACCESS_TOKEN");

    }
    /**
     * Throws a NullPointerException if called before initOnlinePath has created the map.
     */
    public String getOnlineFontPath (String fontName){
        return onlineFont.get(fontName);
    }

}
