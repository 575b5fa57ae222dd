/*
 * Offers a fixed background pool and main-thread dispatch. runOnMainThread runs a task inline when
 * already on the main looper's thread and posts it otherwise. postToMainThread always posts, after
 * a hop through the pool.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadHelper {

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final int poolSize = Math.max(cpuCount, 5);

    /**
     * Core and max are both poolSize, for example 5 on 4 cores and 8 on 8. Work beyond that waits
     * in a 128-slot queue, and once the queue is full, execute throws under the default rejection
     * policy.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(128));
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runInBackground(Runnable task) {
        executor.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void postToMainThread(Runnable task){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(task);
            }
        });
    }
}
