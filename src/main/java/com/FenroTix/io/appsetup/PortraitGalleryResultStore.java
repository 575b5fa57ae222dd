/*
 * Keeps at most one small JSON result per request id as a file and moves it through pending, ready
 * and then either removed or marked consumed. begin writes a pending entry, complete swaps it for
 * a ready one holding the result, and consume reports pending, returns the result once or reports
 * absence. Each public operation first checks the id with validator, then runs its Locked
 * counterpart inside storage.withLock, and turns IOException or RuntimeException into FAILED,
 * false or absent. Entries expire 24 hours after createdAt, and begin also prunes files older than
 * that by modification time. singleUse chooses whether consume renames the file away and deletes
 * it, or rewrites it as a consumed marker.
 */
package com.FenroTix.io.appsetup;

import android.content.Context;
import android.util.AtomicFile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

public final class PortraitGalleryResultStore {
    /**
     * STARTED means a new pending entry was written, ATTACHED means a live entry already existed
     * and the caller allowed joining it, and FAILED covers everything else.
     */
    public enum BeginResult { STARTED, ATTACHED, FAILED }

    /**
     * busy is true when an entry is pending or ready, and complete is true only when result holds
     * a delivered value.
     */
    public static final class ReadOutcome {
        public final boolean busy;
        public final boolean complete;
        public final JSONObject result;

        public ReadOutcome(boolean busy, boolean complete, JSONObject result) {
            this.busy = busy;
            this.complete = complete;
            this.result = result;
        }

        public static ReadOutcome absent() {
            return new ReadOutcome(false, false, null);
        }

        public static ReadOutcome pending() {
            return new ReadOutcome(true, false, null);
        }

        public static ReadOutcome ready(JSONObject result) {
            return new ReadOutcome(true, true, result);
        }
    }

    /**
     * withLock returns Object, so each caller casts to the type its locked action produces.
     */
    public interface ResultStorage {
        String read(String requestId) throws IOException;
        void write(String requestId, String json) throws IOException;
        void prune(long cutoffMillis);
        void delete(String requestId);
        String claim(String requestId) throws IOException;
        Object withLock(LockedAction action) throws IOException;
    }

    public interface LockedAction {
        Object run() throws IOException;
    }

    public static final class FileResultStorage implements ResultStorage {
        /**
         * 32 KiB, applied both when writing and when reading an entry.
         */
        private static final int MAX_RESULT_BYTES = 32768;
        /**
         * Static, so all instances in one process, whatever their namespace, take turns;
         * FileChannel.lock throws OverlappingFileLockException if the same JVM already holds an
         * overlapping lock.
         */
        public static final Object LOCK = new Object();
        public final File directory;
        public final File lockFile;

        public FileResultStorage(File noBackupDir, String namespace) {
            directory = new File(noBackupDir, namespace);
            lockFile = new File(directory, ".store.lock");
        }

        @Override
        public String read(String requestId) throws IOException {
            File file = fileFor(requestId);
            // AtomicFile writes to a separate file and replaces the base only in finishWrite, so a
            // reader sees the old or the new content, not a mix.
            AtomicFile atomicFile = new AtomicFile(file);
            try (FileInputStream input = atomicFile.openRead()) {
                return readString(input);
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        @Override
        public void write(String requestId, String json) throws IOException {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            // Checked before touching the disk: 32,768 bytes are stored, while 32,769 fail and
            // leave the old entry as it was.
            if (bytes.length > MAX_RESULT_BYTES) {
                throw new IOException("Bridge result is too large");
            }
            AtomicFile atomicFile = new AtomicFile(fileFor(requestId));
            FileOutputStream output = null;
            try {
                output = atomicFile.startWrite();
                output.write(bytes);
                atomicFile.finishWrite(output);
            } catch (IOException | RuntimeException e) {
                if (output != null) {
                    // failWrite drops the partial file so the previous content stays in place
                    // before the exception is rethrown.
                    atomicFile.failWrite(output);
                }
                throw e;
            }
        }

        @Override
        public void prune(long cutoffMillis) {
            // listFiles returns null when the directory does not exist yet, which here simply
            // means nothing to prune.
            File[] files = directory.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.equals(lockFile)) {
                    continue;
                }
                // Uses the file's modification time, not createdAt, and removes any file other
                // than the lock, including claimed copies left behind.
                if (file.lastModified() < cutoffMillis) {
                    file.delete();
                }
            }
        }

        @Override
        public void delete(String requestId) {
            new AtomicFile(fileFor(requestId)).delete();
        }

        // Renames the entry to a unique name first so only one reader can take it.
        @Override
        public String claim(String requestId) throws IOException {
            File file = fileFor(requestId);
            // Process id, thread id and nanoTime make the name unique per caller, and without the
            // .json suffix fileFor never matches it.
            File claimed = new File(directory,
                    requestId + ".claimed-"
                            + android.os.Process.myPid()
                            + "-"
                            + Thread.currentThread().getId()
                            + "-"
                            + System.nanoTime());
            // A rename fails when another caller already took the entry or it is missing;
            // returning null makes consumeLocked report absent.
            if (!file.renameTo(claimed)) {
                return null;
            }
            try (FileInputStream input = new FileInputStream(claimed)) {
                return readString(input);
            } finally {
                // Runs even when reading fails, so a claimed entry is never read twice.
                claimed.delete();
            }
        }

        // Serializes access within the process and, via a file lock, across processes.
        @Override
        public Object withLock(LockedAction action) throws IOException {
            // The directory must exist first, because RandomAccessFile with rw creates the lock
            // file but not its parent.
            ensureDirectory();
            // The monitor is taken before the file lock and released after it, because
            // try-with-resources closes the lock, channel and file first.
            synchronized (LOCK) {
                try (RandomAccessFile randomAccessFile =
                             new RandomAccessFile(lockFile, "rw");
                     FileChannel channel =
                             randomAccessFile.getChannel();
                     FileLock ignored = channel.lock()) {
                    return action.run();
                }
            }
        }

        public final File fileFor(String requestId) {
            // The id is used as the file name as given, so id abc maps to abc.json.
            return new File(directory, requestId + ".json");
        }

        public final void ensureDirectory() throws IOException {
            if (!directory.isDirectory()) {
                // The mkdirs result is ignored and isDirectory is checked again, which also passes
                // when another caller created it in between.
                directory.mkdirs();
            }
            if (!directory.isDirectory()) {
                throw new IOException("Unable to create gallery result directory");
            }
        }

        public static String readString(FileInputStream input) throws IOException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Checked before appending, so reading stops with an exception as soon as the
                // content would exceed 32,768 bytes.
                if (output.size() + read > MAX_RESULT_BYTES) {
                    throw new IOException("Bridge result is too large");
                }
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * 86,400,000 ms, that is 24 hours.
     */
    private static final long RESULT_TTL_MILLIS = 24L * 60L * 60L * 1000L;

    public final ResultStorage storage;
    public final LongSupplier clock;
    public final Predicate<String> validator;
    public final boolean singleUse;

    /**
     * Stores under no-backup files in the portrait-gallery-results namespace, with singleUse false
     * so consume claims and deletes the entry.
     */
    public static PortraitGalleryResultStore create(Context context) {
        return createNamed(
                context,
                "portrait-gallery-results",
                MediaNames::isPortraitOrGallery);
    }

    public static PortraitGalleryResultStore createNamed(
            Context context,
            String namespace,
            Predicate<String> validator) {
        return createStore(context, namespace, validator, false);
    }

    public static PortraitGalleryResultStore createStore(
            Context context,
            String namespace,
            Predicate<String> validator,
            boolean singleUse) {
        // Callers must handle null, which is returned for a null context.
        if (context == null) {
            return null;
        }
        return new PortraitGalleryResultStore(
                new FileResultStorage(context.getNoBackupFilesDir(), namespace),
                System::currentTimeMillis,
                validator,
                singleUse);
    }

    /**
     * Storage and clock are passed in, so a fixed clock decides exactly when entries expire.
     */
    public PortraitGalleryResultStore(
            ResultStorage storage,
            LongSupplier clock,
            Predicate<String> validator,
            boolean singleUse) {
        this.storage = storage;
        this.clock = clock;
        this.validator = validator;
        this.singleUse = singleUse;
    }

    public boolean beginStarted(String requestId) {
        // True only when a fresh pending entry was written; a live existing entry gives FAILED
        // because attaching is not allowed here.
        return begin(requestId, false) == BeginResult.STARTED;
    }

    public final BeginResult begin(String requestId, boolean allowAttach) {
        if (!isValidRequest(requestId)) {
            return BeginResult.FAILED;
        }
        // Time is read before waiting for the lock, so the locked step may run slightly later than
        // now.
        long now = clock.getAsLong();
        try {
            return (BeginResult) storage.withLock(
                    () -> beginLocked(now, requestId, allowAttach));
        } catch (IOException | RuntimeException e) {
            return BeginResult.FAILED;
        }
    }

    public boolean complete(String requestId, JSONObject result) {
        if (!isValidRequest(requestId) || result == null) {
            return false;
        }
        long now = clock.getAsLong();
        try {
            return (Boolean) storage.withLock(
                    () -> completeLocked(requestId, now, result));
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public void discard(String requestId) {
        if (!isValidRequest(requestId)) {
            return;
        }
        try {
            storage.withLock(() -> discardLocked(requestId));
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /**
     * Unlike discard, only a pending entry is removed; a ready result stays available to consume.
     */
    public void cancel(String requestId) {
        if (!isValidRequest(requestId)) {
            return;
        }
        try {
            storage.withLock(() -> cancelLocked(requestId));
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public ReadOutcome consume(String requestId) {
        if (!isValidRequest(requestId)) {
            return ReadOutcome.absent();
        }
        long now = clock.getAsLong();
        try {
            return (ReadOutcome) storage.withLock(
                    () -> consumeLocked(requestId, now));
        } catch (IOException | RuntimeException e) {
            return ReadOutcome.absent();
        }
    }

    public final BeginResult beginLocked(
            long now,
            String requestId,
            boolean allowAttach) throws IOException {
        // Example: with now at 100,000,000 the cutoff is 13,600,000, so files last modified before
        // it are deleted.
        storage.prune(now - RESULT_TTL_MILLIS);
        StoredEntry existing = readEntry(requestId);
        if (existing != null && !existing.isExpired(now)) {
            return allowAttach ? BeginResult.ATTACHED : BeginResult.FAILED;
        }
        // An expired entry is removed before the new pending one is written over its id.
        if (existing != null) {
            storage.delete(requestId);
        }
        JSONObject pending = new JSONObject();
        pending.put("state", "pending");
        pending.put("createdAt", now);
        storage.write(requestId, pending.toJSONString());
        return BeginResult.STARTED;
    }

    public final Boolean completeLocked(
            String requestId,
            long now,
            JSONObject result) throws IOException {
        StoredEntry existing = readEntry(requestId);
        // Only a live pending entry can be completed; a ready or consumed one keeps its first
        // result and returns false.
        if (existing == null || existing.isExpired(now)
                || !"pending".equals(existing.state)) {
            if (existing != null && existing.isExpired(now)) {
                storage.delete(requestId);
            }
            return false;
        }
        JSONObject wrapped = new JSONObject();
        wrapped.put("state", "ready");
        // The original createdAt is kept, so expiry counts from begin: an entry begun at t and
        // completed at t plus 23 hours still expires after t plus 24 hours.
        wrapped.put("createdAt", existing.createdAt);
        wrapped.put("result", result);
        storage.write(requestId, wrapped.toJSONString());
        return true;
    }

    public final Object discardLocked(String requestId) {
        storage.delete(requestId);
        return null;
    }

    public final Object cancelLocked(String requestId) throws IOException {
        StoredEntry existing = readEntry(requestId);
        if (existing != null && "pending".equals(existing.state)) {
            storage.delete(requestId);
        }
        return null;
    }

    public final ReadOutcome consumeLocked(
            String requestId,
            long now) throws IOException {
        StoredEntry entry = readEntry(requestId);
        if (entry == null) {
            return ReadOutcome.absent();
        }
        if (entry.isExpired(now)) {
            storage.delete(requestId);
            return ReadOutcome.absent();
        }
        if ("pending".equals(entry.state)) {
            return ReadOutcome.pending();
        }
        if ("consumed".equals(entry.state)) {
            return ReadOutcome.absent();
        }
        if (!"ready".equals(entry.state)) {
            storage.delete(requestId);
            return ReadOutcome.absent();
        }
        if (entry.result == null) {
            storage.delete(requestId);
            return ReadOutcome.absent();
        }
        if (!singleUse) {
            // The claimed content is parsed and checked again, since it is read from the renamed
            // file rather than the entry just read; afterwards the entry is gone and a second
            // consume gives absent.
            StoredEntry claimed = parseEntry(storage.claim(requestId));
            return claimed != null
                    && "ready".equals(claimed.state)
                    && claimed.result != null
                    ? ReadOutcome.ready(claimed.result)
                    : ReadOutcome.absent();
        }
        // The consumed marker keeps createdAt, so until it expires a later consume gives absent
        // and begin on the same id gives ATTACHED or FAILED instead of starting over.
        JSONObject consumed = new JSONObject();
        consumed.put("state", "consumed");
        consumed.put("createdAt", entry.createdAt);
        storage.write(requestId, consumed.toJSONString());
        return ReadOutcome.ready(entry.result);
    }

    public final StoredEntry readEntry(String requestId) throws IOException {
        String raw = storage.read(requestId);
        if (raw == null) {
            return null;
        }
        StoredEntry entry = parseEntry(raw);
        // An unreadable entry is deleted so it cannot block begin or consume for that id.
        if (entry == null) {
            storage.delete(requestId);
        }
        return entry;
    }

    public static StoredEntry parseEntry(String raw) {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = JSON.parseObject(raw);
            String state = object.getString("state");
            // getLongValue gives 0 for a missing key, so an entry without createdAt is rejected by
            // the check below.
            long createdAt = object.getLongValue("createdAt");
            if (!("pending".equals(state)
                    || "ready".equals(state)
                    || "consumed".equals(state))
                    || createdAt <= 0L) {
                return null;
            }
            JSONObject result = object.getJSONObject("result");
            if ("ready".equals(state) && result == null) {
                return null;
            }
            return new StoredEntry(state, createdAt, result);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public final boolean isValidRequest(String requestId) {
        // With a null validator every id is rejected, so all operations fail or report absent.
        return validator != null && validator.test(requestId);
    }

    public static final class StoredEntry {
        public final String state;
        public final long createdAt;
        public final JSONObject result;

        public StoredEntry(String state, long createdAt, JSONObject result) {
            this.state = state;
            this.createdAt = createdAt;
            this.result = result;
        }

        public boolean isExpired(long now) {
            // Strictly greater: an entry created at 1,000 is still live at 86,401,000 and expired
            // one millisecond later.
            return now - createdAt > RESULT_TTL_MILLIS;
        }
    }
}
