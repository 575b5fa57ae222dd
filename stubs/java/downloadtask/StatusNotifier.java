/*
 * Stand-in for the downloader library's status callback (the library can't be had).
 */
package downloadtask;

import com.dcloud.android.downloader.domain.DownloadInfo;

public interface StatusNotifier {

    void onStatusChanged(DownloadInfo downloadInfo);
}
