/* Callbacks of the download-server stand-in (GoogleServiceUtils); they run on the main thread. */
package mobi.alriro.lib.GoogleDownloadServer;

public interface Downloaded {
    void onDownloadProgress(int progress, int max);

    void onDownloadFailure();

    void onDownloadError();

    void onDownloaded();
}
