/*
 * Enqueues, cancels and inspects one-time work. Each worker is keyed by its class name, used both
 * as the unique work name and as a tag, so getWorkState(worker.getName()) finds what startWork
 * queued.
 */
package app.work;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

/** Schedules the app's workers with androidx.work; each worker class is unique work named after the class. */
public final class WorkScheduler {

    private WorkScheduler() {
    }

    public static void schedule(Class<? extends ListenableWorker> worker) {
        // schedule and enqueue do the same thing: they start the worker with no input data.
        startWork(worker, Data.EMPTY);
    }

    public static void enqueue(Class<? extends ListenableWorker> worker) {
        startWork(worker, Data.EMPTY);
    }

    public static void startWork(Class<? extends ListenableWorker> worker, Data data) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker)
                .setInputData(data).addTag(worker.getName()).build();
        // REPLACE cancels any pending or running work of the same name before queueing this one.
        WorkManager.getInstance().enqueueUniqueWork(worker.getName(), ExistingWorkPolicy.REPLACE, request);
    }

    public static void cancelWork(Class<? extends ListenableWorker> worker) {
        WorkManager.getInstance().cancelUniqueWork(worker.getName());
    }

    /** State of the latest work with this tag, or null when there is none. */
    public static WorkInfo.State getWorkState(String tag) {
        try {
            // get() blocks the calling thread until WorkManager answers; any failure or
            // interruption yields null.
            List<WorkInfo> infos = WorkManager.getInstance().getWorkInfosByTag(tag).get();
            return infos == null || infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNotRunning(WorkInfo.State state) {
        // Null counts as not running, as do every finished state and BLOCKED.
        return state != WorkInfo.State.RUNNING && state != WorkInfo.State.ENQUEUED;
    }
}
