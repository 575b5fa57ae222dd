package downloadtask;

import com.dcloud.android.downloader.domain.DownloadInfo;

/** Stand-in for the downloader library's status callback (the library can't be had). */
public interface StatusNotifier {

    void onStatusChanged(DownloadInfo downloadInfo);
}
