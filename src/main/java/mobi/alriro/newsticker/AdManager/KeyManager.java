/*
 * Maps a fixed set of lookup names to advertising ID strings, keeping one table per app variant
 * chosen by an int code. Startmanager creates the single instance with its code, getmanager hands
 * it out, and getvalue looks a name up in the table for that code, building the table on first
 * use. The code never changes after construction, so only that variant's table is ever filled and
 * the other seven fields stay null. Names are the String constants at the end of the class, and a
 * name the chosen table lacks comes back as null.
 */
package mobi.alriro.newsticker.AdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * All state lives in the one instance held in manager. The constructor is private, so callers
 * reach the tables only through Startmanager, getmanager and getvalue.
 */
public class KeyManager {
   /**
    * Variant code, set once by the constructor and read on every getvalue call. There is no
    * setter, so it selects the same table for the whole life of the instance. getvalue only
    * handles the eight Key_ values, 0 through 7.
    */
   private int key;
   /**
    * Lazily built lookup tables, one per variant, each null until its init method first runs. Each
    * init method fills its own field once and returns that same map on later calls, so the entries
    * persist across lookups. Because key is fixed, at most one of these eight fields is ever
    * filled.
    */
   private HashMap<String,String> Squarequickpro;
   private HashMap<String,String> SquarequickLite;
   private HashMap<String,String> imagdownload;
   private HashMap<String,String> Collagemaker;
   private HashMap<String,String> photocollage;
   private HashMap<String,String> photoeditor;
   private HashMap<String,String> inSquare;
   private HashMap<String,String> youcollage;

    /**
     * The table numbers getvalue switches on, one per variant:
     * 0 Pro, 1 Lite, 2 Collagemaker, 3 photocollage, 4 imagdownload, 5 photoeditor,
     * 6 inSquare, 7 youcollage.
     */
    public static final int Key_SquarequickPro =0;
    /**
     * Each of these values is a case label in getvalue's switch, so the eight must stay distinct
     * compile-time constants. Changing one changes which int callers must pass to Startmanager to
     * reach a given table.
     */
    public static final int Key_SquarequickLite=1;
    public static final int Key_Collagemaker=2;
    public static final int Key_photocollage=3;
    public static final int Key_imagedownload=4;
    public static final int Key_photoeditor=5;
    public static final int Key_insquare=6;
    public static final int Key_youcpllage=7;
   /**
    * The shared instance. It is null until the first Startmanager call and is assigned nowhere
    * else, so after that it never changes.
    */
   private static KeyManager manager;
   /**
    * Only the first call takes effect: once manager is set, later calls do nothing. For example,
    * Startmanager(1) after Startmanager(0) still leaves the Pro table in use. The int is stored
    * without a range check, so a value outside 0..7 is accepted here and only fails later, in
    * getvalue.
    */
   public static void Startmanager(int key){
       if(manager == null){
           manager = new KeyManager(key);
       }
   }
   /**
    * Returns null until Startmanager has run, so Startmanager has to come first in the startup
    * order. Calling getvalue on a null result throws NullPointerException.
    */
   public static KeyManager getmanager(){
       return manager;
   }
   /**
    * Records the variant code and builds no tables; table building is deferred to the first
    * getvalue call.
    */
   private KeyManager(int key){
       this.key = key;
   }
   /**
    * Picks the table for key, building it on the first lookup, then returns the value stored under
    * name. With key 4 (Key_imagedownload), getvalue(giftkey) returns that table's giftkey entry,
    * while getvalue(editBannerkey) returns null because initimage never puts that name. A name put
    * with any value, including an empty string, comes back exactly as stored; only names never put
    * give null.
    */
   public String getvalue(String name){
       // Starts null and stays null when key matches no case, since the switch has no default. The
       // map.get call after the switch then throws NullPointerException, so key must be one of the
       // eight constants.
       Map<String,String> map = null;
       // After the first lookup, each case costs only a null check in its init method, because the
       // built map is cached in its field and returned again.
       switch (key){
           case Key_SquarequickPro:
               map = initPro();
               break;
           case Key_SquarequickLite:
               map = initlite();
               break;
           case Key_Collagemaker:
               map = initcollage();
               break;
           case Key_photocollage:
               map = initphoto();
               break;
           case Key_imagedownload:
               map = initimage();
               break;
           case Key_photoeditor:
               map = initphotoeditor();
               break;
           case Key_insquare:
               map = initInSquare();
               break;
           case Key_youcpllage:
               map = inityoucollage();
               break;
       }
       // HashMap.get matches by equals, so passing a constant or an equal string literal gives the
       // same result. A null name returns null, because no table stores a null key.
       return map.get(name);

   }

    /**
     * Builds the table for key 4, which holds only Appkey, giftkey and albumkey; albumkey appears
     * in no other table. Every other name, such as saveFullkey or bg_xmas, returns null for this
     * variant.
     */
    private Map initimage() {
        // This null check makes each table get built once per instance. Without it, every lookup
        // would allocate a new map and refill it from scratch.
        if(imagdownload==null){
            imagdownload = new HashMap<>();
            imagdownload.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            imagdownload.put(giftkey,"ca-app-pub-0000000000000000/0000000000");
            imagdownload.put(albumkey,"ca-app-pub-0000000000000000/0000000000");
        }
        // Returns the cached field itself, so every later lookup reads this same map.
        return imagdownload;
    }

    /**
     * Builds the table for key 3. It is the only table with home_banner_google,
     * home_banner_facebook, editBannerkey_longpic and nativebanner_edit_longpic, so those four
     * names resolve only when the manager was started with Key_photocollage.
     */
    private Map initphoto() {
        if(photocollage==null){
            photocollage = new HashMap<>();
            photocollage.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            photocollage.put(home_banner_google,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(home_banner_facebook,"000000000000000_000000000000000");
            photocollage.put(giftkey,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(editBannerkey,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(editBannerkey_diy,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(editBannerKey_onepic,"ca-app-pub-0000000000000000/0000000000");
            // editBannerkey_longpic's string is editBannerkey_long, not the constant's own name.
            // The entry is stored under that string, so it is found only through the constant or
            // that exact string.
            photocollage.put(editBannerkey_longpic,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(nativebanner_edit,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(nativebanner_edit_diy,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(nativebanner_edit_onepic,"ca-app-pub-0000000000000000/0000000000");
            // Like the edit banner entry above, this is stored under nativebanner_edit_long, which
            // is the string value of nativebanner_edit_longpic.
            photocollage.put(nativebanner_edit_longpic,"ca-app-pub-0000000000000000/0000000000");

            photocollage.put(saveBanner,"ca-app-pub-0000000000000000/0000000000");
            // Stored with an empty value, so the name is present in this table and getvalue
            // returns that string rather than the null an absent name would give.
            photocollage.put(home_share_facebook,"");
            photocollage.put(saveFullkey,"ca-app-pub-0000000000000000/0000000000");
            // saveAwardKey is put only in this table, Collagemaker and photoeditor; the other five
            // variants return null for it.
            photocollage.put(saveAwardKey,"ca-app-pub-0000000000000000/0000000000");
            // galleryBannerkey is put only here, in photoeditor and in Pro, so the other five
            // tables return null for it.
            photocollage.put(galleryBannerkey,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_xmas,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_chaping,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_colorful,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_line,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_dessert,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_autumn2,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_cartoon,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_emoji,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_ripple,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_triangle,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_yellow2,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(bg_fathersday,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_halloween,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_xmaspic,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_xmasfont,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_headwear,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_thanks,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_alien,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_girlboss,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_autumn,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_love,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(saveNativekey,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_last,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_thug,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_easteregg,"ca-app-pub-0000000000000000/0000000000");

            photocollage.put(sticker_golden,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_fathersday,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_mothersday,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_newyear,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_love2,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_snap,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_girl,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_doodles,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_holiday,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_queen,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_sticky,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_prettynumber,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_roundsticker,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_giddy,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(sticker_cartoon,"ca-app-pub-0000000000000000/0000000000");

            photocollage.put(brush_sticker_animalface,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(brush_sticker_accessories,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(brush_sticker_femalehairstyle,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(brush_sticker_manhairstyle,"ca-app-pub-0000000000000000/0000000000");
            //画框
            photocollage.put(framer_birthday,"ca-app-pub-0000000000000000/0000000000");
            // A later put in this block writes to this same key again, so the value stored here
            // does not survive the build.
            photocollage.put(framer_easter,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(framer_mothersday,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(framer_freshDay,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(framer_youMe,"ca-app-pub-0000000000000000/0000000000");
            // This put and the next two write the framer_easter key again, because framer_newyear,
            // framer_morning and framer_xmas all share that string. Each put replaces the previous
            // value, so the value from the framer_xmas line is what lookups of any of the four
            // names return.
            photocollage.put(framer_newyear,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(framer_morning,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(framer_xmas,"ca-app-pub-0000000000000000/0000000000");
            photocollage.put(framer_fathersday,"ca-app-pub-0000000000000000/0000000000");



        }
        return photocollage;
    }

    /**
     * Builds the table for key 7. It lacks home_share_facebook, the home_banner and longpic names,
     * galleryBannerkey, saveAwardKey, bg_emoji and bg_ripple, and stickers such as sticker_love2,
     * sticker_snap, sticker_holiday and sticker_giddy, so each of these returns null for this
     * variant.
     */
    private Map inityoucollage() {
        if(youcollage==null){
            youcollage = new HashMap<>();
            youcollage.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            youcollage.put(giftkey,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(editBannerkey,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(editBannerkey_diy,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(editBannerKey_onepic,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(nativebanner_edit,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(nativebanner_edit_diy,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(nativebanner_edit_onepic,"ca-app-pub-0000000000000000/0000000000");


            youcollage.put(saveBanner,"ca-app-pub-0000000000000000/0000000000");


            youcollage.put(saveFullkey,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(saveNativekey,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(bg_xmas,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_colorful,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_line,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_dessert,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_autumn2,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_cartoon,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_triangle,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_yellow2,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_fathersday,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(bg_chaping,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(sticker_halloween,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_xmaspic,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_xmasfont,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_headwear,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_thanks,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_alien,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_girlboss,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_autumn,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_love,"ca-app-pub-0000000000000000/0000000000");


            youcollage.put(sticker_thug,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_easteregg,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(sticker_golden,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_fathersday,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_mothersday,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_newyear,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(sticker_girl,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_doodles,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(sticker_cartoon,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(sticker_last,"ca-app-pub-0000000000000000/0000000000");

            youcollage.put(brush_sticker_animalface,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(brush_sticker_accessories,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(brush_sticker_femalehairstyle,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(brush_sticker_manhairstyle,"ca-app-pub-0000000000000000/0000000000");


            //画框
            youcollage.put(framer_birthday,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(framer_easter,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(framer_mothersday,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(framer_freshDay,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(framer_youMe,"ca-app-pub-0000000000000000/0000000000");
            // As in the photocollage table, these three puts land on the framer_easter key and
            // replace its value in turn, leaving the framer_xmas line's value.
            youcollage.put(framer_newyear,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(framer_morning,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(framer_xmas,"ca-app-pub-0000000000000000/0000000000");
            youcollage.put(framer_fathersday,"ca-app-pub-0000000000000000/0000000000");



        }
        return youcollage;
    }

    /**
     * Builds the table for key 2. It has no galleryBannerkey and none of the Pro-only banner
     * names, so those return null here. The framer block repeats the shared framer_easter key, as
     * photocollage does.
     */
    private Map initcollage() {
        if(Collagemaker==null){
            Collagemaker = new HashMap<>();
            Collagemaker.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            Collagemaker.put(editBannerkey,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(editBannerkey_diy,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(editBannerKey_onepic,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(nativebanner_edit,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(nativebanner_edit_diy,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(nativebanner_edit_onepic,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(saveFullkey,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(home_share_facebook,"000000000000000_000000000000000");

            Collagemaker.put(saveNativekey,"ca-app-pub-0000000000000000/0000000000");


            Collagemaker.put(saveBanner,"ca-app-pub-0000000000000000/0000000000");

            Collagemaker.put(bg_xmas,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_chaping,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_dessert,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_colorful,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_line,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_autumn2,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_cartoon,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_emoji,"ca-app-pub-0000000000000000/0000000000");

            Collagemaker.put(bg_ripple,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_triangle,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_yellow2,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(bg_fathersday,"ca-app-pub-0000000000000000/0000000000");

            Collagemaker.put(sticker_halloween,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_xmaspic,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_xmasfont,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_alien,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_girlboss,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_thanks,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_autumn,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_headwear,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_last,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_love,"ca-app-pub-0000000000000000/0000000000");
            // Where a put sits in the sequence doesn't matter for distinct names. Order only
            // decides the result when the same key is written twice, as with sticker_fathersday
            // and the framer_easter key in this table.
            Collagemaker.put(giftkey,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_thug,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_easteregg,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(saveAwardKey,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_golden,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_fathersday,"");
            Collagemaker.put(sticker_mothersday,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_newyear,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_love2,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_snap,"ca-app-pub-0000000000000000/0000000000");

            Collagemaker.put(sticker_girl,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_doodles,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_holiday,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_queen,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_sticky,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_prettynumber,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_roundsticker,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_giddy,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(sticker_cartoon,"ca-app-pub-0000000000000000/0000000000");

            // Second put of sticker_fathersday in this table. HashMap.put replaces the earlier
            // empty-string entry, so getvalue returns this value and the earlier one is lost.
            // Moving this line above the first put would reverse which value wins.
            Collagemaker.put(sticker_fathersday,"ca-app-pub-0000000000000000/0000000000");
            // The four brush_sticker_ names are present with empty values, so getvalue returns
            // those strings here rather than null.
            Collagemaker.put(brush_sticker_animalface,"");
            Collagemaker.put(brush_sticker_accessories, "");
            Collagemaker.put(brush_sticker_femalehairstyle, "");
            Collagemaker.put(brush_sticker_manhairstyle, "");

            //画框
            Collagemaker.put(framer_birthday,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(framer_easter,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(framer_mothersday,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(framer_freshDay,"");
            Collagemaker.put(framer_youMe,"");
            // Again writes the framer_easter key through a shared constant; together with the next
            // two lines, this leaves the value from the framer_xmas put.
            Collagemaker.put(framer_newyear,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(framer_morning,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(framer_xmas,"ca-app-pub-0000000000000000/0000000000");
            Collagemaker.put(framer_fathersday,"ca-app-pub-0000000000000000/0000000000");

        }
        return Collagemaker;
    }

    /**
     * Builds the table for key 5. Its framer block puts only framer_birthday, framer_easter,
     * framer_mothersday, framer_freshDay and framer_youMe. Still, framer_newyear, framer_morning
     * and framer_xmas resolve to the framer_easter entry because their constants share that
     * string, while framer_fathersday returns null.
     */
    private Map initphotoeditor() {
        if(photoeditor==null){
            photoeditor = new HashMap<>();
            photoeditor.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            photoeditor.put(saveBanner,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(home_share_facebook,"");
            photoeditor.put(giftkey,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(editBannerkey,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(editBannerkey_diy,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(editBannerKey_onepic,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(nativebanner_edit,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(nativebanner_edit_diy,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(nativebanner_edit_onepic,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(saveFullkey,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(saveAwardKey,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(galleryBannerkey,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(bg_xmas,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(bg_chaping,"ca-app-pub-0000000000000000/0000000000");

            photoeditor.put(bg_dessert,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(bg_colorful,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(bg_line,"ca-app-pub-0000000000000000/0000000000");

            // From here, the rest of the bg_ names are present with empty values, so lookups of
            // them return those strings rather than null.
            photoeditor.put(bg_autumn2,"");
            photoeditor.put(bg_cartoon,"");
            photoeditor.put(bg_emoji,"");

            photoeditor.put(bg_ripple,"");
            photoeditor.put(bg_triangle,"");
            photoeditor.put(bg_yellow2,"");
            photoeditor.put(bg_fathersday,"");


            photoeditor.put(sticker_halloween,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_xmaspic,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_xmasfont,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_headwear,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_thanks,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_alien,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_girlboss,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_autumn,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_love,"ca-app-pub-0000000000000000/0000000000");

            photoeditor.put(saveNativekey,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_last,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_thug,"ca-app-pub-0000000000000000/0000000000");
            // sticker_golden is not put in this table, so it returns null for this variant even
            // though the sticker names around it are present.
            photoeditor.put(sticker_easteregg,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(sticker_fathersday,"");
            photoeditor.put(sticker_mothersday,"");
            photoeditor.put(sticker_newyear,"");
            photoeditor.put(sticker_love2,"");
            photoeditor.put(sticker_snap,"");
            photoeditor.put(sticker_girl,"");
            photoeditor.put(sticker_doodles,"");
            photoeditor.put(sticker_holiday,"");
            photoeditor.put(sticker_queen,"");
            photoeditor.put(sticker_sticky,"");
            photoeditor.put(sticker_prettynumber,"");
            photoeditor.put(sticker_roundsticker,"");
            photoeditor.put(sticker_giddy,"");
            photoeditor.put(sticker_cartoon,"");

            photoeditor.put(brush_sticker_animalface,"");
            photoeditor.put(brush_sticker_accessories, "");
            photoeditor.put(brush_sticker_femalehairstyle, "");
            photoeditor.put(brush_sticker_manhairstyle, "");
            //画框
            photoeditor.put(framer_birthday,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(framer_easter,"ca-app-pub-0000000000000000/0000000000");
            photoeditor.put(framer_mothersday,"");
            photoeditor.put(framer_freshDay,"");
            photoeditor.put(framer_youMe,"");

        }
        return photoeditor;
    }

    /**
     * Builds the table for key 6. Like photoeditor, its framer block stops at framer_youMe: the
     * three names sharing the framer_easter string still find that entry, and framer_fathersday
     * returns null. sticker_golden, saveAwardKey and galleryBannerkey are also absent here.
     */
    private Map initInSquare() {
        if(inSquare==null){
            inSquare = new HashMap<>();
            inSquare.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            inSquare.put(giftkey,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(home_share_facebook,"");
            inSquare.put(nativebanner_edit,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(nativebanner_edit_diy,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(nativebanner_edit_onepic,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(editBannerkey,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(editBannerkey_diy,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(editBannerKey_onepic,"ca-app-pub-0000000000000000/0000000000");

            inSquare.put(framer_birthday,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(framer_easter,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(framer_mothersday,"");
            inSquare.put(framer_freshDay,"");
            inSquare.put(framer_youMe,"");

            inSquare.put(bg_xmas,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(bg_dessert,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(bg_colorful,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(bg_line,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(bg_chaping,"ca-app-pub-0000000000000000/0000000000");


            inSquare.put(sticker_halloween,"ca-app-pub-0000000000000000/0000000000");

            inSquare.put(sticker_love,"ca-app-pub-0000000000000000/0000000000");

            inSquare.put(sticker_xmasfont,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_xmaspic,"ca-app-pub-0000000000000000/0000000000");


            inSquare.put(bg_autumn2,"");
            inSquare.put(bg_cartoon,"");
            inSquare.put(bg_emoji,"");

            inSquare.put(bg_ripple,"");
            inSquare.put(bg_triangle,"");
            inSquare.put(bg_yellow2,"");
            inSquare.put(bg_fathersday,"");

            inSquare.put(sticker_easteregg,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_alien,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_thug,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_girlboss,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_thanks,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_last,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_autumn,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(sticker_headwear,"ca-app-pub-0000000000000000/0000000000");

            inSquare.put(sticker_fathersday,"");
            inSquare.put(sticker_mothersday,"");
            inSquare.put(sticker_newyear,"");
            inSquare.put(sticker_love2,"");
            inSquare.put(sticker_snap,"");
            inSquare.put(sticker_girl,"");
            inSquare.put(sticker_doodles,"");
            inSquare.put(sticker_holiday,"");
            inSquare.put(sticker_queen,"");
            inSquare.put(sticker_sticky,"");
            inSquare.put(sticker_prettynumber,"");
            inSquare.put(sticker_roundsticker,"");
            inSquare.put(sticker_giddy,"");
            inSquare.put(sticker_cartoon,"");

            inSquare.put(brush_sticker_animalface,"");
            inSquare.put(brush_sticker_accessories, "");
            inSquare.put(brush_sticker_femalehairstyle, "");
            inSquare.put(brush_sticker_manhairstyle, "");


            // saveFullkey, saveNativekey and saveBanner are all in this table, but saveAwardKey is
            // not, so it returns null for key 6.
            inSquare.put(saveFullkey,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(saveNativekey,"ca-app-pub-0000000000000000/0000000000");
            inSquare.put(saveBanner,"ca-app-pub-0000000000000000/0000000000");

        }
        return inSquare;
    }

    /**
     * Builds the table for key 1. It has no bg_, framer_ or brush_sticker_ names, and no
     * saveBanner or home_share_facebook entry, so all of those return null for this variant.
     */
    private Map initlite() {
        if(SquarequickLite==null){
            SquarequickLite = new HashMap<>();
            SquarequickLite.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            SquarequickLite.put(editBannerkey,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(editBannerkey_diy,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(editBannerKey_onepic,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(nativebanner_edit,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(nativebanner_edit_diy,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(nativebanner_edit_onepic,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(saveFullkey,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_halloween,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_xmaspic,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_xmasfont,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_alien,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_thanks,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_autumn,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_headwear,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_last,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(giftkey,"ca-app-pub-1111111111111111/0000000000");
            // giftkey_temp and giftkey_multi appear in no other table, so on every other variant
            // getvalue returns null for both.
            SquarequickLite.put(giftkey_temp,"ca-app-pub-1111111111111111/0000000000");
            SquarequickLite.put(giftkey_multi,"ca-app-pub-1111111111111111/0000000000");
            SquarequickLite.put(saveNativekey,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_love,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_thug,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_easteregg,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_golden,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_girlboss,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_newyear,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_mothersday,"ca-app-pub-0000000000000000/0000000000");

            SquarequickLite.put(sticker_girl,"ca-app-pub-0000000000000000/0000000000");
            SquarequickLite.put(sticker_doodles,"ca-app-pub-0000000000000000/0000000000");

            SquarequickLite.put(sticker_fathersday,"ca-app-pub-0000000000000000/0000000000");
        }
        return SquarequickLite;
    }

    /**
     * Builds the table for key 0. It is the only table with collageBannerkey, templateBannerkey,
     * settingBannerkey and the four nativebanner_ names for collage, template, gallery and
     * setting. It has no saveNativekey, saveBanner or sticker_love, so those return null for this
     * variant.
     */
    private Map initPro() {
        if(Squarequickpro==null){
            Squarequickpro = new HashMap<>();
            Squarequickpro.put(Appkey,"ca-app-pub-0000000000000000~0000000000");
            Squarequickpro.put(nativebanner_edit,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(nativebanner_edit_diy,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(nativebanner_edit_onepic,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(editBannerkey,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(editBannerkey_diy,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(editBannerKey_onepic,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(saveFullkey,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(collageBannerkey,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(templateBannerkey,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(galleryBannerkey,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(settingBannerkey,"ca-app-pub-0000000000000000/0000000000");

            //背景
            Squarequickpro.put(bg_xmas,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(bg_dessert,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(bg_chaping,"ca-app-pub-0000000000000000/0000000000");

            //贴纸
            Squarequickpro.put(sticker_halloween,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(sticker_xmaspic,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(sticker_xmasfont,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(sticker_alien,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(sticker_girlboss,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(sticker_thanks,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(sticker_autumn,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(sticker_headwear,"ca-app-pub-0000000000000000/0000000000");

            Squarequickpro.put(sticker_last,"ca-app-pub-0000000000000000/0000000000");

            Squarequickpro.put(giftkey,"ca-app-pub-0000000000000000/0000000000");
            // These four nativebanner_ entries exist only in this table, so they resolve only when
            // the manager was started with Key_SquarequickPro.
            Squarequickpro.put(nativebanner_collage,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(nativebanner_template,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(nativebanner_gallery,"ca-app-pub-0000000000000000/0000000000");
            Squarequickpro.put(nativebanner_setting,"ca-app-pub-0000000000000000/0000000000");
        }
        return Squarequickpro;
    }

    /**
     * Unlike the other String constants, its value has the shape of the table values rather than
     * of a lookup name. No table stores it, so passing it to getvalue returns null.
     */
    public static final String  testnativebannerid ="ca-app-pub-3940256099942544/2247696110";
   /**
    * No table puts this name, so getvalue(homebackkey) returns null for every variant.
    */
   public  static final String homebackkey ="homebackkey";
   /**
    * Appkey and giftkey are the only two names present in all eight tables, so they resolve
    * whichever variant the manager was started with.
    */
   public static final String Appkey = "Appkey";
   /**
    * Put only by initPro; on every other variant these four names return null.
    */
   public static final String nativebanner_collage = "nativebanner_collage";
   public static final String nativebanner_template = "nativebanner_template";
   public static final String nativebanner_gallery = "nativebanner_gallery";
   public static final String nativebanner_setting = "nativebanner_setting";

   //collage
   public  static final String collageBannerkey="collageBannerkey";
   //template
   public static final String templateBannerkey="templateBannerkey";
   //gallery
   public static final String galleryBannerkey="galleryBannerkey";
   //setting
   public static final String settingBannerkey="settingBannerkey";
   //save
    public static  final  String saveAwardKey ="saveAwardKey";
   /**
    * saveBanner is put in the photocollage, youcollage, Collagemaker, photoeditor and inSquare
    * tables; Pro, Lite and imagdownload return null for it.
    */
   public static  final  String saveBanner ="saveBanner";
   public static  final  String saveFullkey ="saveFullkey";
   /**
    * The three edit banner names and the three nativebanner_edit names are put together in every
    * table except imagdownload. Map keys are case-sensitive, so editBannerKey_onepic, with its
    * capital K, is found only by that exact string.
    */
   public static  final  String editBannerkey ="editBannerkey";
   public static  final  String editBannerKey_onepic ="editBannerKey_onepic";
   public static  final  String editBannerkey_diy ="editBannerkey_diy";
    /**
     * The string ends in _long rather than repeating the constant's name, and only photocollage
     * stores it.
     */
    public static  final  String editBannerkey_longpic ="editBannerkey_long";
   public static  final  String nativebanner_edit ="nativebanner_edit";
   public static  final  String nativebanner_edit_diy ="nativebanner_edit_diy";
   public    static  final  String nativebanner_edit_onepic ="nativebanner_edit_onepic";
    /**
     * Also ends in _long, and also appears only in the photocollage table.
     */
    public   static  final  String nativebanner_edit_longpic ="nativebanner_edit_long";

    /**
     * saveNativekey is in every table except Pro and imagdownload.
     */
    public static  final  String saveNativekey ="saveNativekey";



   /**
    * home_share_facebook is put only in the photocollage, Collagemaker, photoeditor and inSquare
    * tables; the other four variants return null.
    */
   public static  final  String home_share_facebook ="home_share_facebook";
   /**
    * The two home_banner names are put only by initphoto, so they resolve only for key 3.
    */
   public static  final  String home_banner_google ="home_banner_google";
   public static  final  String home_banner_facebook ="home_banner_facebook";

    public static  final  String giftkey ="giftkey";
    public static  final  String giftkey_temp ="giftkey_temp";
    public static  final  String giftkey_multi ="giftkey_multi";
   /**
    * albumkey is put only by initimage, so it resolves only for key 4.
    */
   public static  final  String albumkey ="albumkey";




   /**
    * bg_xmas, bg_dessert and bg_chaping are in every table except imagdownload and Lite. This
    * includes Pro, which holds no other bg_ name.
    */
   public static final String bg_xmas = "bg_xmas";
   public static final String bg_dessert = "bg_dessert";
   public static final String bg_chaping = "bg_chaping";
   public static final String bg_colorful = "bg_colorful";
   public static final String bg_line = "bg_line";
   public static final String bg_autumn2 = "bg_autumn2";
   public static final String bg_cartoon = "bg_cartoon";
   /**
    * bg_emoji and bg_ripple are missing from the youcollage table, so that variant returns null
    * for them, while photocollage, Collagemaker, photoeditor and inSquare return their stored
    * values.
    */
   public static final String bg_emoji = "bg_emoji";

    public static final String bg_ripple = "bg_ripple";
    public static final String bg_triangle = "bg_triangle";
    public static final String bg_yellow2 = "bg_yellow2";
    public static final String bg_fathersday = "bg_fathersday";



   /**
    * sticker_halloween, sticker_xmaspic, sticker_xmasfont, sticker_alien, sticker_girlboss,
    * sticker_thanks, sticker_headwear, sticker_autumn and sticker_last are in every table except
    * imagdownload.
    */
   public static final String sticker_halloween = "sticker_halloween";
   public static final String sticker_xmaspic = "sticker_xmaspic";
   public static final String sticker_xmasfont = "sticker_xmasfont";
   public static final String sticker_alien = "sticker_alien";
   public static final String sticker_girlboss = "sticker_girlboss";
   public static final String sticker_thanks = "sticker_thanks";
   public static final String sticker_headwear = "sticker_headwear";
   public static final String sticker_autumn = "sticker_autumn";
   public static final String sticker_last = "sticker_last";
   /**
    * sticker_love is in six of the eight tables; Pro and imagdownload return null for it.
    */
   public static final String sticker_love = "sticker_love";

   /**
    * sticker_golden resolves only for the Lite, Collagemaker, photocollage and youcollage tables.
    */
   public static final String sticker_golden = "sticker_golden";
   public static final String sticker_easteregg = "sticker_easteregg";
   public static final String sticker_thug = "sticker_thug";
   public static final String sticker_fathersday = "sticker_fathersday";
   public static final String sticker_mothersday = "sticker_mothersday";
   public static final String sticker_newyear = "sticker_newyear";
   /**
    * sticker_love2 and sticker_snap are put only in photocollage, Collagemaker, photoeditor and
    * inSquare; Lite, youcollage, Pro and imagdownload return null for them.
    */
   public static final String sticker_love2= "sticker_love2";
   public static final String sticker_snap= "sticker_snap";
   public static final String sticker_girl= "sticker_girl";

    public static final String sticker_doodles= "sticker_doodles";
    public static final String sticker_holiday= "sticker_holiday";
    public static final String sticker_queen= "sticker_queen";
    public static final String sticker_sticky= "sticker_sticky";
    public static final String sticker_prettynumber= "sticker_prettynumber";
    public static final String sticker_roundsticker= "sticker_roundsticker";
    public static final String sticker_cartoon= "sticker_cartoon";
    public static final String sticker_giddy= "sticker_giddy";

    /**
     * The four brush_sticker_ names are in the photocollage, youcollage, Collagemaker, photoeditor
     * and inSquare tables; Pro, Lite and imagdownload return null for them.
     */
    public static final String brush_sticker_animalface= "brush_sticker_animalface";
    public static final String brush_sticker_accessories= "brush_sticker_accessories";
    public static final String brush_sticker_femalehairstyle= "brush_sticker_femalehairstyle";
    public static final String brush_sticker_manhairstyle= "brush_sticker_manhairstyle";

    /**
     * framer_ names are put only in photocollage, youcollage, Collagemaker, photoeditor and
     * inSquare; Pro, Lite and imagdownload return null for all of them.
     */
    public static final String framer_birthday= "framer_birthday";
    public static final String framer_easter= "framer_easter";
    public static final String framer_mothersday= "framer_mothersday";
    public static final String framer_freshDay= "framer_freshDay";
    public static final String framer_youMe= "framer_youMe";
    // framer_newyear, framer_morning and framer_xmas share the framer_easter key
    public static final String framer_newyear= "framer_easter";
    public static final String framer_morning= "framer_easter";
    public static final String framer_xmas= "framer_easter";
    /**
     * Put only in photocollage, youcollage and Collagemaker. photoeditor and inSquare stop at
     * framer_youMe, so they return null for this name.
     */
    public static final String framer_fathersday= "framer_fathersday";

}
