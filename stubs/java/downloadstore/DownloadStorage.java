/*
 * Stand-in for the downloader library's store of download entries (the library can't be had).
 */
package downloadstore;

import com.dcloud.android.downloader.domain.DownloadInfo;

import java.util.List;

public interface DownloadStorage {

    /** A new list on each call: the caller may change it. */
    List findAll();

    void initialize();

    void createOrUpdate(DownloadInfo downloadInfo);

    void delete(DownloadInfo downloadInfo);
}
