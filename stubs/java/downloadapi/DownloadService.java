package downloadapi;

import com.dcloud.android.downloader.domain.DownloadInfo;

/** Stand-in for the downloader library's service interface (the library can't be had). */
public interface DownloadService {

    void enqueue(DownloadInfo downloadInfo);

    void cancel(DownloadInfo downloadInfo);

    void onDestroy();
}
