/*
 * Stand-in for the downloader library's service interface (the library can't be had).
 */
package downloadapi;

import com.dcloud.android.downloader.domain.DownloadInfo;

public interface DownloadService {

    void enqueue(DownloadInfo downloadInfo);

    void cancel(DownloadInfo downloadInfo);

    void onDestroy();
}
