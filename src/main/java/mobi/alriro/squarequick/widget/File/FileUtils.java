/*
 * Resolves a Uri to a filesystem path, deletes the item a Uri points at, and reads JSON text
 * either from the app's assets or from a file path. getRealFilePath is also the path step inside
 * deleteuri. The two JSON readers join every line into one string, dropping the line breaks. Asset
 * reading and deletion go through the static SquareQuickApplication.context, so that must be set
 * before they run.
 */
package mobi.alriro.squarequick.widget.File;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import mobi.alriro.squarequick.application.SquareQuickApplication;

/**
 * 文件操作相关工具
 */
public class FileUtils {


    /**
     * 通过Uri获得真实的路径
     *
     * @param context 上下文
     * @param uri     文件的URI
     * @return 文件的路径
     */
    public static String getRealFilePath(Context context, Uri uri) {
        // A null uri yields null rather than a path.
        if (null == uri)
            return null;
        String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is treated like a plain file path, the same as the "file" scheme
        // below.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For content Uris only the media DATA column is queried, and the first row's value is
            // taken as the path; a null cursor, an empty result or a missing column leaves data
            // null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        // Any other scheme, such as http, falls through with data still null.
        return data;
    }

    public static void deleteuri(Uri uri) {
        try {
            if (uri.toString().startsWith("content://")) {
                SquareQuickApplication.context.getContentResolver().delete(uri, null, null);
            } else {
                // A null path makes the File constructor throw, and the catch below absorbs it.
                File f = new File(getRealFilePath(SquareQuickApplication.context, uri));
                // Only regular files are deleted; directories are left alone and the result of
                // delete is ignored.
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            // Every failure is only printed, so the caller cannot tell whether anything was
            // deleted.
            e.printStackTrace();
        }
    }


    // 读取Json方法（背景）
    public static String jsonToStringForBackgroud(String fileName) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        AssetManager assetManager = SquareQuickApplication.context.getAssets();

        BufferedReader bf = null;
        InputStreamReader isr = null;

        // The asset path is json/newbackgroud/<fileName>.json; a missing asset makes open throw to
        // the caller. The text is decoded with the default charset.
        isr = new InputStreamReader(assetManager.open("json/newbackgroud/" + fileName + ".json"));
        bf = new BufferedReader(isr);
        String line;
        // readLine strips line terminators, so the returned text is the lines joined with no
        // separators.
        while ((line = bf.readLine()) != null) {
            stringBuilder.append(line);
        }

        isr.close();
        bf.close();

        return stringBuilder.toString();
    }

    // 读取Json方法（拼图）
    public static String jsonToStringForFramer(String path) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();

        File f = new File(path);
        // A missing file returns null, whereas the asset reader throws instead.
        if (!f.exists()) {
            return null;
        }

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bf = null;

        fis = new FileInputStream(f);
        // Unlike the asset reader, the file is decoded explicitly as UTF-8.
        isr = new InputStreamReader(fis, "UTF-8");
        bf = new BufferedReader(isr);
        String line;
        while ((line = bf.readLine()) != null) {
            stringBuilder.append(line);
        }

        isr.close();
        bf.close();

        return stringBuilder.toString();
    }

}
