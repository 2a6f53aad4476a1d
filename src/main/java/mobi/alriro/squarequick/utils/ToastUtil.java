/*
 * Shows a long toast, reusing one static Toast so a new message replaces the text on screen
 * instead of queuing. Only the first call's context creates it; later contexts are ignored.
 */
package mobi.alriro.squarequick.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示Toast
 *
 */
public class ToastUtil {

    private static Context context;
    private static Toast toast;


    public static void getToast(Context context,String content) {

        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_LONG);
        }


        toast.show();
    }

}
