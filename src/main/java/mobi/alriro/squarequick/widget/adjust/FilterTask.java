/*
 * Builds an adjusted copy of a bitmap off the main thread. zhenghe draws the source into a new
 * ARGB_8888 bitmap through one ColorMatrix combined from the flagged entries in list, then
 * optionally runs GPUImage filters over that copy. Each matrix and filter comes from static
 * helpers on AdjustActivity. onPostExecute hands a non-null result, together with type, progeress
 * and list, to the ProcessDialog and then hides it. list is read by fixed index 0 to 10, so it
 * must hold at least eleven Bean_Myadjust entries.
 */
package mobi.alriro.squarequick.widget.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import midatix.github.com.base_libs.Bean_Myadjust;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import mobi.alriro.squarequick.activity.AdjustActivity;

import nocrop.photoeditor.squarequick.R;

/**
 * 调整 线程
 * 
 */
public class FilterTask extends AsyncTask<Void, Void, Bitmap> {
    // 参数等
    private Context context;
    /**
     * Per-index adjustment state; each entry's isHaschange decides whether its step runs, and
     * getProgress supplies its strength.
     */
    private ArrayList<Bean_Myadjust> list;
    // 源图
    private Bitmap srcBitmap;

    /**
     * Used only to post the error toast onto the handler's thread, since zhenghe runs inside
     * doInBackground.
     */
    private Handler handler;
    /**
     * type and progeress are forwarded to changebit as they stand.
     */
    private GPUFilterType type;
    private int progeress;

    // 回调的Dialog
    private ProcessDialog dialog;

    /**
     * The bitmap is kept by reference, and zhenghe reads its pixels on the background thread.
     */
    public FilterTask(ArrayList<Bean_Myadjust> list, Context context, Handler handler, Bitmap bitmap, ProcessDialog dialog) {
        super();
        this.list = list;
        this.context = context;
        this.handler = handler;
        srcBitmap = bitmap;
        this.dialog = dialog;
    }


    // 后台处理方法
    @Override
    protected Bitmap doInBackground(Void... arg0) {
        // 结果保存
        Bitmap result = zhenghe();

        // A null or already recycled result is turned into null, after a GC request, so
        // onPostExecute skips delivery.
        if (result != null && !result.isRecycled()) {

            return result;
        } else {
            System.gc();
        }
        return null;
    }

    // 开始运行
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // 完成
    @Override
    protected void onPostExecute(Bitmap result) {
        // 回调主界面 传递结果数据
        super.onPostExecute(result);


        // With no result the dialog is neither updated nor hidden here; the missing-source case
        // hides it through the handler instead.
        if (result == null)
            return;

        // changebit runs before hide, so the dialog has the new bitmap before it closes.
        dialog.changebit(result, type, progeress, list);
        dialog.hide();

    }


    /**
     * 综合处理
     */
    public Bitmap zhenghe() {
        // An empty or null list yields null, which means no callback to the dialog.
        if (list == null || list.size() == 0) {
            return null;
        }
        Bitmap bitmap = srcBitmap;
        // A missing or recycled source logs an Answers event and posts a toast plus dialog.hide,
        // which must run on the handler's thread rather than the background one.
        if (bitmap == null || bitmap.isRecycled()) {
            Answers.getInstance().logCustom(new CustomEvent("Square").putCustomAttribute("adjusterror", "bitmapcreat"));
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String string = context.getString(R.string.errortoast);
                        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                        dialog.hide();
                    }
                });
            }
            return null;
        }

        Bitmap result = null;

        try {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 定义画笔和画布
        Paint mPaint = new Paint();

        // postConcat appends each matrix so it applies after the ones already added, giving the
        // order 3, 0, 1, 2, 5, then 8 to 10. Matrix products do not commute, so reordering these
        // blocks changes the output.
        ColorMatrix mColorMatrix = new ColorMatrix();

        // 之前有调整的就需要接着处理
        if (list.get(3).isHaschange()) {

            mColorMatrix.postConcat(AdjustActivity.getbaohe(list.get(3).getProgress()));
        }

        if (list.get(0).isHaschange()) {

            mColorMatrix.postConcat(AdjustActivity.getliangdu(list.get(0).getProgress()));
        }

        if (list.get(1).isHaschange()) {

            mColorMatrix.postConcat(AdjustActivity.getduibidu(list.get(1).getProgress()));
        }

        // Entry 2 is also skipped when its progress equals its getChushi value, even if it is
        // flagged as changed.
        if (list.get(2).isHaschange() && list.get(2).getProgress() != list.get(2).getChushi()) {

            mColorMatrix.postConcat(AdjustActivity.getsewen(list.get(2).getProgress(), context));
        }

        if (list.get(5).isHaschange()) {

            mColorMatrix.postConcat(AdjustActivity.getgaoliang(list.get(5).getProgress()));
        }

        // If any one of entries 8, 9 or 10 is flagged, getColorlvjing adds a single matrix built
        // from the whole list.
        if (list.get(8).isHaschange() || list.get(9).isHaschange() || list.get(10).isHaschange()) {

            mColorMatrix.postConcat(AdjustActivity.getColorlvjing(list));
        }
        mPaint.setColorFilter(new ColorMatrixColorFilter(
                mColorMatrix));

        // The source is drawn once through the combined filter, so every matrix step costs one
        // pass.
        Canvas mCanvas = new Canvas(result);
        mCanvas.drawBitmap(bitmap, 0, 0, mPaint);


        // 锐化和晕影
        if (list.get(6).isHaschange() && list.get(7).isHaschange()) {
            GPUImage gpu = new GPUImage(context);
            GPUImageFilterGroup group = new GPUImageFilterGroup();
            gpu.setImage(result);
            group.addFilter(AdjustActivity.getruihua(list.get(6).getProgress()));
            group.addFilter(AdjustActivity.getyunying(list.get(7).getProgress()));
            gpu.setFilter(group);
            result = gpu.getBitmapWithFilterApplied();
        } else {
            if (list.get(6).isHaschange()) {

                GPUImage gpu = new GPUImage(context);
                gpu.setImage(result);
                gpu.setFilter(AdjustActivity.getruihua(list.get(6).getProgress()));
                result = gpu.getBitmapWithFilterApplied();
            }
            if (list.get(7).isHaschange()) {
                GPUImage gpu = new GPUImage(context);
                gpu.setImage(result);
                gpu.setFilter(AdjustActivity.getyunying(list.get(7).getProgress()));
                result = gpu.getBitmapWithFilterApplied();
            }
        }


        // The three static sewen fields on AdjustActivity are reset together after each run, but
        // only sewen_red is checked.
        if (AdjustActivity.sewen_red != null) {

            AdjustActivity.sewen_red = null;
            AdjustActivity.sewen_blue = null;
            AdjustActivity.sewen_green = null;
        }
        if (result != bitmap && bitmap != null) {
            bitmap.isRecycled();
            bitmap = null;
        }

        return result;

    }
}
