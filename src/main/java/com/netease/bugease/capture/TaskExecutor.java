/*
 * Runs background work on a pool of three core and at most four threads with a 500-slot queue.
 * Tasks the full pool rejects go to pendingTasks, and a one-thread scheduler feeds them back one
 * per second, starting at once.
 */
package com.netease.bugease.capture;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    final Queue<Runnable> pendingTasks;
    final ThreadPoolExecutor executor;
    private final RejectedExecutionHandler rejectionHandler;
    private final Runnable drainTask;
    private final ScheduledExecutorService scheduler;
    protected final ScheduledFuture<?> drainFuture;
    private static TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    private TaskExecutor() {
        this.pendingTasks = new ConcurrentLinkedQueue<>();
        this.rejectionHandler = new QueueRejectionHandler(this);
        this.drainTask = new QueueDrainTask(this);
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.drainFuture = this.scheduler.scheduleAtFixedRate(this.drainTask, 0L, 1000L, TimeUnit.MILLISECONDS);
        // A fourth thread is only added once the 500-slot queue is full; with four threads busy
        // and 500 queued, work goes to the rejection handler. Idle extra threads linger for 5000
        // seconds.
        executor = new ThreadPoolExecutor(3, 4, 5000, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(500), this.rejectionHandler);
    }

    boolean hasPendingTasks() {
        return !this.pendingTasks.isEmpty();
    }

    public void execute(Runnable task) {
        if (task != null) {
            this.executor.execute(task);
        }
    }
}
