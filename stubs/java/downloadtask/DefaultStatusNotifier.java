/*
 * Stand-in for the downloader library's default notifier (the library can't be had): saves the
 * entry's new status in the storage (a removed entry is not saved again) and hands the entry to
 * its status listener. Called on the main thread.
 */
package downloadtask;

import com.dcloud.android.downloader.domain.DownloadInfo;

import downloadstore.DownloadStorage;

public class DefaultStatusNotifier implements StatusNotifier {

    private final DownloadStorage storage;

    public DefaultStatusNotifier(DownloadStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onStatusChanged(DownloadInfo downloadInfo) {
        if (downloadInfo.getStatus() != DownloadInfo.STATUS_REMOVED) {
            storage.createOrUpdate(downloadInfo);
        }
        StatusNotifier listener = downloadInfo.getStatusListener();
        if (listener != null) {
            listener.onStatusChanged(downloadInfo);
        }
    }
}
