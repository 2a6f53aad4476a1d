/*
 * Describes one selectable text font: its display name, a font file path, a preview image name, an
 * icon bitmap, where the font comes from, an extra text height and an optional download location.
 * getFontTypeface turns these fields into an Android Typeface. It picks the loader from the
 * location type and the entry's name.
 */
package mobi.alriro.lib.instatextview.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.io.File;

import mobi.alriro.lib.resource.WBRes;

public class FontRes extends WBRes
{
    private String fontFileName;
    private String fontImageName;
    private Bitmap fontIcon;
    private LocationType locationType;
    private int mTextAddHeight;
    private String onlinePath;
    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }


    public String getFontFileName()
    {
        return fontFileName;
    }

    public void setFontFileName(String fontFileName)
    {
        this.fontFileName = fontFileName;
    }

    public LocationType getLocationType()
    {
        return locationType;
    }

    public void setLocationType(LocationType locationType)
    {
        this.locationType = locationType;
    }

    public void setIconBitmap(Bitmap bmp)
    {
        fontIcon = bmp;
    }

    @Override
    public Bitmap getIconBitmap()
    {
        // With no icon set, each call builds a new blank 100x100 RGB_565 bitmap, so callers never
        // get null but do get a fresh allocation each time.
        if(fontIcon == null)
        {
            return  Bitmap.createBitmap(100,100, Bitmap.Config.RGB_565);
        }else {
            return fontIcon;
        }


    }

    public String getFontImageName() {
        return fontImageName;
    }

    public void setFontImageName(String fontImageName) {
        this.fontImageName = fontImageName;
    }

    public Typeface getFontTypeface(Context context)
    {
        Typeface typeface = null;
        // With no location type there is nothing to resolve, so null is returned before any name
        // check.
        if(locationType == null)  {
            return  null;
        }
        if(locationType == LocationType.ASSERT){
                      try{
                          // The "Default" and "Addfont" entries carry an empty file name, so they
                          // map straight to the system default typeface and no file is read.
                          if (getName().equals("Default")) {
                              return Typeface.DEFAULT;
                          }
                          if (getName().equals("Addfont")) {
                              return Typeface.DEFAULT;
                          }
                          // Entries named "add" hold an absolute file path in fontFileName. A load
                          // failure here is only printed and leaves typeface null.
                          if(getName().equals("add")){

                              try{
                                  File file = new File(fontFileName);
                                  typeface = Typeface.createFromFile(file);
                              }catch (Exception e){
                                  e.printStackTrace();
                              }


                          }else {
                              // Bundled fonts load from the APK assets first. If that throws, the
                              // same relative name is tried under the app's files directory, and
                              // typeface stays null when that file is absent.
                              try{
                                  typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);

                              }catch (Exception e){
                                  // Fall back to a copy of the font in the app's files directory
                                  File file = new File(context.getApplicationContext().getFilesDir()
                                          + "/" + fontFileName);
                                  if(file.exists()){
                                      typeface = Typeface.createFromFile(file);
                                  }
                              }
                          }
                      }
                      catch (Exception e){
                          // Covers failures outside the inner handlers. For example, a null name
                          // makes getName().equals throw a NullPointerException, which ends here
                          // as null.
                          return null;
                      }
        }

        // Any location type other than ASSERT never enters the branch above, so it returns null.
        return typeface;
    }

    @Override
    public String getType()
    {
        return "FontRes";
    }

    public int getTextAddHeight() {
        return mTextAddHeight;
    }

    public void setTextAddHeight(int addHeight) {
        this.mTextAddHeight = addHeight;
    }
}
