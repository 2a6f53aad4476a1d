/*
 * Runs StickerRes.setKeymap with the application context on an AsyncTask worker thread, logging
 * that thread's name first, so the work stays off the UI thread.
 */
package mobi.alriro.squarequick.utils;

import android.os.AsyncTask;

import com.socks.library.KLog;

import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.squarequick.application.SquareQuickApplication;

/**
 * 贴纸文件加载后台进程
 */
public class StickerTask extends AsyncTask<Void,Void,Void> {

    @Override
    protected Void doInBackground(Void... params) {
        KLog.e(Thread.currentThread().getName());
        StickerRes.setKeymap(SquareQuickApplication.context);
        return null;
    }
}
