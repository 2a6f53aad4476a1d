/*
 * Gives subclasses one progress dialog that is created on first use and can't be cancelled by the
 * user. It can be shown from any thread and is dismissed when the activity is destroyed.
 */
package mobi.alriro.lib.activity;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/** Base of the app's screens: a busy dialog that can be shown repeatedly and dismissed safely. */
public class FragmentActivityTemplate extends FragmentActivity {

    private ProgressDialog processDialog;

    /** May be called from a worker thread: the dialog is then shown on the main thread. */
    public void showProcessDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs again on the main thread, where the remaining checks take place.
                    showProcessDialog();
                }
            });
            return;
        }
        // An activity that is finishing gets no dialog, so none is opened on a window that is
        // about to close.
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            // The back key can't close it; only dismissProcessDialog does.
            processDialog.setCancelable(false);
        }
        // Repeated calls show the single dialog only once.
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    /** Full screen: the status and navigation bars stay hidden until swiped back in. */
    public void hideSystemUI() {
        // IMMERSIVE_STICKY lets the bars appear briefly on a swipe and then hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void dismissLoadDialog() {
        dismissProcessDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy stops a dialog that is still showing from leaking its
        // window.
        dismissProcessDialog();
        super.onDestroy();
    }
}
