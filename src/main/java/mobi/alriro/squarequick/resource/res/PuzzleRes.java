/*
 * Describes a puzzle layout: how many images it holds and a JSON layout read from an asset file at
 * layoutPath. Set the path, then call loadDataFromFile to fill jsonObject.
 */
package mobi.alriro.squarequick.resource.res;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.alriro.lib.resource.WBRes;

import org.json.JSONObject;

public class PuzzleRes extends WBRes {
    private int imageNumber;
    private JSONObject jsonObject;
    private String layoutPath;

    public String getLayoutPath() {
        return layoutPath;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public int getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * With a null or empty path it returns and leaves jsonObject as it was. On any read or parse
     * error it prints the stack trace and keeps the old value.
     */
    public void loadDataFromFile() {
        if(layoutPath==null|| layoutPath.isEmpty()) return;
        AssetManager am = context.getAssets();
        InputStream ais = null;
        try {
            StringBuilder sb = new StringBuilder();
            ais = am.open(layoutPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(ais), 4096);
            String line = reader.readLine();
            while (line != null) {
                // Lines are joined without line breaks, which JSON parsing tolerates because
                // newlines outside strings are only whitespace.
                sb.append(line);
                line = reader.readLine();
            }
            jsonObject = new JSONObject(sb.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the asset stream is released on both the success and
            // the error path.
            try {
                if (ais != null) ais.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
