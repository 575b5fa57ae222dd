/*
 * Runs downloads as DownloadTask jobs on a fixed thread pool, stores entries through a
 * DownloadStorage and reports each status change through a StatusNotifier. An entry joins the
 * pending list on enqueue and stays there while it runs. The running map, keyed by id, holds the
 * live tasks. An entry that succeeds, or is cancelled while running, frees a slot that
 * startNextPending hands on.
 */
package app.download;

import android.content.Context;

import com.dcloud.android.downloader.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import downloadapi.DownloadService;
import downloadconfig.DownloadConfig;
import downloadstore.DefaultDownloadStorage;
import downloadstore.DownloadStorage;
import downloadtask.DefaultStatusNotifier;
import downloadtask.DownloadTask;
import downloadtask.StatusNotifier;

/**
 * Singleton coordinator: keeps a pending list and a running map, caps concurrent tasks at config
 * max threads, and starts the next status-3 entry when one succeeds or a running one is cancelled.
 */
public final class DownloadManager implements DownloadService, DownloadTask.Listener {

    /**
     * Created once under the class lock in getInstance; later calls return it and ignore their
     * context and config.
     */
    public static DownloadManager instance;

    public final Context context;
    public final DownloadConfig config;
    public final DownloadStorage storage;
    public final ExecutorService executor;
    public final List pending;
    public final ConcurrentHashMap running;
    public final StatusNotifier notifier;

    public DownloadManager(Context context, DownloadConfig config) {
        this.context = context;
        // A null config falls back to a default DownloadConfig, and a config without storage gets
        // DefaultDownloadStorage.
        this.config = config != null ? config : new DownloadConfig();
        this.storage = this.config.getStorage() == null ? new DefaultDownloadStorage(context, this.config) : this.config.getStorage();
        // Pending starts with the entries storage.findAll returns, or empty when it returns null.
        this.pending = this.storage.findAll() == null ? new ArrayList() : this.storage.findAll();
        this.running = new ConcurrentHashMap();
        this.storage.initialize();
        // The pool size is the same max-thread count that startTask compares the running map
        // against.
        this.executor = Executors.newFixedThreadPool(this.config.getMaxThreads());
        this.notifier = new DefaultStatusNotifier(this.storage);
    }

    public static DownloadService getInstance(Context context, DownloadConfig config) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager(context, config);
            }
        }
        return instance;
    }

    @Override
    public void enqueue(DownloadInfo downloadInfo) {
        // Added to pending before starting, so a waiting entry can later be found by
        // startNextPending.
        pending.add(downloadInfo);
        startTask(downloadInfo);
    }

    @Override
    public void cancel(DownloadInfo downloadInfo) {
        downloadInfo.setStatus(DownloadInfo.STATUS_REMOVED);
        // Only an entry still in the running map frees a slot.
        boolean wasRunning = running.remove(downloadInfo.getId()) != null;
        pending.remove(downloadInfo);
        storage.delete(downloadInfo);
        notifier.onStatusChanged(downloadInfo);
        // A running entry's task stops at status 7; its slot goes to the next waiting entry.
        if (wasRunning) {
            startNextPending();
        }
    }

    @Override
    public void onDestroy() {

    }

    public final void startTask(DownloadInfo downloadInfo) {
        // Too many running tasks: mark as waiting
        if (running.size() >= config.getMaxThreads()) {
            downloadInfo.setStatus(DownloadInfo.STATUS_WAIT);
            notifier.onStatusChanged(downloadInfo);
            return;
        }
        DownloadTask task = new DownloadTask(executor, notifier, downloadInfo, config, this);
        // Put into running before start(), so onDownloadSuccess can find and remove it.
        running.put(downloadInfo.getId(), task);
        downloadInfo.setStatus(1);
        notifier.onStatusChanged(downloadInfo);
        task.start();
    }

    public final void startNextPending() {
        // Starts at most one entry: the first waiting one in list order. With max threads 2,
        // finishing one of two running tasks starts the earliest waiting entry.
        for (Iterator it = pending.iterator(); it.hasNext(); ) {
            DownloadInfo next = (DownloadInfo) it.next();
            if (next.getStatus() == DownloadInfo.STATUS_WAIT) {
                startTask(next);
                return;
            }
        }
    }

    @Override
    public void onDownloadSuccess(DownloadInfo downloadInfo) {
        // The entry leaves both collections before its freed slot is handed on.
        running.remove(downloadInfo.getId());
        pending.remove(downloadInfo);
        startNextPending();
    }
}
