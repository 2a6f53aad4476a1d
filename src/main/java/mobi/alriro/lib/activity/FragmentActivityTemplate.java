package mobi.alriro.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/** Base of the app's screens: a busy dialog that can be shown repeatedly and dismissed safely. */
public class FragmentActivityTemplate extends FragmentActivity {

    private ProgressDialog processDialog;

    public void showProcessDialog() {
        if (isFinishing()) {
            return;
        }
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    public void dismissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    public void dismissLoadDialog() {
        dismissProcessDialog();
    }

    @Override
    protected void onDestroy() {
        dismissProcessDialog();
        super.onDestroy();
    }
}
