/*
 * Stand-in for the downloader library's download task (the library can't be had): fetches the
 * entry's URL into its file on the given executor. Status changes and the success callback are
 * posted to the main thread, where the caller's enqueue and cancel run too; once the entry is
 * cancelled, the task stops fetching, removes the part it wrote and reports nothing more.
 */
package downloadtask;

import android.os.Handler;
import android.os.Looper;

import com.dcloud.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

import downloadconfig.DownloadConfig;

public class DownloadTask implements Runnable {

    public interface Listener {
        void onDownloadSuccess(DownloadInfo downloadInfo);
    }

    private final ExecutorService executor;
    private final StatusNotifier notifier;
    private final DownloadInfo info;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(ExecutorService executor, StatusNotifier notifier, DownloadInfo info, DownloadConfig config, Listener listener) {
        this.executor = executor;
        this.notifier = notifier;
        this.info = info;
        this.listener = listener;
    }

    public void start() {
        executor.execute(this);
    }

    @Override
    public void run() {
        post(DownloadInfo.STATUS_DOWNLOADING, false);
        try {
            download();
        } catch (IOException e) {
            post(DownloadInfo.STATUS_ERROR, false);
            return;
        }
        post(DownloadInfo.STATUS_COMPLETED, true);
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File file = new File(info.getPath());
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; info.getStatus() != DownloadInfo.STATUS_REMOVED && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (info.getStatus() == DownloadInfo.STATUS_REMOVED) {
                file.delete();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void post(int status, boolean success) {
        mainHandler.post(() -> {
            // an entry removed by cancel is not brought back
            if (info.getStatus() == DownloadInfo.STATUS_REMOVED) {
                return;
            }
            info.setStatus(status);
            notifier.onStatusChanged(info);
            if (success) {
                listener.onDownloadSuccess(info);
            }
        });
    }
}
