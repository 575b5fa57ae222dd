/*
 * Stand-in for the downloader library's settings (the library can't be had): the number of
 * downloads that run at once. No custom storage is set, so the manager uses its default one.
 */
package downloadconfig;

import downloadstore.DownloadStorage;

public class DownloadConfig {

    private final int maxThreads = 2;

    public int getMaxThreads() {
        return maxThreads;
    }

    public DownloadStorage getStorage() {
        return null;
    }
}
